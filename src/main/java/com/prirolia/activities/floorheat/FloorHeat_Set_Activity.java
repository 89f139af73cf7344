/*
 * Settings screen for one floor-heating device, identified by the "device_id" Intent extra. A
 * FloorHeatPresenter, given this activity as its view, reports the device's settings through the
 * IFloorHeatView callbacks. Each callback caches its value in a field, and onDataCompleted writes
 * all cached values into the row views. Tapping a row opens a PickDialog bounded by fixed or
 * cached limits, and a confirmed pick goes back to the presenter. The overtemperature alarm switch
 * instead travels as a CMD66 additional-info save and is read back in the CMD67 handler, while
 * control results, online notifications and LAN status events for this device pass the id to the
 * presenter again.
 */
package com.prirolia.activities.floorheat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.floorheat.presenter.FloorHeatPresenter;
import com.prirolia.activities.floorheat.view.IFloorHeatView;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.FloorHeatSetItemView;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.PickDialog;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FloorHeat_Set_Activity extends ParActivity implements
		IFloorHeatView {

	// region 地暖设置相关字段
	private int currentGear;
	/**
	 * Gear range is kept zero-based as received: it is shown and picked as gearRange + 1, and
	 * confirmed picks subtract 1 before going to the presenter.
	 */
	private int gearRange;
	/**
	 * Upper limit of the time-gear picker, derived from gearRange by initGearPickData; it stays 0
	 * until that method runs with a gear range of 0 to 2.
	 */
	private int maxgearRange;
	/**
	 * Lower bound of both the indoor and the surface set-temperature pickers, so those pickers
	 * follow whatever value was last reported here.
	 */
	private int lowerRangeValue;
	/**
	 * Upper bound of the surface set-temperature picker.
	 */
	private int upperRangeValue;
	private int startAndStopTemp;
	private int relayOpenCloseTime;
	private int tempSafeguard;
	private int tempDeviation;
	private int indoorSetTemp;
	private int surfaceSetTemp;
	/**
	 * Read once in onCreate from the launching Intent and used as the key for every command and
	 * incoming-message check; the equals calls below need it to be non-null.
	 */
	private String device_id;
	/**
	 * Created in initData with this activity as both context and view, so presenter results arrive
	 * through the IFloorHeatView methods below.
	 */
	private FloorHeatPresenter presenter;

	/**
	 * Rows bound in initView; most show a value text written in onDataCompleted, the antifreeze
	 * and alarm rows carry a WiperSwitch, and the recovery row only opens a confirmation dialog.
	 */
	private FloorHeatSetItemView f_antifreeze;
	private FloorHeatSetItemView f_gearSetRange;
	private FloorHeatSetItemView f_indoorSetTemp;
	private FloorHeatSetItemView f_overtemperature_alarm;
	private FloorHeatSetItemView f_recovery;
	private FloorHeatSetItemView f_relayOpenCloseTime;
	private FloorHeatSetItemView f_startAndStopTemp;
	private FloorHeatSetItemView f_surfaceSetTemp;
	private FloorHeatSetItemView f_surfaceTempSetUpperRangeValue;
	private FloorHeatSetItemView f_tempDeviation;
	private FloorHeatSetItemView f_tempSafeguard;
	private FloorHeatSetItemView f_tempSetLowerRangeValue;
	private FloorHeatSetItemView f_timeGear;

	// endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor_heat_set);
		// The id must be read before initData, which hands it to the presenter, and before any
		// listener can build a command with it.
		device_id = getIntent().getStringExtra("device_id");
		// Registered here and unregistered in onDestroy, so the two @Subscribe methods receive LAN
		// events only while the activity exists.
		EventBus.getDefault().register(this);
		// initView must run first, because initListener attaches to the switches it looks up and
		// onDataCompleted writes into its rows.
		initView();
		initData();
		initListener();
	}

	// region 初始化相关
	private void initListener() {
		// Antifreeze changes go straight to the presenter; nothing in this class sets this switch
		// from device data, since _antifreeze_switch is empty.
		f_antifreeze.getSwitch().setOnChangedListener(
				new WiperSwitch.OnChangedListener() {
					@Override
					public void OnChanged(WiperSwitch wiperSwitch,
							boolean CheckState) {
						presenter.setAntifreezeSwitch(CheckState);
					}
				});
		f_overtemperature_alarm.getSwitch().setOnChangedListener(
				new WiperSwitch.OnChangedListener() {
					@Override
					public void OnChanged(WiperSwitch wiperSwitch,
							boolean CheckState) {
						// The alarm flag is sent as an additional-info entry rather than through
						// the presenter: a CMD66 "save" carrying the single key WeChatAlarmEnable
						// with the string "true" or "false".
						Map<String, String> map = new HashMap<String, String>();
						map.put("WeChatAlarmEnable", CheckState ? "true"
								: "false");
						CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
						cmd66.setAct("save");
						cmd66.setId(device_id);
						cmd66.setInfo(map);
						PublicCmdHelper.getInstance().sendCmd(cmd66);
					}
				});
	}

	private void initData() {
		// The presenter needs the id before it can work with a device, so setDiviceId follows
		// construction directly.
		presenter = new FloorHeatPresenter(this, this);
		presenter.setDiviceId(device_id);
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// Only arg1 9, a control result, is handled; when the result's status carries this
				// device's id, the id is passed to the presenter again with the same call used at
				// start-up.
				switch (msg.arg1) {
				case 9:
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
					if (device_id.equals(cmd09.getStatus().getId()))
						presenter.setDiviceId(device_id);
					break;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A CMD66 "load" without an info map requests this device's additional info each time the
		// screen becomes visible; receiveCMD67 below reads the alarm flag from an additional-info
		// map.
		CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
		cmd66.setAct("load");
		cmd66.setId(device_id);
		PublicCmdHelper.getInstance().sendCmd(cmd66);
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		// Every device in the online notification is compared, so this device at any position
		// triggers a reload.
		if (cmdfc.lists(device_id)) {
			presenter.setDiviceId(device_id);
		}
	}

	@Override
	protected void receiveCMD67(Message msg) {
		super.receiveCMD67(msg);
		CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
		Map<String, String> map = cmd67.getInfo();
		// The switch is set once per entry with the running flag b. Entries before
		// WeChatAlarmEnable set it off, the key itself sets it from its value, and later entries
		// repeat that value. For {a=x, WeChatAlarmEnable=true} the switch goes false, then true.
		// Any value other than the exact string "false" counts as on, a missing key leaves it off,
		// and an empty map leaves it untouched.
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		boolean b = false;
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			if (entry.getKey().equals("WeChatAlarmEnable")) {
				if (entry.getValue().equals("false"))
					b = false;
				else
					b = true;
			}
			f_overtemperature_alarm.getSwitch().setChecked(b);
		}
	}

	/**
	 * Binds the thirteen rows and sets the screen title, before any listener or data callback
	 * touches them.
	 */
	private void initView() {
		f_timeGear = (FloorHeatSetItemView) findViewById(R.id.f_timeGear);
		f_tempSetLowerRangeValue = (FloorHeatSetItemView) findViewById(R.id.f_tempSetLowerRangeValue);
		f_surfaceTempSetUpperRangeValue = (FloorHeatSetItemView) findViewById(R.id.f_surfaceTempSetUpperRangeValue);
		f_indoorSetTemp = (FloorHeatSetItemView) findViewById(R.id.f_indoorSetTemp);
		f_surfaceSetTemp = (FloorHeatSetItemView) findViewById(R.id.f_surfaceSetTemp);
		f_startAndStopTemp = (FloorHeatSetItemView) findViewById(R.id.f_startAndStopTemp);
		f_tempSafeguard = (FloorHeatSetItemView) findViewById(R.id.f_tempSafeguard);
		f_tempDeviation = (FloorHeatSetItemView) findViewById(R.id.f_tempDeviation);
		f_relayOpenCloseTime = (FloorHeatSetItemView) findViewById(R.id.f_relayOpenCloseTime);
		f_antifreeze = (FloorHeatSetItemView) findViewById(R.id.f_antifreeze);
		f_overtemperature_alarm = (FloorHeatSetItemView) findViewById(R.id.f_overtemperature_alarm);
		f_recovery = (FloorHeatSetItemView) findViewById(R.id.f_recovery);
		f_gearSetRange = (FloorHeatSetItemView) findViewById(R.id.f_gearSetRange);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResString(R.string.floorheat_set));
	}

	@Override
	public void sendDevice(TranDevice tranDevice) {
		// Presenter output leaves through the send method that this class calls but does not
		// define.
		send(tranDevice);
	}

	// endregion

	// region 接口回调
	@Override
	public void childType(int childType) {

	}

	/**
	 * Switch, lock, heater, mode, name, measured temperatures and online state are not shown on
	 * this screen, so these callbacks ignore them.
	 */
	@Override
	public void _switch(boolean isOpen) {
	}

	@Override
	public void _lock(boolean isOpen) {

	}

	@Override
	public void _heater_switch(boolean isOpen) {

	}

	@Override
	public void _antifreeze_switch(boolean isOpen) {

	}

	@Override
	public void _overtemperature_alarm_switch(boolean isOpen) {

	}

	@Override
	public void tempSetLowerRangeValue(int temp) {
		// Besides being displayed, this value becomes the lower limit of the indoor and surface
		// pickers the next time they open.
		this.lowerRangeValue = temp;
	}

	@Override
	public void surfaceTempSetUpperRangeValue(int temp) {
		// Also used as the upper limit of the surface picker.
		this.upperRangeValue = temp;
	}

	@Override
	public void startAndStopTemp(int temp) {
		this.startAndStopTemp = temp;
	}

	@Override
	public void relayOpenCloseTime(int temp) {
		this.relayOpenCloseTime = temp;
	}

	@Override
	public void tempSafeguard(int temp) {
		this.tempSafeguard = temp;
	}

	@Override
	public void tempDeviation(int temp) {
		this.tempDeviation = temp;
	}

	@Override
	public void gearSetRange(int range) {
		this.gearRange = range;
		// maxgearRange is recomputed at once so the time-gear limit follows the new range; for
		// example, a range of 2 yields 50.
		initGearPickData();
	}

	@Override
	public void indoorSetTemp(int temp) {
		this.indoorSetTemp = temp;
	}

	@Override
	public void indoorTemp(int temp) {
	}

	@Override
	public void surfaceSetTemp(int temp) {
		this.surfaceSetTemp = temp;
	}

	@Override
	public void surfaceTemp(int temp) {
	}

	@Override
	public void currentGear(int gear) {
		this.currentGear = gear;
	}

	@Override
	public void currentWorkMode(int iFloorHeatMode) {
	}

	@Override
	public void device_name(String name) {
	}

	@Override
	public void device_id_null() {
	}

	@Override
	public void device_null() {
	}

	@Override
	public void onDataCompleted() {
		// Cached values reach the views only here, so a callback that updates a field shows
		// nothing until this runs. The gear range is displayed one-based: a stored 0 appears as 1
		// followed by the gear label.
		f_timeGear.setItemDataText(currentGear + "T");
		f_gearSetRange.setItemDataText((gearRange + 1)
				+ getResString(R.string.floorheat_gear));
		f_tempSetLowerRangeValue.setItemDataText(lowerRangeValue + "°C");
		f_surfaceTempSetUpperRangeValue.setItemDataText(upperRangeValue + "°C");
		f_indoorSetTemp.setItemDataText(indoorSetTemp + "°C");
		f_surfaceSetTemp.setItemDataText(surfaceSetTemp + "°C");
		f_startAndStopTemp.setItemDataText(startAndStopTemp + "°C");
		f_tempSafeguard.setItemDataText(tempSafeguard + "°C");
		f_tempDeviation.setItemDataText(tempDeviation + "°C");
		f_relayOpenCloseTime.setItemDataText(relayOpenCloseTime + "s");
	}

	@Override
	public void device_isonline(boolean is) {

	}

	@Override
	public void onBackPressed() {
		// Closes directly, so the back key and the return icon behave the same.
		finish();
	}

	// endregion

	// region 点击相关
	public void onClick(View view) {
		// Each PickDialog is shown before it is configured. Each confirm parses the picked string
		// with Integer.valueOf, passes the number to the matching presenter setter (minus 1 for
		// the gear range) and dismisses the dialog. The last argument passes the cached current
		// value.
		switch (view.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.f_timeGear:
			final PickDialog pickDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			pickDialog.show();
			// Recomputed before the title and limit are built so they match the latest gearRange;
			// with gearRange 1 the picker spans 1 to 40T.
			initGearPickData();
			pickDialog.setTitle(getResString(R.string.floorheat_range) + "1-"
					+ maxgearRange + "T");
			pickDialog.setMinAndMaxValue(1, maxgearRange, "T",
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter.setCurrentGear(Integer.valueOf(sigleData));
							pickDialog.dismiss();
						}
					}, currentGear);
			break;
		case R.id.f_tempSetLowerRangeValue:
			final PickDialog LowerRangePickDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			LowerRangePickDialog.show();
			LowerRangePickDialog.setTitle(getResString(R.string.floorheat_range)
					+ "-9-20°C");
			// The fixed bounds -9 to 20 match the title text built just above.
			LowerRangePickDialog.setMinAndMaxValue(-9, 20, null,
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter.setTempSetLowerRangeValue(Integer
									.valueOf(sigleData));
							LowerRangePickDialog.dismiss();
						}
					}, lowerRangeValue);
			break;
		case R.id.f_surfaceTempSetUpperRangeValue:
			final PickDialog UpperRangePickDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			UpperRangePickDialog.show();
			UpperRangePickDialog.setTitle(getResString(R.string.floorheat_range)
					+ "21-80°C");
			UpperRangePickDialog.setMinAndMaxValue(21, 80, null,
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter.setSurfaceTempSetUpperRangeValue(Integer
									.valueOf(sigleData));
							UpperRangePickDialog.dismiss();
						}
					}, upperRangeValue);
			break;
		case R.id.f_startAndStopTemp:
			final PickDialog startAndStopDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			startAndStopDialog.show();
			startAndStopDialog.setTitle(getResString(R.string.floorheat_range)
					+ "2-5°C");
			startAndStopDialog.setMinAndMaxValue(2, 5, null,
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter.setStartAndStopTemp(Integer
									.valueOf(sigleData));
							startAndStopDialog.dismiss();
						}
					}, startAndStopTemp);
			break;
		case R.id.f_relayOpenCloseTime:
			final PickDialog relayDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			relayDialog.show();
			relayDialog.setTitle(getResString(R.string.floorheat_range)
					+ "0-60s");
			// The 0 to 60 bound is in seconds, matching the "s" unit that onDataCompleted shows
			// for this row.
			relayDialog.setMinAndMaxValue(0, 60, null,
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter.setRelayOpenCloseTime(Integer
									.valueOf(sigleData));
							relayDialog.dismiss();
						}
					}, relayOpenCloseTime);
			break;
		case R.id.f_tempSafeguard:
			final PickDialog safeDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			safeDialog.show();
			safeDialog.setTitle(getResString(R.string.floorheat_range)
					+ "60-80°C");
			safeDialog.setMinAndMaxValue(60, 80, null, new PickDialog.OnSelectItemListener() {

				@Override
				public void onSelectString(String sigleData, String[] moreData) {

				}

				@Override
				public void onConfirm(String sigleData, String[] moreData) {
					presenter.setTempSafeguard(Integer.valueOf(sigleData));
					safeDialog.dismiss();
				}
			}, tempSafeguard);
			break;
		case R.id.f_tempDeviation:
			final PickDialog deviationDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			deviationDialog.show();
			deviationDialog.setTitle(getResString(R.string.floorheat_range)
					+ "-5-5°C");
			// Negative offsets are allowed here, from -5 to 5°C.
			deviationDialog.setMinAndMaxValue(-5, 5, null,
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter.setTempDeviation(Integer
									.valueOf(sigleData));
							deviationDialog.dismiss();
						}
					}, tempDeviation);
			break;
		case R.id.f_indoorSetTemp:
			final PickDialog iSTPickDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			iSTPickDialog.show();
			iSTPickDialog
					.setTitle(getResString(R.string.floorheat_range)
							+ lowerRangeValue + "-30°C");
			iSTPickDialog.setSubTitle(getResString(R.string.floorheat_lower_range_value));
			// The minimum tracks the reported lower range value while the maximum is fixed at 30;
			// with lowerRangeValue 5 the choices are 5 to 30.
			iSTPickDialog.setMinAndMaxValue(lowerRangeValue, 30, null,
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter
									.setIndoorSetTemp(Integer.valueOf(sigleData));
							iSTPickDialog.dismiss();
						}
					}, indoorSetTemp);
			break;
		case R.id.f_surfaceSetTemp:
			final PickDialog sSTPickDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			sSTPickDialog.show();
			sSTPickDialog.setTitle(getResString(R.string.floorheat_range)
					+ lowerRangeValue + "-" + upperRangeValue + "°C");
			sSTPickDialog
					.setSubTitle(getResString(R.string.floorheat_upper_lower_range_value));
			// Both limits come from the device: lower 5 and upper 45 give the range 5 to 45°C,
			// with surfaceSetTemp passed as the current value.
			sSTPickDialog.setMinAndMaxValue(lowerRangeValue, upperRangeValue,
					null, new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							presenter.setSurfaceSetTemp(Integer
									.valueOf(sigleData));
							sSTPickDialog.dismiss();
						}
					}, surfaceSetTemp);
			break;
		case R.id.f_recovery:
			DialogWithOkAndCancel okAndCancel = new DialogWithOkAndCancel(
					FloorHeat_Set_Activity.this,
					context.getResources().getString(R.string.tip), getResString(R.string.floorheat_is_recovery_set),
					getResString(R.string.floorheat_cancel), getResString(R.string.floorheat_confirm),
					new DialogWithOkAndCancel.UpDataListener() {

						@Override
						public void Callback() {
							// Runs only after the user confirms the recovery prompt.
							presenter.setRecovery(true);
						}
					});
			okAndCancel.show();
			break;
		case R.id.f_gearSetRange:
			final PickDialog gearRangePickDialog = new PickDialog(
					FloorHeat_Set_Activity.this);
			gearRangePickDialog.show();
			gearRangePickDialog.setTitle(getResString(R.string.floorheat_range)
					+ "1-3" + getResString(R.string.floorheat_gear));
			// Picked one-based from 1 to 3 and stored zero-based; passing gearRange + 1 as the
			// current value keeps both sides aligned.
			gearRangePickDialog.setMinAndMaxValue(1, 3, getResString(R.string.floorheat_gear),
					new PickDialog.OnSelectItemListener() {

						@Override
						public void onSelectString(String sigleData,
								String[] moreData) {

						}

						@Override
						public void onConfirm(String sigleData,
								String[] moreData) {
							// Subtracting 1 turns a picked 3 into range 2 before it reaches the
							// presenter.
							presenter.setGearSetRange(Integer
									.valueOf(sigleData) - 1);
							gearRangePickDialog.dismiss();
						}
					}, gearRange + 1);
			break;
		default:
			break;

		}

	}

	private String getResString(int res) {
		return getResources().getString(res);
	}

	// endregion
	private void initGearPickData() {
		// Maps one-based ranges 1, 2 and 3 to time-gear ceilings of 30, 40 and 50; any other
		// gearRange leaves maxgearRange unchanged.
		switch (gearRange + 1) {
		case 1:
			maxgearRange = 30;
			break;
		case 2:
			maxgearRange = 40;
			break;
		case 3:
			maxgearRange = 50;
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops event delivery to the finishing activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * LAN control events are received but need no action on this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(
			LanDeviceControlEvent lanDeviceControlEvent) {

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(
			LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
		// Casts the event's server command to the online notification and compares only the first
		// device in its list with this screen's id; a match passes the id to the presenter again.
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent
				.getServerCmd();
		if (device_id.equals(cmdfc.getDeviceList().get(0).getId()))
			presenter.setDiviceId(device_id);
	}
}
