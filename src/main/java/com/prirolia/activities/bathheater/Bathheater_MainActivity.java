/*
 * Control screen for one bath heater, chosen by the device_id extra. The five switches send their
 * new states to the presenter, and the presenter pushes device state back through the
 * BathheaterView setters, each of which posts a Message that the activity's handler turns into a
 * widget update. Base-class callback 9, and EventBus control results and online notices naming
 * this device, make the presenter reload its data and redraw. The presenter timer starts on resume
 * and is cancelled on destroy, together with the EventBus unregister.
 */
package com.prirolia.activities.bathheater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.bathheater.presenter.BathheaterPresenter;
import com.prirolia.activities.bathheater.view.BathheaterView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class Bathheater_MainActivity extends ParActivity implements View.OnClickListener, BathheaterView {

    /**
     * The field initializer runs with the activity instance, so context is this activity itself.
     */
    private Context context = this;
    private TextView txt_title;
    private TextView txt_temp;
    private TextView txt_device_temp;
    private WiperSwitch wiperSwitch_warmone, wiperSwitch_warmtwo, wiperSwitch_ventilatio, wiperSwitch_blow, wiperSwitch_light;
    private String device_id;

    private BathheaterPresenter bathheaterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bath_heater);
        // Compared against ids in incoming events and forwarded to the timer, settings and message
        // screens.
        device_id = getIntent().getStringExtra("device_id");
        // Registration here is paired with the unregister in onDestroy; both subscriber methods
        // are delivered on the main thread.
        EventBus.getDefault().register(this);

        // Created before findView, since each switch listener calls into the presenter.
        bathheaterPresenter = new BathheaterPresenter(context, this);

        findView();
        init();

        // Base-class handler callback: only arg1 9 reloads device data and redraws; other values
        // are ignored.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        bathheaterPresenter.initData();
                        bathheaterPresenter.refreshView();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Order matters: the presenter is initialized, its data loaded, then pushed to the view
     * through the setters below.
     */
    public void init() {
        bathheaterPresenter.init();
        bathheaterPresenter.initData();
        bathheaterPresenter.refreshView();
    }

    public void findView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_temp = (TextView) findViewById(R.id.txt_temp);
        txt_device_temp = (TextView) findViewById(R.id.txt_device_temp);
        wiperSwitch_warmone = (WiperSwitch) findViewById(R.id.wiperSwitch_warmone);
        wiperSwitch_warmtwo = (WiperSwitch) findViewById(R.id.wiperSwitch_warmtwo);
        wiperSwitch_ventilatio = (WiperSwitch) findViewById(R.id.wiperSwitch_ventilatio);
        wiperSwitch_blow = (WiperSwitch) findViewById(R.id.wiperSwitch_blow);
        wiperSwitch_light = (WiperSwitch) findViewById(R.id.wiperSwitch_light);

        // Each switch reports its new state straight to the matching presenter control call.
        wiperSwitch_warmone.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                bathheaterPresenter.controlWarmOne(CheckState);
            }
        });

        wiperSwitch_warmtwo.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                bathheaterPresenter.controlWarmTwo(CheckState);
            }
        });

        wiperSwitch_ventilatio.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                bathheaterPresenter.controlVentilation(CheckState);
            }
        });

        wiperSwitch_blow.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                bathheaterPresenter.controlBlow(CheckState);
            }
        });

        wiperSwitch_light.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                bathheaterPresenter.controlLight(CheckState);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume but cancelled only in onDestroy, so startTimer is called again
        // each time the user returns from another screen.
        bathheaterPresenter.startTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return://返回
                onBackPressed();
                break;
            case R.id.img_time://定时
                Intent intent1 = new Intent(this, TimerActivity.class);
                intent1.putExtra("device_id", device_id);
                startActivity(intent1);
                break;
            case R.id.img_setting://设置
                Intent intent2 = new Intent(this, Bathheater_SetActivity.class);
                intent2.putExtra("device_id", device_id);
                startActivity(intent2);
                break;
            case R.id.img_remote_control://匹配
                // Pairing goes through the base class with the presenter's transfer device;
                // success arrives in lanMatchSuccess.
                sendMatchData(bathheaterPresenter.getTranDevice(), 128);
                break;
            case R.id.txt_right://跳转到设备消息
                Intent intent = new Intent(this, Device_MsgActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and the EventBus subscription removed before super.onDestroy.
        bathheaterPresenter.cancelTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设备控制回调
     *
     * @param lanDeviceControlEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            // Control results for other devices are ignored; a match reloads and redraws.
            if (device_id.equals(cmd09.getStatus().getId())) {
                bathheaterPresenter.initData();
                bathheaterPresenter.refreshView();
            }
        }
    }

    /**
     * 设备上下线广播
     *
     * @param lanDeviceStatusChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            // Every device in the list is compared, so this device at any position causes a
            // refresh. An empty list causes no refresh.
            if (cmd.lists(device_id)) {
                bathheaterPresenter.initData();
                bathheaterPresenter.refreshView();
            }
        }
    }

    @Override
    protected void lanMatchSuccess() {
        super.lanMatchSuccess();
        // Posted through the handler so the toast is shown on the main thread, whatever thread
        // reports the match.
        handler.sendEmptyMessage(8);
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * messages run there. Codes: 0 light, 1 blow, 2 ventilation, 3 second warmer, 4 first warmer,
     * 5 no-temperature text, 6 room temperature, 7 title, 8 pairing toast, 9 device temperature,
     * 10 overheat color.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Cases 0 to 4 unbox msg.obj as Boolean, matching the boolean setters below.
                    wiperSwitch_light.setChecked((Boolean) msg.obj);
                    break;
                case 1:
                    wiperSwitch_blow.setChecked((Boolean) msg.obj);
                    break;
                case 2:
                    wiperSwitch_ventilatio.setChecked((Boolean) msg.obj);
                    break;
                case 3:
                    wiperSwitch_warmtwo.setChecked((Boolean) msg.obj);
                    break;
                case 4:
                    wiperSwitch_warmone.setChecked((Boolean) msg.obj);
                    break;
                case 5:
                    txt_temp.setText(context.getResources().getString(R.string.not_test_current_room_temp));
                    break;
                case 6:
                    // The value gets a degree sign: setTemp("24") shows "24°C".
                    txt_temp.setText(msg.obj + "\u00b0C");
                    break;
                case 7:
                    txt_title.setText(String.valueOf(msg.obj));
                    break;
                case 8:
                    Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
                    break;
                case 9:
                    txt_device_temp.setText(msg.obj + "\u00b0C");
                    break;
                case 10:
                    // true turns the device temperature red for overheating; false restores gray.
                    if ((Boolean) msg.obj) {
                        txt_device_temp.setTextColor(context.getResources().getColor(R.color.color_overheated_red));
                    } else {
                        txt_device_temp.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lets the presenter learn which device this screen shows.
     */
    @Override
    public String getDevice_id() {
        return device_id;
    }

    /**
     * This String overload comes from BathheaterView; it writes txt_title through message 7 and is
     * separate from Activity's setTitle(CharSequence), which sets the window title.
     */
    @Override
    public void setTitle(String title) {
        Message message = Message.obtain();
        message.what = 7;
        message.obj = title;
        handler.sendMessage(message);
    }

    /**
     * Each setter posts a Message instead of touching widgets, so the presenter may call it from
     * any thread; the what value picks the widget in the handler.
     */
    @Override
    public void setTemp(String temp) {
        Message message = Message.obtain();
        message.what = 6;
        message.obj = temp;
        handler.sendMessage(message);
    }

    @Override
    public void setDeviceTemp(String temp) {
        Message message = Message.obtain();

        message.what = 9;
        message.obj = temp;
        handler.sendMessage(message);
    }

    @Override
    public void isOverheated(boolean isOverheated) {
        Message message = Message.obtain();
        message.what = 10;
        message.obj = isOverheated;
        handler.sendMessage(message);
    }

    /**
     * Empty message 5 replaces the room temperature with the not-measured text.
     */
    @Override
    public void setNoTemp() {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void setWarmOne(boolean isWarm) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = isWarm;
        handler.sendMessage(message);
    }

    @Override
    public void setWarmTwo(boolean isWarm) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = isWarm;
        handler.sendMessage(message);
    }

    @Override
    public void setVentilation(boolean isVentilation) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = isVentilation;
        handler.sendMessage(message);
    }

    @Override
    public void setBlow(boolean isBlow) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = isBlow;
        handler.sendMessage(message);
    }

    @Override
    public void setLight(boolean isLight) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = isLight;
        handler.sendMessage(message);
    }

    /**
     * Shows the toast directly rather than through the handler.
     */
    @Override
    public void setTipRecoverySuccess() {
        Util.showToast(context, context.getResources().getString(R.string.recovery) + context.getResources().getString(R.string.success));
    }

    /**
     * Hands the device to the base-class send.
     */
    @Override
    public void sendCMD(Device device) {
        send(device);
    }
}
