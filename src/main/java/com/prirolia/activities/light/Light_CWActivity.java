/*
 * Shows one light's power switch and two seek bars for brightness and colour temperature. initData
 * looks the device up by device_id in the shared GlobalData list, and refreshView copies its state
 * into the views. User actions change that shared device object and pass it to the inherited send.
 * Server updates arrive by three routes: the handler callback, the receiveCMDFC override and the
 * main-thread EventBus subscribers. Each route re-runs initData then refreshView when the update
 * names this device. EventBus registration in onCreate is paired with unregistration in onDestroy.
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
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 控制C+灯的亮度和色温
 */
public class Light_CWActivity extends ParActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	Context context = this;
	private ImageView img_return, iv_switch, iv_switch_bg;
	private TextView tv_room;
	/**
	 * This is the object stored in GlobalData's list, cast to LightCWDevice, so setters called on
	 * it change the shared entry before it is sent.
	 */
	private LightCWDevice device;
	private SeekBar seek_light, seek_color_temp;
	/**
	 * This holds the last progress of whichever bar moved, never below 1. sendOnMain_Q reads it
	 * when a drag ends.
	 */
	private int remark = 0;
	/**
	 * This is the screen's copy of the power state. refreshView overwrites it from the device, and
	 * the switch click flips it.
	 */
	private boolean flag;
	private String device_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw_light);
		device_id = getIntent().getStringExtra("device_id");
		EventBus.getDefault().register(this);
		// initData must run before initView so tv_room can show the device name. The views must
		// exist before setListener and refreshView touch them.
		initData();
		initView();
		setListener();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				// arg1 selects the server command: 9 (0x09) is a control result and 97 (0x61) is
				// the pairing status. Other values are ignored.
				switch (msg.arg1) {
					case 9:			//服务器控制指令
						CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult)msg.obj;
						// Results for other devices are ignored, so only this device's state
						// reloads the screen.
						if(device_id.equals(cmd09.getStatus().getId())){
							initData();
							refreshView();
						}
						break;
					case 97:			//服务器LAN匹配状态
						CMD61_ServerBeginMatchStatus cmd61 = (CMD61_ServerBeginMatchStatus)msg.obj;
						if(cmd61.isSuccess()){
							Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
						}
						break;
				}
			}
		});
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline)msg.obj;
		//检测设备是否在列表中
		for (Device de : cmd.getDeviceList()) {
			if (de.getId().equals(device_id)) {
				initData();
				refreshView();
				break;
			}
		}
	}

	private void refreshView() {
		// The device is null when initData found no entry with this id or failed its cast.
		if(device == null){
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}else{
			/** 设置开关状态 **/
			flag = device.isPower();
			// The bars are disabled while the light is off, so they can only be dragged when power
			// is on.
			seek_light.setEnabled(flag);
			seek_color_temp.setEnabled(flag);
			iv_switch_bg.setSelected(flag);
			iv_switch.setSelected(flag);
			if(flag){
				seek_light.setProgress(device.getBrightness());
				if(device.getColortemp() == 0)
					seek_color_temp.setProgress(0);
				else
					seek_color_temp.setProgress(device.getColortemp());
			}else{
				// The listeners are already attached, so when these values change,
				// onProgressChanged runs and overwrites remark. Its clamp then turns a 0 into 1.
				seek_light.setProgress(1);
				seek_color_temp.setProgress(0);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name given to onPageStart must match the one given to onPageEnd in onPause.
		MobclickAgent.onPageStart("C+亮度温度");
		MobclickAgent.onResume(context);	
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("C+亮度温度");
		MobclickAgent.onPause(context);	
	}

	private void initView() {
		img_return = (ImageView) findViewById(R.id.img_return);
		iv_switch_bg = (ImageView) findViewById(R.id.iv_switch_bg);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		seek_light = (SeekBar) findViewById(R.id.seek_light);
		seek_color_temp = (SeekBar) findViewById(R.id.seek_color_temp);
		tv_room = (TextView) findViewById(R.id.tv_room);
		if (device != null)
			tv_room.setText(device.getName());
	}

	private void setListener() {
		img_return.setOnClickListener(this);
		iv_switch.setOnClickListener(this);
		seek_light.setOnSeekBarChangeListener(this);
		seek_color_temp.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.iv_time:
			Intent intent = new Intent(this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		case R.id.iv_remote_control:
			sendMatchData(device, 0x80);
			break;
		case R.id.txt_right:
			Intent intent1 = new Intent(this, Device_MsgActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
			break;
		case R.id.iv_switch:
			// The toggle only happens for an online device. The new power value is written into
			// the device before sendData, and the views follow afterwards.
			if(device != null){
				if(device.isOnline()){
					flag = !flag;
					device.setPower(flag);
					sendData();
					iv_switch_bg.setSelected(flag);
					iv_switch.setSelected(flag);
					seek_light.setEnabled(flag);
					seek_color_temp.setEnabled(flag);
				}else{
					Util.showToast(context,
							context.getResources().getString(R.string.er105));
				}
			}
			break;
		default:
			break;
		}
	}

	private void initData() {
		try {
			if(device_id != null){
				// Iteration holds the lock of the list returned by getInfos, so it does not
				// interleave with other code locking that same list. A wrong-type entry throws
				// ClassCastException, which the catch below absorbs, leaving device unchanged.
				synchronized (GlobalData.getInfos()) {
					// 找出库存中的设备，并匹配成功
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = (LightCWDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}else{
				Util.showToast(context,
						context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This clamps to a minimum of 1. For example, dragging to 0 gives remark 1 and snaps the
		// bar to 1, and the re-entrant call with 1 changes nothing.
		remark = progress;
		if (remark < 1) {
			remark = 1;
			seekBar.setProgress(1);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only one command is sent per drag, on release, and its type is chosen by which bar was
		// moved.
		if (seekBar == seek_light) {
			sendOnMain_Q(0);
		} else if (seekBar == seek_color_temp) {
			sendOnMain_Q(1);
		}
	}

	/**
	 * Type 0 updates brightness and type 1 updates colour temperature; the other field is written
	 * back with its current value. Any other type sends the device unchanged.
	 */
	public void sendOnMain_Q(int type) {
		if (device == null)
			return;
		if(device.isOnline()){
			if (type == 0) {
				// 发送调节亮度的指令
				device.setBrightness(remark);
				device.setColortemp(device.getColortemp());
			} else if (type == 1) {
				// 发送调节色温的指令
				device.setColortemp(remark);
				device.setBrightness(device.getBrightness());
			}
			sendData();
		}else{
			// runOnUiThread makes the toast appear on the UI thread whichever thread called this
			// public method.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Util.showToast(context,
							context.getResources().getString(R.string.er105));
				}
			});
			
		}
	}

	private void sendData() {
		send(device);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
		if(lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult){
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult)lanDeviceControlEvent.getServerCmd();
			if(device_id.equals(cmd09.getStatus().getId())){
				initData();
				refreshView();
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
		if(lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline){
			CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline)lanDeviceStatusChangeEvent.getServerCmd();
			// Only the first entry of the online list is compared with device_id.
			if(device_id.equals(cmd.getDeviceList().get(0).getId())){
				initData();
				refreshView();
				// When the light is on, the bars are set again from the device values after
				// refreshView.
				if (flag) {
					seek_light.setProgress(device.getBrightness());
					if (device.getColortemp() == 0)
						seek_color_temp.setProgress(0);
					else
						seek_color_temp.setProgress(device.getColortemp());
				}
			}
		}
	}

	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so the bus stops delivering
		// events to the destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
