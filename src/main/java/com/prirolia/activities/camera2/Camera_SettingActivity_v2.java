/*
 * Edits a camera's motion alarm through the camera SDK. onCreate asks the camera for its alarm
 * settings, connecting first if the request fails. The answer in onAlarmParams fills the switch,
 * the slider and the plan list. Plans are edited in an inline editor that packs each one into an
 * int (start minute in bits 0-10, end minute in bits 12-22, weekdays in bits 24-30). Save writes
 * everything in one PPPPAlarmSetting call.
 */
package com.prirolia.activities.camera2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.activities.camera2.presenter.CameraVideoPresenter;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.CameraDetectionPlanAdapter;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

import vstc2.nativecaller.NativeCaller;

/**
 * A camera's motion alarm: on/off, sensitivity and the detection plans (CameraDetectionPlanAdapter;
 * a plan packs start minute, end minute and weekdays into one int). The settings are read from the
 * camera when the screen opens and written to it with Save.
 */
public class Camera_SettingActivity_v2 extends ParActivity implements View.OnClickListener, NativeCaller.Listener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String uid;
	private boolean motion;
	/**
	 * Sensitivity is kept 1-based, while the slider is 0-based; the default of 5 is used until the
	 * camera answers.
	 */
	private int sensitivity = 5;
	/**
	 * Replaced when the camera answers, and after every showPlans by the adapter's own list.
	 */
	private ArrayList<Integer> plans = new ArrayList<Integer>();
	/** The plan being edited: an index into plans, plans.size() for a new one. */
	private int editIndex = -1;
	/** The screen made the camera connection itself (not the live view). */
	private boolean ownConnection;

	private WiperSwitch wiperSwitch_motion;
	private SeekBar seekBar_sensitivity;
	private TextView txt_sensitivity;
	private CameraDetectionPlanAdapter adapter;
	private LinearLayout layout_plan_edit;
	private EditText edit_start, edit_end;
	private final CheckBox[] weekBoxes = new CheckBox[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_setting_v2);
		uid = getIntent().getStringExtra("uid");

		wiperSwitch_motion = (WiperSwitch) findViewById(R.id.wiperSwitch_motion);
		seekBar_sensitivity = (SeekBar) findViewById(R.id.seekBar_sensitivity);
		txt_sensitivity = (TextView) findViewById(R.id.txt_sensitivity);
		layout_plan_edit = (LinearLayout) findViewById(R.id.layout_plan_edit);
		edit_start = (EditText) findViewById(R.id.edit_start);
		edit_end = (EditText) findViewById(R.id.edit_end);
		// Sunday is bit 24, Monday to Saturday bits 25 to 30.
		int[] ids = { R.id.cb_week_seven, R.id.cb_week_one, R.id.cb_week_two, R.id.cb_week_three, R.id.cb_week_four,
				R.id.cb_week_fiv, R.id.cb_week_six };
		// Box i matches weekday bit 24 + i.
		for (int i = 0; i < 7; i++) {
			weekBoxes[i] = (CheckBox) findViewById(ids[i]);
		}

		wiperSwitch_motion.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				// The switch only updates the field; nothing reaches the camera until Save.
				motion = checkState;
			}
		});
		seekBar_sensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 is sensitivity 1.
				sensitivity = progress + 1;
				txt_sensitivity.setText(String.valueOf(sensitivity));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_plan);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CameraDetectionPlanAdapter(this, plans);
		adapter.setCallBcakLisenter(new CameraDetectionPlanAdapter.CallBcakLisenter() {
			@Override
			public void CallBack(int index, int time, boolean isADD) {
				// An add request is passed as time -1, which opens an empty editor.
				editPlan(index, isADD ? -1 : time);
			}
		});
		recyclerView.setAdapter(adapter);

		NativeCaller.addListener(this);
		// The live view keeps the camera connected; opened on its own, the screen connects first.
		if (NativeCaller.PPPPGetSystemParams(uid, NativeCaller.MSG_ALARM_PARAMS) != 0) {
			ownConnection = true;
			// The connection started here is the one onDestroy closes. Once it is online, onStatus
			// repeats the request.
			NativeCaller.StartPPPP(uid, "admin", password());
		}
	}

	@Override
	protected void onDestroy() {
		NativeCaller.removeListener(this);
		if (ownConnection) {
			// Only a connection this screen opened is closed, so a live view's connection
			// survives.
			NativeCaller.StopPPPP(uid);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_plan_save:
			savePlan();
			break;
		case R.id.btn_plan_delete:
			if (editIndex >= 0 && editIndex < plans.size()) {
				plans.remove(editIndex);
			}
			closeEditor();
			break;
		case R.id.tv_save:
			// The SDK takes a plain int array, so the list is copied in order.
			int[] all = new int[plans.size()];
			for (int i = 0; i < all.length; i++) {
				all[i] = plans.get(i);
			}
			// A zero return means the camera took the settings; the screen then closes. Any other
			// value is shown as offline.
			if (NativeCaller.PPPPAlarmSetting(uid, motion, sensitivity, all) == 0) {
				Util.showToast(this, getString(R.string.camera_settings_saved));
				finish();
			} else {
				Util.showToast(this, getString(R.string.camera_offline));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStatus(String did, final int status) {
		// The SDK reports the connection through onStatus. Only on coming online is the alarm
		// request sent again.
		if (did.equals(uid) && status == NativeCaller.STATUS_ONLINE) {
			NativeCaller.PPPPGetSystemParams(uid, NativeCaller.MSG_ALARM_PARAMS);
		} else if (did.equals(uid) && (status == NativeCaller.STATUS_OFFLINE || status == NativeCaller.STATUS_WRONG_PWD)) {
			// The toast is posted because this callback is handled off the main thread.
			handler.post(new Runnable() {
				public void run() {
					Util.showToast(Camera_SettingActivity_v2.this, getString(status == NativeCaller.STATUS_OFFLINE
							? R.string.camera_offline : R.string.camera_wrong_pwd));
				}
			});
		}
	}

	@Override
	public void onAlarmParams(String did, final boolean isMotion, final int level, final List<Integer> camPlans) {
		if (!did.equals(uid)) {
			return;
		}
		// Every view and field change is done on the main thread.
		handler.post(new Runnable() {
			public void run() {
				motion = isMotion;
				wiperSwitch_motion.setChecked(isMotion);
				// The camera's level is 1-based and the slider is 0-based.
				seekBar_sensitivity.setProgress(level - 1);
				// Copies the camera's list so that edits here do not change the list the SDK
				// handed over.
				plans = new ArrayList<Integer>(camPlans);
				showPlans();
			}
		});
	}

	@Override
	public void onCameraParams(String did, int resolution, int brightness, int contrast, boolean ir, int flip) {
	}

	@Override
	public void onVideo(String did, byte[] yuv, int width, int height, int frameNum) {
	}

	@Override
	public void onAudio(String did, byte[] pcm, int length) {
	}

	/** Opens the editor on a plan (time -1: a new one). */
	private void editPlan(int index, int time) {
		editIndex = index;
		// Bits 0-10 hold the start minute. The 11-bit mask reaches 2047, which covers the 1439
		// minutes of a day.
		edit_start.setText(time == -1 ? "" : minutes(time & 0x7ff));
		edit_end.setText(time == -1 ? "" : minutes((time >> 12) & 0x7ff));
		for (int i = 0; i < 7; i++) {
			// Each box is checked when its weekday bit is set. A new plan starts with all boxes
			// clear.
			weekBoxes[i].setChecked(time != -1 && ((time >> (24 + i)) & 1) == 1);
		}
		layout_plan_edit.setVisibility(View.VISIBLE);
	}

	private void savePlan() {
		int start = parseMinutes(edit_start.getText().toString());
		int end = parseMinutes(edit_end.getText().toString());
		int days = 0;
		for (int i = 0; i < 7; i++) {
			if (weekBoxes[i].isChecked()) {
				days |= 1 << (24 + i);
			}
		}
		// A plan needs a valid start, a valid end and at least one weekday.
		if (start < 0 || end < 0 || days == 0) {
			Util.showToast(this, getString(R.string.camera_plan_invalid));
			return;
		}
		// For 08:00 to 18:30 on Monday only: 480 | (1110 << 12) | (1 << 25) = 38101472.
		int plan = start | (end << 12) | days;
		// An index inside the list replaces that plan; anything else appends a new one.
		if (editIndex >= 0 && editIndex < plans.size()) {
			plans.set(editIndex, plan);
		} else {
			plans.add(plan);
		}
		closeEditor();
	}

	private void closeEditor() {
		editIndex = -1;
		layout_plan_edit.setVisibility(View.GONE);
		showPlans();
	}

	private void showPlans() {
		adapter.setDatas(plans);
		// The field is pointed at the adapter's list, so later edits and deletes act on the rows
		// the adapter shows.
		plans = adapter.getDatas();
		adapter.notifyDataSetChanged();
	}

	/** The password of the camera with this UID in the device list. */
	private String password() {
		synchronized (GlobalData.getInfos()) {
			for (Device device : GlobalData.getInfos()) {
				// The first camera whose sn equals this UID and that has a password supplies it.
				if (device instanceof CameraDevice && uid != null && uid.equals(((CameraDevice) device).getSn())
						&& ((CameraDevice) device).getPwd() != null) {
					return ((CameraDevice) device).getPwd();
				}
			}
		}
		// Without such a camera, the factory password from the live view presenter is used.
		return CameraVideoPresenter.DEFAULT_PWD;
	}

	private static String minutes(int minutes) {
		// Minutes of the day as "HH:MM"; 1110 gives "18:30".
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	/** "HH:MM" to minutes of the day, -1 when it is no time of day. */
	private static int parseMinutes(String text) {
		// "8:5" gives 485. "8" has no minutes and "24:00" is out of range, so both give -1. Empty
		// text fails parseInt and also gives -1.
		String[] parts = text.trim().split(":");
		try {
			int h = Integer.parseInt(parts[0]);
			int m = parts.length == 2 ? Integer.parseInt(parts[1]) : -1;
			return h >= 0 && h < 24 && m >= 0 && m < 60 ? h * 60 + m : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
