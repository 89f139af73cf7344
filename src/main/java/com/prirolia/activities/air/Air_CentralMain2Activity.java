/*
 * Shows and controls one central air-conditioning unit, identified by the "device_id" intent
 * extra. Air_CentralPresenter is bound to that id and reports state back through obtainData, which
 * fills the title, power button, mode, wind speed, room temperature and target temperature. User
 * clicks go the other way: power, mode, wind speed and temperature changes are passed to the
 * presenter, while the timer and message pages are opened with the same id. Control results and
 * online notifications, arriving through the handler callback or over EventBus for the LAN, are
 * filtered by device id and passed back to presenter.setDiviceId. The EventBus registration made
 * in onCreate is paired with unregistration in onDestroy.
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

import com.prirolia.activities.air.presenter.Air_CentralPresenter;
import com.prirolia.activities.air.view.IAir_CentralView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.dialog.DialogAir;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中央空调主页面
 */
public class Air_CentralMain2Activity extends ParActivity implements IAir_CentralView, View.OnClickListener {

    /**
     * Read once from the intent in onCreate and used both to bind the presenter and to filter
     * incoming results; the result handlers call device_id.equals, so it must be non-null by the
     * time a result arrives.
     */
    private String device_id;
    private ImageView iv_temp_subtract, iv_temp_add, iv_timer, iv_mode, iv_wind_speed, iv_na;
    private TextView tv_temp, tv_setTemp, tv_mode, tv_wind_speed, tv_title, txt_check_temp_hint, tv_switch_state;
    private Button btn_start_up;
    private Air_CentralPresenter presenter;
    /**
     * Last power state reported by obtainData; the temperature buttons change the target only
     * while it is true.
     */
    private boolean aSwitch;
    /**
     * -1 marks a limit as not yet loaded, and obtainData replaces both from the presenter.
     * current_setTemp is the local target that the plus and minus buttons change and send.
     */
    private int min_temp = -1, max_temp = -1, current_setTemp;
    /**
     * False until the first obtainData call seeds current_setTemp; after that, reported targets no
     * longer overwrite the local value.
     */
    private boolean isFirst;
    /**
     * Shown as a toast when a temperature button is pressed while the unit is off.
     */
    private String hint = "请先打开空调";

    /**
     * Localized mode labels, resolved when the instance is built; the mode dialog matches names
     * from the presenter's list against these exact strings to pick an icon.
     */
    private String auto = Utils.getResString(R.string.air_model_auto);
    private String make_cold = Utils.getResString(R.string.air_model_make_cold);
    private String remove_wet = Utils.getResString(R.string.air_model_remove_wet);
    private String make_hot = Utils.getResString(R.string.air_model_make_hot);
    private String song_wind = Utils.getResString(R.string.air_model_song_wind);

    /**
     * Wind-speed labels, compared the same way by the wind-speed dialog.
     */
    private String high = Utils.getResString(R.string.air_wind_speed_high);
    private String middle = Utils.getResString(R.string.air_wind_speed_middle);
    private String low = Utils.getResString(R.string.air_wind_speed_low);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_central_2);

        this.device_id = getIntent().getStringExtra("device_id");

        EventBus.getDefault().register(this);
        // Views are looked up before the presenter is created, so any callback into this view,
        // such as obtainData, finds its fields set.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        iv_na = (ImageView) findViewById(R.id.iv_na);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_switch_state = (TextView) findViewById(R.id.tv_switch_state);
        tv_wind_speed = (TextView) findViewById(R.id.tv_wind_speed);
        iv_temp_subtract = (ImageView) findViewById(R.id.iv_temp_subtract);
        iv_temp_add = (ImageView) findViewById(R.id.iv_temp_add);
        tv_setTemp = (TextView) findViewById(R.id.tv_setTemp);
        iv_wind_speed = (ImageView) findViewById(R.id.iv_wind_speed);
        iv_mode = (ImageView) findViewById(R.id.iv_mode);
        iv_timer = (ImageView) findViewById(R.id.iv_timer);
        txt_check_temp_hint = (TextView) findViewById(R.id.txt_check_temp_hint);
        btn_start_up = (Button) findViewById(R.id.btn_start_up);
    }

    private void initData() {
        presenter = new Air_CentralPresenter(this);
        // Result and notification handlers repeat this same call when a change for this device
        // arrives.
        presenter.setDiviceId(device_id);

    }

    // 初始化事件
    private void initListener() {
        iv_temp_subtract.setOnClickListener(this);
        iv_temp_add.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        iv_mode.setOnClickListener(this);
        iv_wind_speed.setOnClickListener(this);

        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                // arg1 carries the command number; only 9, a control result, is handled, and only
                // when its status id equals this page's device.
                switch (msg.arg1) {
                    case 9: {
                        CMD09_ServerControlResult p = (CMD09_ServerControlResult) msg.obj;
                        if (device_id.equals(p.getStatus().getId())) {
                            presenter.setDiviceId(device_id);
                        }
                        break;
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.txt_right:
                intent = new Intent(this, Device_MsgActivity.class).putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.btn_start_up:
                // The button's selected flag mirrors the last reported power state, set in
                // obtainData, so this asks for the opposite state.
                presenter.setSwitch(!btn_start_up.isSelected());
                break;
            case R.id.iv_timer:
                intent = new Intent(this, TimerActivity.class).putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.iv_wind_speed: {
                // The dialog is shown before it is filled; an exception while reading the
                // presenter's list or its JSON closes it again.
                final DialogAir dialog = new DialogAir(this);
                dialog.show();
                try {
                    List<JSONObject> wind_speed = presenter.getWind_speed();
                    String currentMode = tv_wind_speed.getText().toString().trim();

                    // One row per entry whose "name" equals one of the four labels; an entry with
                    // any other name gets no row. The high, middle and low rows have four spaces
                    // appended to their text, the auto row does not.
                    for (int i = 0; i < wind_speed.size(); i++) {
                        JSONObject jsonObject = wind_speed.get(i);
                        LinearLayout layout = null;
                        String mode_name = jsonObject.getString("name");
                        if (auto.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_auto, auto);
                        } else if (high.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_high, (high + "    "));
                        } else if (middle.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_middle, (middle + "    "));
                        } else if (low.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_low, (low + "    "));
                        }
                        if (layout != null) {
                            // The row keeps its JSON entry so the click handler can later read the
                            // code to send.
                            layout.setTag(jsonObject);
                        }
                    }

                    LinearLayout layout_contain = dialog.getLayout_contain();
                    int childCount = layout_contain.getChildCount();
                    // Each child of the container gets a handler that sends its row's "code" and
                    // closes the dialog; a JSONException there also closes it, without sending.
                    for (int i = 0; i < childCount; i++) {
                        final View childAt = layout_contain.getChildAt(i);
                        childAt.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    String code = ((JSONObject) childAt.getTag()).getString("code");
                                    presenter.setWind_speed(code);
                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                }

                break;
            }
            case R.id.iv_mode: {
                final DialogAir dialog = new DialogAir(this);
                dialog.show();
                try {

                    // Same flow as the wind-speed dialog, but entries are matched by "mode_name"
                    // and the value sent is "mode_code".
                    List<JSONObject> mode = presenter.getMode();
                    String currentMode = tv_mode.getText().toString().trim();

                    for (int i = 0; i < mode.size(); i++) {
                        JSONObject jsonObject = mode.get(i);
                        LinearLayout layout = null;
                        String mode_name = jsonObject.getString("mode_name");

                        if (auto.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_auto, auto);
                        } else if (make_cold.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_make_cold, make_cold);
                        } else if (remove_wet.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_remove_wet, remove_wet);
                        } else if (make_hot.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_make_hot, make_hot);
                        } else if (song_wind.equals(mode_name)) {
                            layout = dialog.setView(R.drawable.selector_air_high, song_wind);
                        }
                        if (layout != null) {
                            layout.setTag(jsonObject);
                        }
                    }

                    LinearLayout layout_contain = dialog.getLayout_contain();
                    int childCount = layout_contain.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final View childAt = layout_contain.getChildAt(i);
                        childAt.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    String code = ((JSONObject) childAt.getTag()).getString("mode_code");
                                    presenter.setMode(code);
                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    dialog.dismiss();
                }
                break;
            }
            case R.id.iv_temp_add:
                // The local target moves first and the display and button states update before the
                // presenter is told. Example: with limits 16 and 30 and a target of 29, one press
                // makes 30 and updateSetTempUI disables this button.
                if (aSwitch) {
                    current_setTemp++;
                    updateSetTempUI();
                    presenter.setTemp(current_setTemp);
                } else {
                    Util.showToast(MyApplication.getInstance(), hint);
                }
                break;
            case R.id.iv_temp_subtract:
                if (aSwitch) {
                    // Mirrors raising: when the target reaches min_temp the minus button is
                    // disabled.
                    current_setTemp--;
                    updateSetTempUI();
                    presenter.setTemp(current_setTemp);
                } else {
                    Util.showToast(MyApplication.getInstance(), hint);
                }
                break;
        }
    }

    @Override
    public void device_null() {

    }

    @Override
    public void device_id_null() {
        // Shows the er113 message when the presenter reports that no device id is set.
        Util.showToast(context, context.getResources().getString(R.string.er113));
    }

    @Override
    public void obtainData(TranDevice tranDevice, int childType, int version, int roomTemp, boolean aSwitch, String mode_str, String windSpeed_str, int setTemp) {
        // Stored so the temperature buttons know whether they may act.
        this.aSwitch = aSwitch;
        tv_title.setText(tranDevice.getName());

        // Limits are fetched only while either is still -1, so later reports reuse the pair the
        // presenter gave at that point.
        if (min_temp == -1 || max_temp == -1) {
            min_temp = presenter.getMIN_setTemp();
            max_temp = presenter.getMAX_setTemp();
        }

        // An in-range target is shown, otherwise the N/A image replaces it. Only the first report
        // seeds current_setTemp, falling back to 26 when the reported value is out of range; for
        // example, limits 16 to 30 and a reported 0 give a local target of 26.
        if (setTemp >= min_temp && setTemp <= max_temp) {
            tv_temp.setVisibility(View.VISIBLE);
            iv_na.setVisibility(View.GONE);
            tv_temp.setText(String.valueOf(setTemp));
            if (!isFirst) {
                isFirst = !isFirst;
                current_setTemp = setTemp;
            }
        } else {
            tv_temp.setVisibility(View.GONE);
            iv_na.setVisibility(View.VISIBLE);
            if (!isFirst) {
                isFirst = !isFirst;
                current_setTemp = 26;
            }
        }

        updateSetTempUI();

        // Runs after the range check and decides the final visibility: when on, the temperature
        // text shows even if the range check hid it; when off, the N/A image shows regardless of
        // the target.
        if (aSwitch) {
            btn_start_up.setSelected(true);
            btn_start_up.setText("关闭");
            tv_switch_state.setText("开启");
            tv_temp.setVisibility(View.VISIBLE);
            iv_na.setVisibility(View.GONE);

        } else {
            btn_start_up.setSelected(false);
            btn_start_up.setText("开启");
            tv_switch_state.setText("关闭");
            tv_temp.setVisibility(View.GONE);
            iv_na.setVisibility(View.VISIBLE);

        }

        // "- -" is treated as no value, so the previous mode text stays on screen.
        if (!"- -".equals(mode_str)) {
            tv_mode.setText(mode_str);
        }

        // The same "- -" rule keeps the previous wind-speed text.
        if (!"- -".equals(windSpeed_str)) {
            tv_wind_speed.setText(windSpeed_str);
        }

        // The room temperature is appended with a degree sign, so a roomTemp of 24 ends the hint
        // with "24°C".
        txt_check_temp_hint.setText(getResString(R.string.floorheat_check_temp_hint) + roomTemp + "°C");
    }

    private void updateSetTempUI() {
        // A button is disabled only on exact equality with a limit, so a target outside the range
        // leaves both buttons enabled.
        if (current_setTemp == min_temp) {
            iv_temp_subtract.setEnabled(false);
        } else {
            iv_temp_subtract.setEnabled(true);
        }
        if (current_setTemp == max_temp) {
            iv_temp_add.setEnabled(false);
        } else {
            iv_temp_add.setEnabled(true);
        }
        tv_setTemp.setText(String.valueOf(current_setTemp));
    }

    /**
     * Reads from this activity's resources, unlike the Utils.getResString calls used for the label
     * fields.
     */
    public String getResString(int res) {
        return getResources().getString(res);
    }

    @Override
    public void sendDevice(TranDevice tranDevice) {
        // Hands the presenter's device to the send method inherited from ParActivity.
        send(tranDevice);
    }

    @Override
    public void receiveCMDFC(Message msg) {
        // The base handling runs first, then this page's id filter.
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline p = (CMDFC_ServerNotifiOnline) msg.obj;
        // Every device in the online notification is compared with this page's device.
        if (p.lists(device_id)) {
            presenter.setDiviceId(device_id);
        }
    }

    // 局域网功能 手机控制硬件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        // Any progress dialog is closed first, then the same id filter as the handler's case 9 is
        // applied to the LAN result.
        Util.cancelProgressDialog(context);
        CMD09_ServerControlResult p = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
        if (device_id.equals(p.getStatus().getId())) {
            presenter.setDiviceId(device_id);
        }
    }

    // 更新设备状态
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        // A LAN status push ends any waiting dialog and, as in receiveCMDFC, is matched
        // against every device in its list.
        Util.cancelProgressDialog(context);
        CMDFC_ServerNotifiOnline p = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
        if (p.lists(device_id)) {
            presenter.setDiviceId(device_id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from calling the @Subscribe methods once this activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
