/*
 * Controls a two-way device from the shared device list. initData picks the entry with the
 * intent's id from GlobalData.getInfos, and refreshView draws the power switch, the lock and a
 * state text from its Power list. A tap builds a two-entry Power list with one way flipped, stores
 * it on the shared device and sends it. The screen is redrawn when a control result or online
 * notice for this id arrives, by handler or by EventBus. Two other buttons open the timer list and
 * the device messages for the same id.
 */
package com.prirolia.activities.tvlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * TV lock (type 7): way 0 is the TV's power (on = on), way 1 the lock (off = locked).
 */
public class TVLockActivity extends ParActivity implements View.OnClickListener {

	/**
	 * Indexes into the device's Power list. WAY_UNLOCKED on means unlocked, so locked is its
	 * negation.
	 */
	private static final int WAY_POWER = 0, WAY_UNLOCKED = 1;

	private Context context = this;
	private String device_id;
	/**
	 * The shared list's own entry. It stays null if no entry has the id, and then drawing and taps
	 * do nothing.
	 */
	private Device device;
	private TextView txt_title, txt_state;
	private ImageView img_switch, img_lock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvlock);
		device_id = getIntent().getStringExtra("device_id");
		EventBus.getDefault().register(this);
		// Only looks up the device; refreshView, which needs the views, runs after they are found.
		initData();
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_state = (TextView) findViewById(R.id.txt_state);
		img_switch = (ImageView) findViewById(R.id.img_switch);
		img_lock = (ImageView) findViewById(R.id.img_lock);
		img_switch.setOnClickListener(this);
		img_lock.setOnClickListener(this);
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

	private void initData() {
		if (device_id == null) {
			Util.showToast(context, context.getResources().getString(R.string.er113));
			return;
		}
		synchronized (GlobalData.getInfos()) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
					device = GlobalData.getInfos().get(i);
					break;
				}
			}
		}
	}

	/**
	 * A missing list, or one too short for the way, counts as on. Example: a list holding only way
	 * 0, off, gives power off and way 1 unlocked.
	 */
	private boolean isOn(int way) {
		List<Power> powers = device.getPower();
		// a lock that has not reported yet counts as on and unlocked
		return powers == null || powers.size() <= way || powers.get(way).isOn();
	}

	private void refreshView() {
		if (device == null) {
			return;
		}
		txt_title.setText(device.getName());
		boolean on = isOn(WAY_POWER), locked = !isOn(WAY_UNLOCKED);
		img_switch.setSelected(on);
		img_lock.setSelected(locked);
		// Locked takes precedence: a locked device shows the lock text whatever way 0 says.
		txt_state.setText(locked ? context.getResources().getString(R.string.lock)
				: context.getResources().getString(on ? R.string.on : R.string.off));
	}

	/** Sends the lock with one way changed. */
	private void sendWay(int way, boolean on) {
		if (!device.isOnline()) {
			Util.showToast(context, context.getResources().getString(R.string.er105));
			return;
		}
		// Both ways are always sent, and the untouched one keeps its current value. Example: power
		// on and unlocked, lock tapped, gives Power(0, true) and Power(1, false).
		List<Power> powers = new ArrayList<Power>();
		powers.add(new Power(WAY_POWER, way == WAY_POWER ? on : isOn(WAY_POWER)));
		powers.add(new Power(WAY_UNLOCKED, way == WAY_UNLOCKED ? on : isOn(WAY_UNLOCKED)));
		// Replaces the shared device's list before sending, so isOn already reads the requested
		// state. The images change only when refreshView runs after a result arrives.
		device.setPower(powers);
		send(device);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.img_switch:
			if (device != null) {
				// Flips the current value; an unreported way counts as on, so the first tap sends
				// off.
				sendWay(WAY_POWER, !isOn(WAY_POWER));
			}
			break;
		case R.id.img_lock:
			if (device != null) {
				sendWay(WAY_UNLOCKED, !isOn(WAY_UNLOCKED));
			}
			break;
		case R.id.img_timer:
			Intent intent = new Intent(this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		case R.id.txt_right:
			Intent intent1 = new Intent(this, Device_MsgActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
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
			// Compares only the first device of the notice, while receiveCMDFC checks with
			// lists(device_id).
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TV lock");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TV lock");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base class tears down, matching the register in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
