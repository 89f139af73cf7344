/*
 * Keeps one device's timer list on screen. query asks for the list when the shared PublicCmdHelper
 * connection is up, and receiveCMD25 refills timers from the reply and redraws TimerAdapter. The
 * row controls call setEnabled, delete or edit. Switching and deleting only send their command;
 * the handler re-runs query when a result with arg1 33 or 35 arrives, so a change shows once the
 * server has answered. Timers added or edited in Timer_CommonActivity appear through the query
 * that onResume sends.
 */
package com.prirolia.activities.timer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.other.Timer_CommonActivity;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD20_ModifyTimer;
import com.prirolia.protocol.cmd.client.CMD22_DelTimer;
import com.prirolia.protocol.cmd.client.CMD24_QueryTimer;
import com.prirolia.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.system.R;
import com.prirolia.util.DeviceTimerStateUtil;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The timers of one device (extra device_id): lists them (CMD24 → CMD25), switches one on or off
 * (CMD20), deletes one (CMD22) and opens Timer_CommonActivity to add or edit one. The list is
 * queried again on every resume and after each change the server confirms.
 */
public class TimerActivity extends ParActivity implements View.OnClickListener {

	/**
	 * Read once from the launching intent; it is used for the list query and passed as an extra to
	 * the add and edit screens.
	 */
	private String device_id;
	private ListView listView;
	private TextView txt_empty;
	private TimerAdapter adapter;
	private DeviceTimerStateUtil deviceTimerStateUtil;
	/**
	 * Shared by receiveCMD25 and the adapter. It is only cleared and refilled, never replaced, so
	 * the adapter keeps reading the same list.
	 */
	private final List<TimerInfo> timers = new ArrayList<TimerInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		device_id = getIntent().getStringExtra("device_id");
		// Without a device id nothing can be queried, so the screen shows an error and closes
		// before any view is set up.
		if (device_id == null) {
			Util.showToast(context, getString(R.string.er113));
			finish();
			return;
		}
		deviceTimerStateUtil = new DeviceTimerStateUtil(context);
		listView = (ListView) findViewById(R.id.listView);
		txt_empty = (TextView) findViewById(R.id.txt_empty);
		// When the list is empty, before the first reply or for a device with no timers, txt_empty
		// is shown instead.
		listView.setEmptyView(txt_empty);
		adapter = new TimerAdapter();
		listView.setAdapter(adapter);

		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// 33: modify result, 35: delete result; either way the list is read again.
				switch (msg.arg1) {
				case 33:
				case 35:
					query();
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after Timer_CommonActivity closes.
		query();
	}

	/**
	 * When disconnected nothing is sent: a reconnect is started and a toast is shown, and the list
	 * keeps its rows until a later query succeeds.
	 */
	private void query() {
		if (PublicCmdHelper.getInstance().isConnected()) {
			PublicCmdHelper.getInstance().sendCmd(new CMD24_QueryTimer(device_id));
		} else {
			PublicCmdHelper.getInstance().initConnected();
			Util.showToast(context, getString(R.string.er0));
		}
	}

	@Override
	protected void receiveCMD25(Message msg) {
		super.receiveCMD25(msg);
		CMD25_ServerQueryTimerResult cmd25 = (CMD25_ServerQueryTimerResult) msg.obj;
		// Clearing first means a reply with a null list empties the screen rather than keeping old
		// rows.
		timers.clear();
		if (cmd25.getTimerList() != null) {
			timers.addAll(cmd25.getTimerList());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.img_add:
			Intent intent = new Intent(context, Timer_CommonActivity.class);
			intent.putExtra("device_id", device_id);
			// isNew true asks for a blank timer; edit passes false together with the TimerInfo.
			intent.putExtra("isNew", true);
			startActivity(intent);
			break;
		}
	}

	private void edit(TimerInfo info) {
		Intent intent = new Intent(context, Timer_CommonActivity.class);
		intent.putExtra("device_id", device_id);
		intent.putExtra("isNew", false);
		intent.putExtra("TimerInfo", info);
		startActivity(intent);
	}

	private void setEnabled(TimerInfo info, boolean enabled) {
		if (!PublicCmdHelper.getInstance().isConnected()) {
			PublicCmdHelper.getInstance().initConnected();
			Util.showToast(context, getString(R.string.er0));
			return;
		}
		// The flag is changed on the listed TimerInfo before sending, and CMD20 is built from both
		// its schedule and its control info.
		info.getSchedinfo().setEnabled(enabled);
		PublicCmdHelper.getInstance().sendCmd(new CMD20_ModifyTimer(info.getSchedinfo(), info.getCtrlinfo()));
	}

	private void delete(final TimerInfo info) {
		new DialogWithOkAndCancel(context, getString(R.string.tip), getString(R.string.is_del_timing),
				getString(R.string.str_cancel), getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
					@Override
					public void Callback() {
						if (PublicCmdHelper.getInstance().isConnected()) {
							// Runs only after the user confirms; the timer is named by its
							// schedule id alone.
							PublicCmdHelper.getInstance().sendCmd(new CMD22_DelTimer(info.getSchedinfo().getId()));
						} else {
							PublicCmdHelper.getInstance().initConnected();
							Util.showToast(context, getString(R.string.er0));
						}
					}
				}).show();
	}

	/** "07:30" in local time, and the repeat days or "Once". */
	private String timeText(TimerTask task) {
		// The stored hour and minute go through Utils.getTimeZone before formatting, and each is
		// padded to two digits, so 7 and 5 show as 07:05.
		Date date = Utils.getTimeZone(task.getHour(), task.getMinute(), true);
		return String.format("%02d:%02d", date.getHours(), date.getMinutes());
	}

	private String daysText(TimerTask task) {
		if (!task.isRepeated() || task.getDay() == null) {
			return getString(R.string.timer_once);
		}
		String[] names = getResources().getStringArray(R.array.timer_week_days);
		List<String> picked = new ArrayList<String>();
		// Stops at the shorter of the day list and the name array, and null flags count as not
		// picked. Example: flags false, true, true give names[1] and names[2] joined by a space.
		for (int i = 0; i < task.getDay().size() && i < names.length; i++) {
			if (Boolean.TRUE.equals(task.getDay().get(i))) {
				picked.add(names[i]);
			}
		}
		return TextUtils.join(" ", picked);
	}

	private class TimerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return timers.size();
		}

		@Override
		public Object getItem(int position) {
			return timers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old contents and listeners, so every field and listener
			// below is set again for the current timer.
			View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_timer, parent, false);
			final TimerInfo info = timers.get(position);
			TimerTask task = info.getSchedinfo();
			((TextView) view.findViewById(R.id.tv_time)).setText(timeText(task));
			((TextView) view.findViewById(R.id.tv_days)).setText(daysText(task));
			List<String> states = deviceTimerStateUtil.state(info.getCtrlinfo()).getList();
			((TextView) view.findViewById(R.id.tv_state)).setText(states == null ? "" : TextUtils.join("  ", states));
			CompoundButton cb_enable = (CompoundButton) view.findViewById(R.id.cb_enable);
			// The old listener is removed before setChecked; otherwise setting a recycled row's
			// state would call setEnabled for the timer it showed before.
			cb_enable.setOnCheckedChangeListener(null);
			cb_enable.setChecked(task.isEnabled());
			cb_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setEnabled(info, isChecked);
				}
			});
			view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete(info);
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					edit(info);
				}
			});
			return view;
		}
	}
}
