/*
 * Controls one RGB light through a colour wheel, a brightness bar, a mode-speed bar, a mode button
 * and a power switch. initData finds the device by device_id in the shared GlobalData list, and
 * refreshView copies its power, mode, brightness and speed into the views. Wheel touches keep the
 * picked colour in rgb; releasing the wheel or a bar calls sendOnMain_Q, which edits the shared
 * device and passes it to the inherited send. Server updates reach the screen through the handler
 * callback, receiveCMDFC and the main-thread EventBus subscribers, each reloading only for this
 * device id.
 */
package com.prirolia.activities.light;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.prirolia.custom_view.BitmapTouchChecker;
import com.prirolia.custom_view.CircleImageView;
import com.prirolia.custom_view.IrregularButton;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 控制RGB灯
 */
public class Light_RGBActivity extends ParActivity implements
		View.OnClickListener, CircleImageView.OnCircleImageViewChangeListener,
		SeekBar.OnSeekBarChangeListener {

	Context context = this;
	private CircleImageView circleImageView;
	private IrregularButton irr_switch;
	private ImageView iv_model;
	private TextView tv_model, tv_room;
	/**
	 * This is the shared object from GlobalData's list, so edits made before sending also change
	 * that list's entry.
	 */
	private LightRGBDevice device;
	private boolean flag;
	private SeekBar seek_light, seek_model_speed;
	/**
	 * Index 0 holds red, index 1 green and index 2 blue, as sendOnMain_Q copies them into the
	 * device. It is replaced by each wheel touch event.
	 */
	private int[] rgb = new int[3];
	/**
	 * modelnum is the current mode number, loaded from the device in refreshView and cycled by the
	 * mode button. remark is the last bar progress, never below 1.
	 */
	private int remark = 0, modelnum = 1;
	private String device_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rgb_light);
		device_id = getIntent().getStringExtra("device_id");
		EventBus.getDefault().register(this);
		initData();
		// initView needs device already loaded for the room name, and initListener and refreshView
		// need the views initView finds.
		initView();
		initListener();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
					case 9:			//服务器控制指令
						CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult)msg.obj;
						if(device_id.equals(cmd09.getStatus().getId())){
							initData();
							// The null check prevents refreshView's missing-device path from
							// running on every control result when no device was found.
							if(device != null){
								refreshView();
							}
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RGB灯");
		MobclickAgent.onResume(context);	
	}
	
	private void refreshView() {
		if(device == null){
			// A missing device triggers PublicCmdHelper's initConnected as well as the error
			// toast.
			PublicCmdHelper.getInstance().initConnected();
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}else{

			/** 设置开关状态 **/
			if(device.getPower() != null && device.getPower().size() > 0)
				flag = device.getPower().get(0).isOn();
			else
				flag = false;
			setSwitch(flag);

			modelnum = device.getMode();
			// The label is the air_model string followed by the number; for example, mode 3 shows
			// that string with "3" appended.
			tv_model.setText(context.getResources().getString(R.string.air_model)+modelnum);
			if (flag) {
				seek_light.setProgress(device.getBrightness2());
				// A frequency of 0 is shown as 1, the lowest value the clamp in onProgressChanged
				// allows.
				if (device.getFreq() == 0)
					seek_model_speed.setProgress(1);
				else
					seek_model_speed.setProgress(device.getFreq());
			} else {
				// The listeners are attached in initListener before this runs, so a changed value
				// here also passes through onProgressChanged and overwrites remark.
				seek_light.setProgress(1);
				seek_model_speed.setProgress(1);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RGB灯");
		MobclickAgent.onPause(context);	
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline)msg.obj;
		// Every entry of the online list is checked against device_id.
		if(cmd.lists(device_id)){
			initData();
			refreshView();
		}
	}
	
	private void initView() {
		iv_model = (ImageView) findViewById(R.id.iv_model);
		circleImageView = (CircleImageView) findViewById(R.id.cpv);
		irr_switch = (IrregularButton) findViewById(R.id.irr_switch);
		seek_light = (SeekBar) findViewById(R.id.seek_light);
		seek_model_speed = (SeekBar) findViewById(R.id.seek_model_speed);
		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_room = (TextView) findViewById(R.id.tv_room);
		Bitmap bitmap_ok = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_rgb_switch_open);
		irr_switch.setTouchChecker(new BitmapTouchChecker(bitmap_ok));
		if (device != null)
			tv_room.setText(device.getName());
	}

	private void initListener() {
		circleImageView.setOnCircleImageViewChange(this);
		iv_model.setOnClickListener(this);
		irr_switch.setOnClickListener(this);
		seek_light.setOnSeekBarChangeListener(this);
		seek_model_speed.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.iv_remote_control:
			sendMatchData(device, 0x80);
			break;
		case R.id.iv_time:
			Intent intent = new Intent(this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		case R.id.txt_right:
			Intent intent1 = new Intent(this, Device_MsgActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
			break;
		case R.id.irr_switch:
			if(device != null){
				if(device.isOnline()){
					flag = !flag;
					device.setPower(flag);
					sendData();
					setSwitch(flag);
				}else{
					Util.showToast(context,
							context.getResources().getString(R.string.er105));
				}
			}
			break;
		case R.id.iv_model:
			if(device != null){
				if(device.isOnline()){
					// Modes cycle 1 to 9, then wrap to 0; for example, 9 becomes 0 and 0 becomes
					// 1. Choosing a mode also forces power on.
					if (modelnum != 9)
						modelnum++;
					else
						modelnum = 0;
					device.setPower(true);
					device.setMode(modelnum);
					sendData();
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
			if (device_id != null) {
				// The loop holds the list's lock while scanning. A wrong-type entry throws
				// ClassCastException, which the catch absorbs, keeping the previous device.
				synchronized (GlobalData.getInfos()) {
					// 找出库存中的设备，并匹配成功
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId()
								.equals(device_id)) {
							device = (LightRGBDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 对开关状态的使能性进行设置
	private void setSwitch(boolean isSwitch) {
		// Every power-dependent control changes together here, so the on/off views cannot disagree
		// with flag.
		circleImageView.setRGB(isSwitch);
		irr_switch.setSelected(isSwitch);
		seek_light.setEnabled(isSwitch);
		seek_model_speed.setEnabled(isSwitch);
		iv_model.setEnabled(isSwitch);
		tv_model.setSelected(isSwitch);
		tv_model.setEnabled(isSwitch);
	}

	@Override
	public void onTouchDown(CircleImageView sender) {
		// rgb is only refreshed on touch down and move; sending waits for touch up, so a drag
		// produces one command.
		rgb = sender.getRGB();
	}

	@Override
	public void onTouchMove(CircleImageView sender) {
		rgb = sender.getRGB();
	}

	@Override
	public void onTouchUp(CircleImageView sender) {
		rgb = sender.getRGB();
		sendOnMain_Q(2);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This clamps to a minimum of 1: a drag to 0 gives remark 1, and the bar snaps back to 1.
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
		// One command is sent per drag, on release, and its type depends on which bar moved.
		if (seekBar == seek_light)
			sendOnMain_Q(0);
		else if (seekBar == seek_model_speed)
			sendOnMain_Q(1);
	}

	private void sendOnMain_Q(int type) {
		if (device == null)
			return;
		// Each call that passes the null check marks the light on, so any adjustment also switches
		// it on.
		device.setPower(true);
		if (type == 0) {
			//发送亮度的指令
			device.setBrightness2(remark);
		} else if (type == 1) {
			//发送速度的指令
			if (modelnum == 0)
				modelnum = 1;
			device.setMode(modelnum);
			device.setFreq(remark);
		} else if (type == 2) {
			//发送RGB的指令
			device.setR(rgb[0]);
			device.setG(rgb[1]);
			device.setB(rgb[2]);
			// Sending a wheel colour sets mode 0, which the mode button reaches after 9.
			device.setMode(0);
		}
		sendData();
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
				if(device != null){
					refreshView();
				}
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
				if(device != null){
					refreshView();
				}
			}
		}
	}


	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		// The toast is posted with runOnUiThread so it is shown on the UI thread whichever thread
		// calls lanMatchSuccess.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so events stop reaching the
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
