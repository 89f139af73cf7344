/*
 * Shows and drives one air conditioner from the shared device list. onCreate finds the device by
 * the "device_id" extra, fills the screen and registers for server and LAN updates. Each button
 * checks the device's state, changes the field on the shared AirDevice object and sends the whole
 * object through sendAir, which then redraws the screen. Server control results (CMD09), online
 * notices (CMDFC) and the matching LAN events for this id all reload the device and redraw it. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.prirolia.activities.air;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.dialog.DialogAir;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 空调: on/off, mode, fan speed and set temperature of an IR air conditioner (type 5) or of the
 * metering one (type 10, which also opens its energy page). Extra "device_id".
 * Modes 0 auto, 1 cool, 2 dry, 3 fan, 4 heat; speeds 0 auto, 1 low, 2 middle, 3 high; the set
 * temperature is kept as an offset from 16 (16-30 ℃). Each command carries the unit's IR code
 * group (GlobalData.AIRGROUP), key value 0 and the system flag 32 (on) or 33 (off), as the device
 * list's power toggle sends them. The brand row opens the brand list; the chosen brand is kept in
 * the device's additional info ("AirBrand", CMD66 save) and shown when the screen opens.
 */
public class Air_MainActivity extends ParActivity implements View.OnClickListener {

	/**
	 * The device stores the set temperature as 0..14, so MIN_TEMP is both the display offset and
	 * the floor; MAX_TEMP caps the add button.
	 */
	private static final int MIN_TEMP = 16, MAX_TEMP = 30;
	/**
	 * Request code that onActivityResult matches to recognise the brand list's answer.
	 */
	private static final int REQUEST_BRAND = 1;
	/**
	 * Indexed by the device's mode value, so the order must match the mode numbers. name() and
	 * choose() both rely on that order.
	 */
	private static final int[] MODE_NAMES = { R.string.air_model_auto, R.string.air_model_make_cold, R.string.air_model_remove_wet,
			R.string.air_model_song_wind, R.string.air_model_make_hot };
	private static final int[] MODE_ICONS = { R.drawable.selector_air_auto, R.drawable.selector_air_make_cold, R.drawable.selector_air_remove_wet,
			R.drawable.selector_air_high, R.drawable.selector_air_make_hot };
	/**
	 * Indexed by the device's speed value; index 0 reuses the auto label of the mode list.
	 */
	private static final int[] SPEED_NAMES = { R.string.air_model_auto, R.string.air_wind_speed_low, R.string.air_wind_speed_middle,
			R.string.air_wind_speed_high };
	private static final int[] SPEED_ICONS = { R.drawable.selector_air_auto, R.drawable.selector_air_low, R.drawable.selector_air_middle,
			R.drawable.selector_air_high };

	private String device_id;
	/**
	 * The object from GlobalData's list itself, not a copy, so setters called here change the
	 * shared device before it is sent. It stays null if the id is missing or not found, and most
	 * handlers then do nothing.
	 */
	private AirDevice device;
	private TextView tv_title, tv_temp, tv_room_temp, tv_mode, tv_wind_speed, tv_brand;
	private Button btn_switch;
	private ImageView img_metering;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_main);
		device_id = getIntent().getStringExtra("device_id");
		EventBus.getDefault().register(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		tv_room_temp = (TextView) findViewById(R.id.tv_room_temp);
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		tv_wind_speed = (TextView) findViewById(R.id.tv_wind_speed);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_brand.setOnClickListener(this);
		btn_switch = (Button) findViewById(R.id.btn_switch);
		img_metering = (ImageView) findViewById(R.id.img_metering);
		btn_switch.setOnClickListener(this);
		findViewById(R.id.iv_temp_add).setOnClickListener(this);
		findViewById(R.id.iv_temp_subtract).setOnClickListener(this);
		findViewById(R.id.iv_mode).setOnClickListener(this);
		findViewById(R.id.iv_wind_speed).setOnClickListener(this);
		img_metering.setOnClickListener(this);
		// initData must run before refreshView, which returns early while device is still null.
		initData();
		refreshView();
		// The brand cached in GlobalData.AIRBRAND is shown if there is one; otherwise the layout's
		// default text stays.
		String brand = GlobalData.AIRBRAND.get(device_id);
		if (brand != null) {
			tv_brand.setText(brand);
		}
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// arg1 9 marks a CMD09 control result. Only a result for this device's id triggers
				// a reload.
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
		// The shared list is locked while it is searched, so other threads cannot change it
		// mid-loop.
		synchronized (GlobalData.getInfos()) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
					// The cast assumes that the entry with this id is an AirDevice.
					device = (AirDevice) GlobalData.getInfos().get(i);
					break;
				}
			}
		}
	}

	private void refreshView() {
		if (device == null) {
			return;
		}
		tv_title.setText(device.getName());
		// The energy icon is shown only for type 10.
		img_metering.setVisibility(device.getType() == 10 ? View.VISIBLE : View.GONE);
		tv_room_temp.setText(getResources().getString(R.string.air_indoor) + ": " + device.getRoomtemp() + "°C");
		boolean on = device.isPower();
		btn_switch.setSelected(on);
		// The button is labelled with the action it will perform: a device that is on shows the
		// "off" text.
		btn_switch.setText(getResources().getString(on ? R.string.off : R.string.on));
		// Adds the offset back for display; a stored 9 shows as 25. While the device is off the
		// temperature shows "- -".
		tv_temp.setText(on ? String.valueOf(device.getTemp() + MIN_TEMP) : "- -");
		tv_mode.setText(name(MODE_NAMES, device.getMode()));
		tv_wind_speed.setText(name(SPEED_NAMES, device.getSpeed()));
	}

	private String name(int[] names, int index) {
		// An index outside the table, such as mode 7 or -1, shows "- -" instead of throwing.
		return index >= 0 && index < names.length ? getResources().getString(names[index]) : "- -";
	}

	/** Sends the device's current fields; mode, speed and temperature only while it is on. */
	private boolean canSend(boolean needsOn) {
		// Returns true only when the device is known and online and, if needsOn is set, powered
		// on. Each refusal shows its own toast.
		if (device == null) {
			return false;
		}
		if (!device.isOnline()) {
			Util.showToast(this, getResources().getString(R.string.device_off_line));
			return false;
		}
		if (needsOn && !device.isPower()) {
			Util.showToast(this, getResources().getString(R.string.air_turn_on_first));
			return false;
		}
		return true;
	}

	private void sendAir() {
		// The IR code group comes from GlobalData.AIRGROUP, stored as text. If no group is stored,
		// the group the device already had is kept.
		String group = GlobalData.AIRGROUP.get(device.getId());
		if (group != null) {
			device.setGroup(Integer.parseInt(group));
		}
		device.setKeyval(0);
		device.setSysflag(device.isPower() ? 32 : 33);
		// Sends the complete device state, so every change also re-sends the current mode, speed
		// and temperature. The screen is redrawn right away, without waiting for the CMD09 result.
		send(device);
		refreshView();
	}

	/** DialogAir with one row per choice; a tap hands its index to the picker. */
	private void choose(int[] names, int[] icons, final Picker picker) {
		// The dialog is shown first and then filled with rows. names and icons must be the same
		// length.
		final DialogAir dialog = new DialogAir(this);
		dialog.show();
		for (int i = 0; i < names.length; i++) {
			LinearLayout row = dialog.setView(icons[i], getResources().getString(names[i]));
			// The index is copied into a final local so that each row's listener keeps its own
			// value.
			final int index = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					picker.pick(index);
					dialog.dismiss();
				}
			});
		}
	}

	private interface Picker {
		void pick(int index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_switch:
			// Power may be toggled while the device is off; only the online check applies here.
			if (canSend(false)) {
				device.setPower(!device.isPower());
				sendAir();
			}
			break;
		case R.id.iv_temp_add:
			// Adds 1 while the shown value is below 30. A stored 14 (30 ℃) stops further
			// increases.
			if (canSend(true) && device.getTemp() + MIN_TEMP < MAX_TEMP) {
				device.setTemp(device.getTemp() + 1);
				sendAir();
			}
			break;
		case R.id.iv_temp_subtract:
			// Subtracts 1 while the stored value is above 0 (16 ℃).
			if (canSend(true) && device.getTemp() > 0) {
				device.setTemp(device.getTemp() - 1);
				sendAir();
			}
			break;
		case R.id.iv_mode:
			if (canSend(true)) {
				choose(MODE_NAMES, MODE_ICONS, new Picker() {
					public void pick(int index) {
						// The picked row index is used as the mode value, relying on the
						// MODE_NAMES order.
						device.setMode(index);
						sendAir();
					}
				});
			}
			break;
		case R.id.iv_wind_speed:
			if (canSend(true)) {
				choose(SPEED_NAMES, SPEED_ICONS, new Picker() {
					public void pick(int index) {
						device.setSpeed(index);
						sendAir();
					}
				});
			}
			break;
		case R.id.tv_brand:
			if (device != null) {
				// The brand list receives all brand names from resources plus the device name. Its
				// pick comes back through onActivityResult.
				startActivityForResult(new Intent(this, Air_SelectBrandActivity.class)
						.putExtra("brands", getResources().getStringArray(R.array.air_brands))
						.putExtra("name", device.getName()), REQUEST_BRAND);
			}
			break;
		case R.id.img_metering:
			startActivity(new Intent(this, Air_PowerInfoActivity.class).putExtra("device_id", device_id));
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data changes nothing.
		if (requestCode == REQUEST_BRAND && resultCode == RESULT_OK && data != null) {
			String brand = data.getStringExtra("brand");
			tv_brand.setText(brand);
			Map<String, String> info = new HashMap<String, String>();
			info.put("AirBrand", brand);
			// The label is updated at once, and the brand is saved to the device's additional info
			// under "AirBrand" with the "save" action.
			PublicCmdHelper.getInstance().sendCmd(new CMD66_EditAdditionalInfo(device_id, "save", info));
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		// Reloads only when the online notice lists this device.
		if (cmdfc.lists(device_id)) {
			initData();
			refreshView();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent event) {
		// Runs on the main thread because it touches views. It reacts only to a CMD09 that carries
		// this device's id.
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
		// Unregisters before the base teardown, so the bus delivers no events to a destroyed
		// screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
