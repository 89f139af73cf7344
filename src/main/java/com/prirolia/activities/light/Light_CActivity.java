/*
 * Controls a dimmable light chosen from GlobalData by the device_id extra. A switch toggles power
 * and a SeekBar sets brightness, and each one changes the shared LightCDevice and passes it to
 * send. initData looks the device up, and refreshView copies its power state to the switch images
 * and enables the bar only while the light is on. Server callbacks, LAN EventBus events and online
 * notices that name this device rerun initData and refreshView so the page follows the device.
 * Umeng page tracking starts in onResume and ends in onPause.
 */
package com.prirolia.activities.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;

/**
 * C+灯
 */
public class Light_CActivity extends ParActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Used for every toast and analytics call on this page.
     */
    Context context = this;
    /**
     * Local copy of power: refreshView sets it from the device, and the switch flips it and writes
     * it back to the device.
     */
    private boolean isOn;
    private String device_id;
    private LightCDevice device;
    private ImageView iv_switch_bg, iv_switch;
    private SeekBar seek_light;
    private TextView tv_room;
    /**
     * Brightness to send, kept at 1 or more by onProgressChanged.
     */
    private int remark = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_c_light);
        device_id = getIntent().getStringExtra("device_id");
        EventBus.getDefault().register(this);
        // initData runs before initView so tv_room can show the device name; refreshView needs the
        // views, so it runs last.
        initData();
        initView();
        refreshView();
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        if (device_id.equals(cmd09.getStatus().getId())) {
                            initData();
                            refreshView();
                        }
                        break;
                    // arg1 97 carries a pairing-start result, and only success is reported.
                    case 97:
                        CMD61_ServerBeginMatchStatus cmd61 = (CMD61_ServerBeginMatchStatus) msg.obj;
                        if (cmd61.isSuccess()) {
                            Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            // Each return to the page resets the bar to the device's stored brightness; without a
            // device it asks PublicCmdHelper to reconnect and shows er0.
            seek_light.setProgress(device.getLight());
        } else {
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
        MobclickAgent.onPageStart("C+亮度");
        MobclickAgent.onResume(context);
    }
    
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("C+亮度");
		MobclickAgent.onPause(context);
	}

    private void initView() {
        iv_switch_bg = (ImageView) findViewById(R.id.iv_switch_bg);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        seek_light = (SeekBar) findViewById(R.id.seek_light);
        tv_room = (TextView) findViewById(R.id.tv_room);
        iv_switch.setOnClickListener(this);
        seek_light.setOnSeekBarChangeListener(this);
        if (device != null) {
            tv_room.setText(device.getName());
        }
    }

    private void refreshView() {
        if (device != null) {
            isOn = device.isPower();
            // The bar is disabled while the light is off, so brightness can only change while
            // powered.
            seek_light.setEnabled(isOn);
            iv_switch_bg.setSelected(device.isPower());
            iv_switch.setSelected(device.isPower());
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.iv_switch:
                if (device != null) {
                    // An offline device is left untouched and only a toast is shown.
                    if (!device.isOnline()) {
                        Util.showToast(context, context.getResources().getString(R.string.er105));
                        break;
                    }
                    isOn = !isOn;
                    device.setPower(isOn);
                    sendData();
                    // The images change right after sending, before any result arrives; a later
                    // result for this device reruns refreshView and sets them from the device.
                    iv_switch_bg.setSelected(isOn);
                    iv_switch.setSelected(isOn);
                }
                break;
            case R.id.iv_remote_control:
            	sendMatchData(device,0x80);
                break;
            case R.id.txt_right:
                // Both child pages get the same device_id extra so they look up the same device.
                Intent intent = new Intent(this, Device_MsgActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.iv_time:
                intent = new Intent(this, TimerActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // 判断deviceid是否存在
        try {
            // device_id获取正常
            if (device_id != null) {
                // The lock keeps the shared list stable between size() and get(i); device is only
                // replaced on a match, so an earlier value stays otherwise.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        // 找到所对应的设备的device_id
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {

                            // The cast throws ClassCastException if the id belongs to another
                            // device type; the catch only prints it.
                            device = (LightCDevice) GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                PublicCmdHelper.getInstance().initConnected();
                Util.showToast(context, context.getResources().getString(R.string.er0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, dragging to 0 gives remark 1 and pushes the bar back to 1, while 40 stays
        // 40.
        remark = progress;
        if (remark < 1) {
            remark = 1;
            seekBar.setProgress(1);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Brightness is sent once, when the drag ends, not on every progress step.
        if (seekBar == seek_light) {
            sendOnMain_Q();
        }
    }

    private void sendOnMain_Q() {
        if (device == null) {
            return;
        }
        // 判断设备是否在线
        if (device.isOnline()) {

            // The shared device object is changed in place and then sent.
            device.setLight(remark);
            sendData();

        } else {
        	// runOnUiThread keeps the toast on the main thread whichever thread calls this.
        	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					 Util.showToast(context, context.getResources().getString(R.string.er105));
				}
			});
           
        }
    }


    /**
     * 局域网发送数据
     */
    private void sendData() {
        send(device);
    }

    /**
     * 局域网控制回调
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        // The instanceof check guards the cast, since the event can carry other server commands.
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            if (device_id.equals(cmd09.getStatus().getId())) {
                initData();
                refreshView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {

        CMDFC_ServerNotifiOnline cmdfc = ( CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
        // Only the first device in the notice's list is compared, and a match also resets the bar
        // to the device's brightness.
        if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
            initData();
            refreshView();
            seek_light.setProgress(device.getLight());
        }
    }
    @Override
    protected void lanMatchSuccess() {
        super.lanMatchSuccess();
        // Posted through runOnUiThread so the toast runs on the main thread.
        runOnUiThread(new Runnable() {

			@Override
			public void run() {
				 Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
    }
    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        // An empty list skips the search entirely.
        if (!cmdfc.getDeviceList().isEmpty()) {
            // The loop looks for device_id anywhere in the notified list.
            Iterator<Device> iterator = cmdfc.getDeviceList().iterator();
            while (iterator.hasNext()) {
                Device de = iterator.next();
                if (de.getId().equals(device_id)) {
                    initData();
                    refreshView();
                    // After refreshing, the bar is set from the device's brightness, as onResume
                    // does.
                    seek_light.setProgress(device.getLight());
                    break;
                }
            }
        }
    }

    @Override
	protected void onDestroy() {
        // Pairs with the register in onCreate so events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
