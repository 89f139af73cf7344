/*
 * Shows details of one device, found by the "device_id" intent extra in the shared GlobalData
 * list, and lets the user open a move-to-room screen or send a recovery command. The device is
 * looked up again from GlobalData on every onResume, so changes made on other screens show up when
 * this screen returns. Sending recovery sets isOnClick. The first completion signal after that,
 * either an EventBus LanDeviceControlEvent or a parent-handler message with arg1 9, clears the
 * flag and moves the local handler from the wait dialog to the success dialog, then closes the
 * screen one second later.
 */
package com.prirolia.activities.timerplug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MoveToActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 定时插座详情
 */
public class TimerPlug_MsgActivity extends ParActivity implements View.OnClickListener {

    private Context context = this;
    private Intent intent;
    private String device_id;
    private Device device;
    private DeviceIconUtil deviceIconUtil;
    private DialogWithWaitTip dialogWithWaitTip;

    // 显示控件
    private TextView tv_center_name, tv_device_name, txt_room_name, tv_center_macAddress, tv_device_macAddress;
    private ImageView iv_device;
    private LinearLayout layout_center_info;


    /**
     * Set only after a recovery command is sent, and checked by both completion paths, so the
     * success dialog and auto-close run once per request even if both signals arrive.
     */
    private boolean isOnClick = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备信息");
        MobclickAgent.onResume(context);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备信息");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops LanDeviceControlEvent from being delivered to an
        // activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timerplug_msg);
        EventBus.getDefault().register(this);
        // 设备ID
        try {
            this.device_id = getIntent().getStringExtra("device_id");
        } catch (Exception e) {
        }
        // A missing id leaves the screen at once without finding views. onResume still calls
        // initData, which shows the er113 toast and returns before touching the unset views.
        if (device_id == null) {
            onBackPressed();
        } else {
            deviceIconUtil = new DeviceIconUtil(context);
            findView();
            setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {

                @Override
                public void viewOperator(android.os.Message msg) {
                    switch (msg.arg1) {
                        // arg1 9 from the parent activity's handler is treated like the EventBus
                        // event: it completes a pending recovery, and is ignored when none is
                        // pending.
                        case 9:
                            if (isOnClick) {
                                handler.sendEmptyMessage(1);
                                isOnClick = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }

    }

    public void findView() {
        layout_center_info = (LinearLayout) findViewById(R.id.layout_center_info);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_device_macAddress = (TextView) findViewById(R.id.tv_device_macAddress);
        iv_device = (ImageView) findViewById(R.id.iv_device);
        txt_room_name = (TextView) findViewById(R.id.txt_room_name);
        tv_center_name = (TextView) findViewById(R.id.tv_center_name);
        tv_center_macAddress = (TextView) findViewById(R.id.tv_center_macAddress);

    }

    // 初始化View
    private void initView() {
        // If initData found no entry matching device_id, device stays null and the views keep
        // their layout defaults.
        if (device != null) {
            tv_device_name.setText(device.getName());
            iv_device.setImageResource(deviceIconUtil.image(device, true));
            tv_device_macAddress.setText("SN: " + device.getId());
            txt_room_name.setText(device.getPlace());
            layout_center_info.setVisibility(View.VISIBLE);
            synchronized (GlobalData.getInfos()) {
                for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                    // Looks in the same GlobalData list for the entry whose id equals this
                    // device's pid and shows it as the center. If nothing matches, the center
                    // fields keep their earlier text.
                    if (GlobalData.getInfos().get(i).getId().equals(device.getPid()) && device.getPid() != null) {
                        tv_center_name.setText(GlobalData.getInfos().get(i).getName());
                        tv_center_macAddress.setText(device.getPid());
                        break;
                    }
                }
            }
        }
    }

    public void initData() {
        try {
            if (device_id != null) {
                // Holds the list's lock for the whole scan so other code synchronizing on it
                // cannot change it while it is indexed.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                Util.showToast(this, context.getResources().getString(R.string.er113));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.layout_room:
                intent = new Intent(context, Device_MoveToActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
                break;
            case R.id.btn_recovery:
                sendData();
                break;
            default:
                break;
        }
    }

    public void sendData() {
        // Only type 0x23 devices get the request, and the cast to TranDevice below depends on this
        // check.
        if (device != null && device.getType() == 0x23) {
            // The wait dialog is shown first. Then "88" is written into the device data and sent
            // through the parent's send, and only after that is isOnClick armed.
            handler.sendEmptyMessage(0);
            TranDevice tranDevice = (TranDevice) device;
            tranDevice.setDevdata("88");
            send(tranDevice);
            isOnClick = true;
        }
    }

    /**
     * Delivered on the main thread, so the flag and handler are touched only from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(final LanDeviceControlEvent lanDeviceControlEvent) {
        if (isOnClick) {
            handler.sendEmptyMessage(1);
            isOnClick = false;
        }
    }

    /**
     * what 0 shows the wait state with the progress image, 1 switches to the success text and
     * schedules 3 after 1000 ms, and 3 dismisses the dialog and leaves the screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An existing dialog is reused, so repeated messages update one dialog instead
                    // of stacking new ones.
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.recovery) + context.getResources().getString(R.string.air_wind_speed_middle));
                    break;
                case 1:
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.factory_setting)
                            + context.getResources().getString(R.string.recovery)
                            + context.getResources().getString(R.string.success));
                    // The one-second delay leaves the success text visible before the screen
                    // closes.
                    handler.sendEmptyMessageDelayed(3, 1000);
                    break;
                case 3:
                    // Set back to null so a later message 0 or 1 builds a new dialog instead of
                    // updating a cancelled one.
                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.cancel();
                        dialogWithWaitTip = null;
                    }
                    onBackPressed();
                    break;
                default:
                    break;
            }
        };
    };
}
