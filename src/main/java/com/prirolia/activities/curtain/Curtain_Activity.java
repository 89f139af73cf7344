/*
 * Shows one curtain from the shared device list and sends open, stop, close or position commands
 * for it. initData finds the device in GlobalData by id, refreshView draws title, online state,
 * animation and position bar from it, and setState or setPercent rewrite the device's power list
 * or hex devdata and hand it to send. A control result (command 09) or online notice (FC) naming
 * this device reruns initData and refreshView, whether it comes through the handler callback or as
 * a LAN event on the event bus. onCreate registers with the bus and onDestroy unregisters.
 */
package com.prirolia.activities.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.CurtainView;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗帘: open, stop and close one curtain (extra "device_id").
 * Type 16 keeps its state in the power list: three ways open / close / pause, or two ways open /
 * close with both off meaning paused. Type 30 (other than the BS subtype 2) keeps it in devdata:
 * chars 8-12 the command "8080" open, "4040" close, "2020" stop, "0101" go to a position, chars
 * 12-14 the position as 10 minus the tenths open (the device answers with "E0" in place of the
 * first command byte).
 */
public class Curtain_Activity extends ParActivity implements View.OnClickListener {

	/**
	 * Values returned by getState and taken by setState; anything that is neither open nor close
	 * counts as pause.
	 */
	public static final int STATE_PAUSE = 0, STATE_OPEN = 1, STATE_CLOSE = 2;

	private String device_id;
	/**
	 * The element of GlobalData's list itself, so setPower and setDevdata change the shared entry.
	 */
	private Device device;
	private TextView tv_title, tv_state, tv_percent;
	private SeekBar seek_percent;
	private CurtainView curtain_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curtain);
		device_id = getIntent().getStringExtra("device_id");
		EventBus.getDefault().register(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		seek_percent = (SeekBar) findViewById(R.id.seek_percent);
		curtain_view = (CurtainView) findViewById(R.id.curtain_view);
		curtain_view.setWidth(Utils.getScreenWidth(this));
		findViewById(R.id.btn_open).setOnClickListener(this);
		findViewById(R.id.btn_stop).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		seek_percent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is in tenths: progress 7 shows "70%".
				tv_percent.setText(progress * 10 + "%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sent only when the finger lifts, so a drag gives one position command, not one
				// per step.
				setPercent(seekBar.getProgress());
			}
		});
		// initData must run first; refreshView returns at once while device is still null.
		initData();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// arg1 9 marks a control result; only results whose status id is this curtain
				// reload the view.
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
			Util.showToast(this, getResources().getString(R.string.er113));
			return;
		}
		// Locks the list so other threads cannot change it during the scan; with no match, device
		// keeps its earlier value, null on first call.
		synchronized (GlobalData.getInfos()) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
					device = GlobalData.getInfos().get(i);
					break;
				}
			}
		}
	}

	/** Title, state text, animation and (type 30) the position bar from the stored device. */
	private void refreshView() {
		if (device == null) {
			return;
		}
		tv_title.setText(device.getName());
		// Only a TranDevice has a position, so the bar is hidden for other devices.
		boolean percentCurtain = device instanceof TranDevice;
		findViewById(R.id.layout_percent).setVisibility(percentCurtain ? View.VISIBLE : View.GONE);
		// Offline: only the text changes; the animation and bar keep their last state.
		if (!device.isOnline()) {
			tv_state.setText(getResources().getString(R.string.off_line));
			return;
		}
		int state = getState();
		switch (state) {
		case STATE_OPEN:
			tv_state.setText(getResources().getString(R.string.on));
			curtain_view.open();
			break;
		case STATE_CLOSE:
			tv_state.setText(getResources().getString(R.string.close));
			curtain_view.curtainClose();
			break;
		default:
			tv_state.setText(getResources().getString(R.string.curtain_pause));
			curtain_view.pause();
			break;
		}
		if (percentCurtain) {
			String devdata = ((TranDevice) device).getDevdata();
			if (devdata.length() >= 14) {
				// Chars 12-14 hold 10 minus the tenths open: "03" is 3, giving step 7 and "70%";
				// anything above 10 is clamped, so step never goes below 0.
				int step = 10 - Math.min(10, Integer.parseInt(devdata.substring(12, 14), 16));
				seek_percent.setProgress(step);
				tv_percent.setText(step * 10 + "%");
			}
		}
	}

	private int getState() {
		if (device instanceof TranDevice) {
			String devdata = ((TranDevice) device).getDevdata();
			// Devdata shorter than 12 chars gives an empty code, which falls through to pause.
			String code = devdata.length() >= 12 ? devdata.substring(8, 12) : "";
			// Both the sent form and the device's "E0" answer are matched; a go-to-position
			// ("0101"/"E001") counts as open.
			if (code.equals("E080") || code.equals("8080") || code.equals("E001") || code.equals("0101")) {
				return STATE_OPEN;
			} else if (code.equals("E040") || code.equals("4040")) {
				return STATE_CLOSE;
			}
			return STATE_PAUSE;
		}
		List<Power> powers = device.getPower();
		// Fewer than two powers cannot show a direction, so it reads as pause.
		if (powers == null || powers.size() < 2) {
			return STATE_PAUSE;
		}
		boolean open = powers.get(0).isOn();
		boolean close = powers.get(1).isOn();
		// Both on or both off reads as pause, which is how a two-way curtain shows pause.
		if (open && !close) {
			return STATE_OPEN;
		} else if (close && !open) {
			return STATE_CLOSE;
		}
		return STATE_PAUSE;
	}

	/** Sends open, close or pause. */
	private void setState(int state) {
		if (device == null) {
			return;
		}
		if (!device.isOnline()) {
			Util.showToast(this, getResources().getString(R.string.er105));
			return;
		}
		if (device instanceof TranDevice) {
			// Any state but open or close sends stop.
			String code = state == STATE_OPEN ? "8080" : state == STATE_CLOSE ? "4040" : "2020";
			writeDevdata(code, null);
		} else {
			// Only a device with exactly three powers gets the third (pause) way; otherwise pause
			// is sent as open and close both off.
			int ways = device.getPower() != null && device.getPower().size() == 3 ? 3 : 2;
			List<Power> powers = new ArrayList<Power>();
			powers.add(new Power(0, state == STATE_OPEN));
			powers.add(new Power(1, state == STATE_CLOSE));
			if (ways == 3) {
				powers.add(new Power(2, state == STATE_PAUSE));
			}
			device.setPower(powers);
			send(device);
		}
	}

	/** Type 30: moves to step tenths open. */
	private void setPercent(int step) {
		if (!(device instanceof TranDevice)) {
			return;
		}
		if (!device.isOnline()) {
			Util.showToast(this, getResources().getString(R.string.er105));
			return;
		}
		// Example: step 7 gives 3, padded to "03"; step 0 gives lowercase "a", padded to "0a".
		String position = Integer.toHexString(10 - step);
		writeDevdata("0101", position.length() == 1 ? "0" + position : position);
	}

	private void writeDevdata(String code, String position) {
		TranDevice tranDevice = (TranDevice) device;
		StringBuffer buffer = new StringBuffer(tranDevice.getDevdata());
		// Pads short devdata with zeros so the replaces at chars 8-14 stay inside the buffer;
		// empty devdata becomes fourteen zeros before the code is written.
		while (buffer.length() < 14) {
			buffer.append("0");
		}
		buffer.replace(8, 12, code);
		// With a null position, chars 12-14 keep their stored value.
		if (position != null) {
			buffer.replace(12, 14, position);
		}
		tranDevice.setDevdata(buffer.toString());
		send(tranDevice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_open:
			setState(STATE_OPEN);
			break;
		case R.id.btn_stop:
			setState(STATE_PAUSE);
			break;
		case R.id.btn_close:
			setState(STATE_CLOSE);
			break;
		case R.id.txt_right:
			startActivity(new Intent(this, Device_MsgActivity.class).putExtra("device_id", device_id));
			break;
		case R.id.iv_time:
			startActivity(new Intent(this, TimerActivity.class).putExtra("device_id", device_id));
			break;
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		// Reloads only when the notice lists this device's id.
		if (cmdfc.lists(device_id)) {
			initData();
			refreshView();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent event) {
		if (event.getServerCmd() instanceof CMD09_ServerControlResult
				&& device_id.equals(((CMD09_ServerControlResult) event.getServerCmd()).getStatus().getId())) {
			initData();
			refreshView();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent event) {
		if (event.getServerCmd() instanceof CMDFC_ServerNotifiOnline
				&& device_id.equals(((CMDFC_ServerNotifiOnline) event.getServerCmd()).getDeviceList().get(0).getId())) {
			initData();
			refreshView();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the register in onCreate so the bus drops its reference to this finished
		// activity.
		EventBus.getDefault().unregister(this);
		// Stops the curtain animation before the view goes away.
		curtain_view.pause();
		super.onDestroy();
	}
}
