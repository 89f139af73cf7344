/*
 * Shows one plug from the shared device list and keeps it current. initData finds the TranDevice
 * with the intent's id in GlobalData.getInfos, and refreshView redraws the title, switch,
 * temperature and one row per slot from its devdata. Both run again on resume and on each control
 * result or online notice for this id, whether it comes through the activity's handler or as a LAN
 * event on the EventBus. The switch writes the short "81"/"80" form into the shared device and
 * sends it, and a row opens that slot's editor.
 */
package com.prirolia.activities.timerplug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.TimerPlugDean;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Timer plug (type 35): power, temperature and its timer slots. The plug reports its state as
 * devdata (hex): [8,12) status bits, the first one power; [14,16) the temperature; from 16, 7
 * slots of 6 characters (see TimerPlugDean). "81"/"80" switch it. A slot opens
 * TimerPlug_TimerActivity, the title's right text TimerPlug_MsgActivity.
 */
public class TimerPlug_MainActivity extends ParActivity implements View.OnClickListener {

	/**
	 * Seven slots of 6 characters, starting at offset 16, end at character 58.
	 */
	static final int SLOTS = 7;

	private Context context = this;
	private String device_id;
	/**
	 * The shared list's own entry, so a devdata written here changes that entry. It stays null
	 * until a matching device is found.
	 */
	private TranDevice device;
	private TextView txt_title, txt_temp;
	private ImageView img_switch;
	private LinearLayout layout_timers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timerplug_main);
		device_id = getIntent().getStringExtra("device_id");
		// Paired with the unregister in onDestroy; the subscriber methods below redraw for LAN
		// results.
		EventBus.getDefault().register(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_temp = (TextView) findViewById(R.id.txt_temp);
		img_switch = (ImageView) findViewById(R.id.img_switch);
		layout_timers = (LinearLayout) findViewById(R.id.layout_timers);
		img_switch.setOnClickListener(this);
		// initData must come first, because refreshView draws nothing while device is null.
		initData();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				if (msg.arg1 == 9) {
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
					if (device_id.equals(cmd09.getStatus().getId())) {
						initData();
						refreshView();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Timer plug");
		MobclickAgent.onResume(context);
		// a slot edited on the timer screen comes back changed
		initData();
		refreshView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Timer plug");
		MobclickAgent.onPause(context);
	}

	private void initData() {
		if (device_id == null) {
			Util.showToast(context, context.getResources().getString(R.string.er113));
			return;
		}
		// Searched while synchronized on the list itself. An entry with the id that is not a
		// TranDevice is skipped, and with no match device keeps its previous value.
		synchronized (GlobalData.getInfos()) {
			for (Device d : GlobalData.getInfos()) {
				if (d.getId().equals(device_id) && d instanceof TranDevice) {
					device = (TranDevice) d;
					break;
				}
			}
		}
	}

	/** On for "81" or a full state whose first status bit is set. */
	static boolean isOn(String devdata) {
		// Example: "81" is on and "80" off. A full state with "8000" at characters 8 to 12 has bit
		// 0x8000 set and is on, while "0000" is off. Any other string shorter than 62 counts as
		// off.
		if (devdata == null) {
			return false;
		}
		if (devdata.equals("81") || devdata.equals("80")) {
			return devdata.equals("81");
		}
		return devdata.length() >= 62 && (Integer.parseInt(devdata.substring(8, 12), 16) & 0x8000) != 0;
	}

	private void refreshView() {
		if (device == null) {
			return;
		}
		String devdata = device.getDevdata();
		txt_title.setText(device.getName());
		img_switch.setSelected(isOn(devdata));
		// After a switch tap devdata is the two-character form, so only the title and switch are
		// drawn, and the old temperature and rows stay until a full state arrives.
		if (devdata == null || devdata.length() < 62) {
			return;
		}
		// Two hex characters, so "1A" shows as 26°C.
		txt_temp.setText(context.getResources().getString(R.string.temperature) + ": "
				+ Integer.parseInt(devdata.substring(14, 16), 16) + "\u00b0C");
		// Rows are rebuilt on each redraw, so repeated refreshes don't stack duplicates.
		layout_timers.removeAllViews();
		for (int i = 0; i < SLOTS; i++) {
			// Slot i takes characters [16 + 6i, 22 + 6i): slot 0 is 16 to 22, and slot 6 is 52 to
			// 58.
			final TimerPlugDean slot = new TimerPlugDean(i, devdata.substring(16 + i * 6, 22 + i * 6));
			TextView row = new TextView(context);
			row.setPadding(24, 24, 24, 24);
			row.setText(context.getResources().getString(R.string.timer_slot_name, i + 1) + "  " + describe(slot));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TimerPlug_TimerActivity.class);
					intent.putExtra("device_id", device_id);
					intent.putExtra("TimerPlugDean", slot);
					startActivity(intent);
				}
			});
			layout_timers.addView(row);
		}
	}

	/** The slot as the list shows it: "07:00 on", "22:00 for 30 minutes, off", or "not set". */
	private String describe(TimerPlugDean slot) {
		if (slot.isNo_Timer()) {
			return context.getResources().getString(R.string.timer_not_set);
		}
		// Hour and minute are read as hex, so "07" and "1E" give 07:30.
		String time = String.format("%02d:%02d", Integer.parseInt(slot.getHour(), 16),
				Integer.parseInt(slot.getMinute(), 16));
		String mode = slot.getTimer_mode();
		// A mode ending in 1 switches on and any other ending switches off. A mode starting with 0
		// acts at the time; any other runs for getTimer_time minutes read in base 2, so "11110"
		// reads as 30.
		String action = context.getResources().getString(mode.endsWith("1") ? R.string.on : R.string.off);
		if (mode.startsWith("0")) {
			return time + " " + action;
		}
		return time + " " + context.getResources().getString(R.string.timer_for_minutes,
				Integer.parseInt(slot.getTimer_time(), 2)) + ", " + action;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.img_switch:
			if (device != null) {
				// An offline plug is sent nothing, and the toast says so.
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				// The new state is written into the device before sending, so isOn reads the short
				// form until a full state replaces it.
				boolean on = !isOn(device.getDevdata());
				device.setDevdata(on ? "81" : "80");
				img_switch.setSelected(on);
				send(device);
			}
			break;
		case R.id.txt_right:
			Intent intent = new Intent(context, TimerPlug_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent event) {
		if (event.getServerCmd() instanceof CMD09_ServerControlResult) {
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) event.getServerCmd();
			if (device_id.equals(cmd09.getStatus().getId())) {
				initData();
				refreshView();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent event) {
		if (event.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
			CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) event.getServerCmd();
			// Only the first device of the notice is compared, while receiveCMDFC asks the notice
			// whether it lists this id.
			if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
				initData();
				refreshView();
			}
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		if (cmdfc.lists(device_id)) {
			initData();
			refreshView();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
