/*
 * Shows and controls one floor-heating device, chosen by the "device_id" intent extra. Status
 * arrives through the IFloorHeatView callbacks, which cache values in fields or set widget states;
 * currentWorkMode and onDataCompleted then redraw the screen from that cache. Whenever a control
 * result, online notice or LAN status event names this device, the id is passed to the presenter
 * again, the same call onStart makes. The mode the user has picked (currentSelectWorkMode) is kept
 * apart from the mode the device reports (currentWorkMode). The start button's tag and the model
 * field link the two to decide whether the button is shown and whether it is reset. onStart also
 * sends a CMD66 "load" request, and its CMD67 reply sets the alarm text.
 */
package com.prirolia.activities.floorheat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.activities.floorheat.presenter.FloorHeatPresenter;
import com.prirolia.activities.floorheat.view.IFloorHeatView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.SharePreferenceUtil;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;
import java.util.Map;

/**
 * Mode numbers used throughout are 0 for surface temperature, 1 for indoor temperature and 3 for
 * time control; no other value selects a tab or label.
 */
public class FloorHeat_MainActivity extends ParActivity implements IFloorHeatView {

    private TextView tv_title;

    private TextView txt_mode_indoor_temp;
    private TextView txt_mode_surface_temp;
    private TextView txt_mode_time_control_temp;

    private ImageView img_switch;
    private ImageView img_lock;

    private TextView txt_set_temp_hint;
    private TextView txt_check_temp_hint;
    private TextView txt_set_temp_value;
    private Button btn_start_up;

    private TextView txt_current_mode;
    private TextView txt_heater_state;
    private TextView txt_alarm;

    private String device_id;
    /**
     * Mode last reported by the device; only changed through the currentWorkMode callback.
     */
    private int currentWorkMode;
    /**
     * Mode tab picked on screen, which may differ from the running mode until the start button
     * sends it.
     */
    private int currentSelectWorkMode;
    private int currentGear;
    private int gearSetRange;
    private int indoorSetTemp;
    private int indoorTemp;
    private int surfaceSetTemp;
    private int surfaceTemp;
    private boolean deviceIsOnline;
    private FloorHeatPresenter presenter;
    private SharePreferenceUtil preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floorheat_main);
        device_id = getIntent().getStringExtra("device_id");
        // Registered here and unregistered in onDestroy, so the two subscriber methods only run
        // while this activity exists.
        EventBus.getDefault().register(this);
        // Views must be found before initData, because the callbacks it sets up write to them.
        initView();
        initData();
    }

    private void initData() {
        // Starts on indoor mode, matching the indoor tab that initView marks as selected.
        currentSelectWorkMode = 1;
        // The presenter is built here in onCreate so it already exists when onStart calls
        // setDiviceId on it.
        presenter = new FloorHeatPresenter(this, this);
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                // arg1 carries the server command number; only command 09, a control result, is
                // handled. A result for this device makes the presenter reload it, and results for
                // other devices are ignored.
                switch (msg.arg1) {
                    case 9:
                        CMD09_ServerControlResult cmd09_ServerControlResult = (CMD09_ServerControlResult) msg.obj;
                        if (device_id.equals(cmd09_ServerControlResult.getStatus().getId())) {
                            presenter.setDiviceId(device_id);
                        }
                        break;
                }
            }
        });
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_mode_indoor_temp = (TextView) findViewById(R.id.txt_mode_indoor_temp);
        txt_mode_surface_temp = (TextView) findViewById(R.id.txt_mode_surface_temp);
        txt_mode_time_control_temp = (TextView) findViewById(R.id.txt_mode_time_control_temp);

        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_lock = (ImageView) findViewById(R.id.img_lock);

        txt_set_temp_hint = (TextView) findViewById(R.id.txt_set_temp_hint);
        txt_check_temp_hint = (TextView) findViewById(R.id.txt_check_temp_hint);
        txt_set_temp_value = (TextView) findViewById(R.id.txt_set_temp_value);
        btn_start_up = (Button) findViewById(R.id.btn_start_up);

        txt_current_mode = (TextView) findViewById(R.id.txt_current_mode);
        txt_heater_state = (TextView) findViewById(R.id.txt_heater_state);
        txt_alarm = (TextView) findViewById(R.id.txt_alarm);

        // The only tab shown as selected before any data arrives, in step with
        // currentSelectWorkMode being 1.
        txt_mode_indoor_temp.setSelected(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, not just the first, so state is requested again
        // after visiting the settings, timer or message screens.
        presenter.setDiviceId(device_id);
        CMD66_EditAdditionalInfo load = new CMD66_EditAdditionalInfo();
        // The "load" act asks the server for the device's extra info; the reply is handled in
        // receiveCMD67.
        load.setAct("load");
        load.setId(device_id);
        PublicCmdHelper.getInstance().sendCmd(load);
    }

    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        // Every device in the notification is checked.
        if (cmdfc.lists(device_id)) {
            presenter.setDiviceId(device_id);
        }
    }

    @Override
    protected void receiveCMD67(Message msg) {
        super.receiveCMD67(msg);
        CMD67_ServerEditAdditionalInfo cmd67_ServerEditAdditionalInfo = (CMD67_ServerEditAdditionalInfo) msg.obj;
        Map<String, String> infoMap = cmd67_ServerEditAdditionalInfo.getInfo();
        // Defaults to false, so a reply without a WeChatAlarmEnable key shows the disabled text.
        boolean info = false;
        Iterator<Map.Entry<String, String>> iterator = infoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> stringStringEntry = iterator.next();
            if (stringStringEntry.getKey().equals("WeChatAlarmEnable")) {
                // Only the exact string "false" counts as off; any other value, such as "true" or
                // "1", counts as on.
                if (stringStringEntry.getValue().equals("false")) {
                    info = false;
                } else {
                    info = true;
                }
            }
        }
        if (info) {
            txt_alarm.setText(getResString(R.string.floorheat_normal));
        } else {
            txt_alarm.setText(getResString(R.string.floorheat_disable));
        }
    }

    @Override
    public void sendDevice(TranDevice tranDevice) {
        // Hands the built device object to ParActivity's send.
        send(tranDevice);
    }

    @Override
    public void childType(int childType) {

    }

    @Override
    public void _switch(boolean b) {
        img_switch.setSelected(b);
        // When power is off, the tag becomes -1, which matches no mode. refreshStarUpBtn then
        // treats any selected tab as not started, and the button goes back to its start text.
        if (!img_switch.isSelected()) {
            btn_start_up.setTag(-1);
            btn_start_up.setSelected(false);
            btn_start_up.setText(getResString(R.string.floorheat_start_up));
        }
    }

    @Override
    public void _lock(boolean b) {
        img_lock.setSelected(b);
    }

    @Override
    public void _heater_switch(boolean b) {
        if (b) {//加热开
            txt_heater_state.setText(getResString(R.string.floorheat_heater_state_on));
        } else {//加热关
            txt_heater_state.setText(getResString(R.string.floorheat_heater_state_off));
        }
    }

    @Override
    public void _antifreeze_switch(boolean b) {

    }

    @Override
    public void _overtemperature_alarm_switch(boolean b) {

    }

    @Override
    public void tempSetLowerRangeValue(int tempSetLowerRangeValue) {

    }

    @Override
    public void surfaceTempSetUpperRangeValue(int surfaceTempSetUpperRangeValue) {

    }

    @Override
    public void startAndStopTemp(int startAndStopTemp) {

    }

    @Override
    public void relayOpenCloseTime(int relayOpenCloseTime) {

    }

    @Override
    public void tempSafeguard(int tempSafeguard) {

    }

    @Override
    public void tempDeviation(int tempDeviation) {

    }

    /**
     * These setters only cache values; nothing is redrawn until currentWorkMode or onDataCompleted
     * runs.
     */
    @Override
    public void gearSetRange(int gearSetRange) {
        this.gearSetRange = gearSetRange;
    }

    @Override
    public void indoorSetTemp(int turnHotSetTemp) {
        indoorSetTemp = turnHotSetTemp;
    }

    @Override
    public void indoorTemp(int turnHotTemp) {
        indoorTemp = turnHotTemp;
    }

    @Override
    public void surfaceSetTemp(int turnWindSetTemp) {
        surfaceSetTemp = turnWindSetTemp;
    }

    @Override
    public void surfaceTemp(int turnWindTemp) {
        surfaceTemp = turnWindTemp;
    }

    @Override
    public void currentGear(int currentStall) {
        currentGear = currentStall;
    }

    /**
     * Groups the running mode: 1 for the temperature modes 0 and 1, and 2 for time control 3. It
     * stays 0 until power-on is seen with a known mode.
     */
    private int model;

    @Override
    public void currentWorkMode(int iFloorHeatMode) {
        currentWorkMode = iFloorHeatMode;
        // Tag and model follow the reported mode only while power is on. When power is off, the -1
        // tag set in _switch stays.
        if (img_switch.isSelected()) {
            btn_start_up.setTag(currentWorkMode);
            switch (currentWorkMode) {
                // Indoor and surface share group 1, so the start button stays visible when the
                // user moves between those two tabs.
                case 0:
                case 1:
                    model = 1;
                    break;
                case 3:
                    model = 2;
                    break;
            }
        }
        // Button visibility comes first, then the tabs and values, then the button's text.
        showAndHideBtn();
        refreshModeUI();
        refreshStarUpBtn();
    }

    private void showAndHideBtn() {
        // Hides the start button only when the device is online and on, and the selected tab is in
        // the other group from the running mode. For example, with indoor running (model 1),
        // picking time control (3) hides it, and picking surface (0) leaves it shown. When the
        // device is offline or off, the button is always visible.
        if (deviceIsOnline && img_switch.isSelected() && model == 1 && currentSelectWorkMode == 3) {
            btn_start_up.setVisibility(View.GONE);
        } else if (deviceIsOnline && img_switch.isSelected() && model == 2 && currentSelectWorkMode == 1) {
            btn_start_up.setVisibility(View.GONE);
        } else if (deviceIsOnline && img_switch.isSelected() && model == 2 && currentSelectWorkMode == 0) {
            btn_start_up.setVisibility(View.GONE);
        } else {
            btn_start_up.setVisibility(View.VISIBLE);
        }
    }

    private void setCurrentWorkMode(int selectWorkMode) {
        // All tabs are cleared first, so exactly one is selected for modes 0, 1 and 3. Any other
        // value leaves none selected and the texts unchanged.
        initModeBtnState();
        switch (selectWorkMode) {
            case 0:
                txt_mode_surface_temp.setSelected(true);
                setModeUI(getResString(R.string.floorheat_set_temp_hint), getResString(R.string.floorheat_check_temp_hint), surfaceSetTemp, surfaceTemp + "\u00b0C");
                break;
            case 1:
                txt_mode_indoor_temp.setSelected(true);
                setModeUI(getResString(R.string.floorheat_set_temp_hint), getResString(R.string.floorheat_check_temp_hint), indoorSetTemp, indoorTemp + "\u00b0C");
                break;
            case 3:
                txt_mode_time_control_temp.setSelected(true);
                // Time control shows the current gear as the value and the gear range plus the
                // gear unit as the check line, instead of temperatures.
                setModeUI(getResString(R.string.floorheat_set_gear_hint), getResString(R.string.floorheat_gear_hint), currentGear, gearSetRange + getResString(R.string.floorheat_gear));
                break;
        }
    }

    private void refreshModeUI() {
        setCurrentWorkMode(currentSelectWorkMode);
    }

    public void initModeBtnState() {
        txt_mode_indoor_temp.setSelected(false);
        txt_mode_surface_temp.setSelected(false);
        txt_mode_time_control_temp.setSelected(false);
    }

    private void setModeUI(String setTempHint, String checkTempHint, int value, String checkTempValue) {
        txt_set_temp_hint.setText(setTempHint);
        // The hint and value are joined directly, for example the hint followed by "25°C".
        txt_check_temp_hint.setText(checkTempHint + checkTempValue);
        txt_set_temp_value.setText(String.valueOf(value));
    }

    private String getResString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void device_name(String device_name) {
        tv_title.setText(device_name);
    }

    @Override
    public void device_id_null() {

    }

    @Override
    public void device_null() {

    }

    @Override
    public void onDataCompleted() {
        if (!deviceIsOnline) {

        }
        // Fills the tabs from the cached values before setting the mode label, so the label
        // follows the reported mode while the tabs follow the user's pick.
        refreshModeUI();
        if (!img_switch.isSelected()) {
            txt_current_mode.setText(getResString(R.string.floorheat_closed));
        } else {
            switch (currentWorkMode) {
                case 0:
                    txt_current_mode.setText(getResString(R.string.floorheat_floor_model));
                    break;
                case 1:
                    txt_current_mode.setText(getResString(R.string.floorheat_indoor_model));
                    break;
                case 3:
                    txt_current_mode.setText(getResString(R.string.floorheat_time_model));
                    break;
            }
        }
    }

    @Override
    public void device_isonline(boolean isonline) {
        deviceIsOnline = isonline;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back behaviour.
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.txt_right:
                Intent msg = new Intent(this, Device_MsgActivity.class);
                msg.putExtra("device_id", device_id);
                startActivity(msg);
                break;
            case R.id.img_set:
                Intent intent = new Intent(this, FloorHeat_Set_Activity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.img_switch:
                // Sends the opposite of the switch's current state. img_switch is not toggled
                // here; its state changes when _switch is called back.
                presenter.setSwitch(!img_switch.isSelected());
                // If the switch shows on when this runs, the start button is reset to its
                // unstarted text.
                if (img_switch.isSelected()) {
                    btn_start_up.setSelected(false);
                    btn_start_up.setText(getResString(R.string.floorheat_start_up));
                }
                break;
            case R.id.img_time:
                Intent toTime = new Intent(this, TimerActivity.class);
                toTime.putExtra("device_id", device_id);
                startActivity(toTime);
                break;
            case R.id.img_lock:
                // Only when locking, and only the first time ever, a hint dialog is shown. The
                // "isOpenLock" flag in the "floorHeat" preferences is set before the dialog, so it
                // never shows again.
                if (!img_lock.isSelected()) {
                    if (preference == null) {
                        preference = new SharePreferenceUtil(this, "floorHeat");
                    }
                    boolean isOpenLock = preference.getBoolean("isOpenLock", false);
                    if (!isOpenLock) {
                        preference.putBoolean("isOpenLock", true);
                        DialogWithCancel dialogWithCancel = new DialogWithCancel(this, getResString(R.string.floorheat_lock_hint));
                        dialogWithCancel.show();
                    }
                }
                // Unlike the power switch, the lock icon is toggled at once and then the new state
                // is sent.
                img_lock.setSelected(!img_lock.isSelected());
                presenter.setLock(img_lock.isSelected());
                break;
            case R.id.btn_start_up:
                if (!btn_start_up.isSelected()) {
                    // Starting a mode needs power on; otherwise a toast is shown and nothing is
                    // sent.
                    if (!img_switch.isSelected()) {
                        Util.showToast(this, getResString(R.string.floorheat_total_switch_hint));
                        return;
                    }
                    // Tagging the button with the chosen mode before sending keeps
                    // refreshStarUpBtn from resetting it while that tab stays selected.
                    btn_start_up.setTag(currentSelectWorkMode);
                    presenter.setWorkMode(currentSelectWorkMode);
                }
                break;
            case R.id.txt_mode_indoor_temp:
                // Tab taps only change the selection and redraw; nothing is sent until the start
                // button is pressed.
                currentSelectWorkMode = 1;
                showAndHideBtn();
                refreshStarUpBtn();
                refreshModeUI();
                break;
            case R.id.txt_mode_surface_temp:
                currentSelectWorkMode = 0;
                showAndHideBtn();
                refreshStarUpBtn();
                refreshModeUI();
                break;
            case R.id.txt_mode_time_control_temp:
                currentSelectWorkMode = 3;
                showAndHideBtn();
                refreshStarUpBtn();
                refreshModeUI();
                break;
        }
    }

    /**
     * Resets the button when its tag, which is the mode last started or reported, differs from the
     * selected tab. For example, tag 1 with tab 3 selected resets it. A null tag means no mode has
     * been recorded yet, so nothing changes.
     */
    private void refreshStarUpBtn() {
        Object tag = btn_start_up.getTag();
        if (tag != null) {
            if ((int) tag != currentSelectWorkMode) {
                btn_start_up.setSelected(false);
                btn_start_up.setText(getResString(R.string.floorheat_start_up));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the handler may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        // The server command is cast to an online notice without a type check.
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();

        // Compares only the first device in the notice's list with this screen's device.
        if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
            presenter.setDiviceId(device_id);
        }
    }


}
