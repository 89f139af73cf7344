/*
 * Shows a single-channel device's on/off state and lets the user switch it, start pairing, or open
 * its timer and info screens. The device is looked up by id in the shared GlobalData list, and
 * flag mirrors its last known power state on the selectable switch image. A tap flips flag, writes
 * it to the device and sends the device. Control results from the handler and from LAN events, LAN
 * online notices and device-list updates all re-read the device and reset the switch from
 * device.isPower(). Page time is tracked with Umeng between onResume and onPause.
 */
package com.prirolia.activities.road;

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
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 单路遥控界面
 */
public class RoadSingleActivity extends ParActivity implements View.OnClickListener {

    private Context context = this;
    private String device_id;
    private Device device;

    private TextView txt_title;
    private ImageView img_switch;
    /**
     * Local copy of the power state; refreshView and the event handlers reset it from the device,
     * and tapping the switch flips it.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_single);

        device_id = getIntent().getStringExtra("device_id");
        EventBus.getDefault().register(this);

        // initData runs first so that refreshView, called after findView binds the views, has a
        // device to show.
        initData();
        findView();
        refreshView();

        /**
         * 设置回调监听
         */
        setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {

            /**
             * 更新界面显示
             */
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                // 控制结果返回
                    case 0x09:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        // Only results whose status id matches this device re-read it and redraw
                        // the title and switch.
                        if (device_id.equals(cmd09.getStatus().getId())) {
                            initData();
                            refreshView();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Self Section
     */

    public void findView() {
        txt_title = (TextView) findViewById(R.id.txt_title);

        img_switch = (ImageView) findViewById(R.id.img_switch);
    }

    public void initData() {
        try {
            if (device_id != null) {
                // Locks on the shared device list while searching it; if no id matches, device
                // keeps its previous value, which may be null.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshView() {
        if (device == null) {
            return;
        }
        // The switch's selected state stands for on, so the image follows the device's power
        // value.
        flag = device.isPower();

        img_switch.setSelected(flag);
        txt_title.setText(device.getName());
    }

    /**
     * UI Section
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_switch:
                if (device != null) {
                    // An offline device gets a toast and no command; the switch and flag stay
                    // unchanged.
                    if (!device.isOnline()) {
                        Util.showToast(context, context.getResources().getString(R.string.er105));
                    } else {
                        // The switch is updated before the command is sent, and later control
                        // results overwrite flag from the device's reported state.
                        flag = !flag;
                        device.setPower(flag);
                        img_switch.setSelected(flag);
                        send(device);
                    }
                }
                break;
            case R.id.img_remote_control:
                sendMatchData(device, 128);// 发送对单路设备进入配对
                Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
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

    /**
     * Interface Section
     */

    /**
     * 局域网控制结果
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent event) {
        if (event.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) event.getServerCmd();
            // Unlike refreshView, this path updates only the switch, not the title.
            if (device_id.equals(cmd09.getStatus().getId())) {
                initData();
                flag = device.isPower();
                img_switch.setSelected(flag);
            }
        }
    }

    /**
     * 局域网状态变化
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent event) {
        if (event.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            if (event.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
                CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) event.getServerCmd();
                // Only the first device in the notice is compared with this screen's id.
                if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
                    initData();
                    flag = device.isPower();
                    img_switch.setSelected(flag);
                }
            }
        }
    }

    /**
     * 广域网设备列表
     */
    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        // Refreshes only when lists(device_id) returns true for this notice.
        if (cmdfc.lists(device_id)) {
            initData();
            refreshView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that start and end
        // are counted as one page.
        MobclickAgent.onPageStart("灯控盒");
        MobclickAgent.onResume(context);  //记录页面时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("灯控盒");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
