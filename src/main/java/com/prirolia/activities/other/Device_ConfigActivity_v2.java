/*
 * Runs the screen that joins a device to the phone's current Wi-Fi and adds it to a room. Pressing
 * the config button starts a SmartConfig broadcast with the typed SSID and password, locks the
 * form, spins an icon and starts a 120-second countdown. When the handler gets code 1000, the
 * activity reads the device's MAC and IP from SmartConfig and opens a LanSocket on port 220. Once
 * that socket reports in, it sends the server host and port 221. The device's config reply then
 * triggers one add-device command, and a receiveCMD05 callback ends the flow on the main screen.
 * Code 1001, the countdown's end and a server error each tear this down and unlock the form; LAN
 * sockets are shared through GlobalData.tcps, keyed by MAC.
 */
package com.prirolia.activities.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.config.oneshotconfig.SmartConfig;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.easypermissions.AfterPermissionGranted;
import com.prirolia.easypermissions.AppSettingsDialog;
import com.prirolia.easypermissions.EasyPermissions;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.client.CMDConfig;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Device_ConfigActivity_v2 extends ParActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks{
	
	Context context=this;
	
	SmartConfig smartConfig;
	
	Button btn_config;
	
	EditText edit_routerPwd;
	
	String roomId;
	
	List<Room> roomList=new ArrayList<Room>();
	
	ImageView iv_display_pwd;
	
	String roomName=null;
	
	/**
	 * Router record for the current SSID, either loaded or newly built; its password is
	 * overwritten and saved at each config start.
	 */
	Router router;
	String wifiName,wifiPwd;
	
	String mac=null;
	
	/**
	 * isAdd allows one add-device command per press; isConfiging is the form-lock state flipped by
	 * initConfigBtn; isPlayPwd is true while the password is masked.
	 */
	boolean isAdd=false,isConfiging=false,isPlayPwd=true;
	
	RelativeLayout  layout_room;
	
	ImageView		img_config_wifi_icon;
	
	TextView txt_routerName,txt_room_name;
	
	/**
	 * Counts TCP connect retries; reset to 0 on each config press.
	 */
	int int_reconnect=0;
	
	TimeCount timecount;
	
	Handler handler;
	
	/**
	 * Request code that links the location request to the annotated permission method.
	 */
	public final int RC_CAMERA_AND_LOCATION = 111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_device_v2);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		roomId=getIntent().getStringExtra("roomId");
		if(roomId!=null&&GlobalData.roomInfoMap!=null&&GlobalData.roomInfoMap.get(roomId)!=null&&GlobalData.roomInfoMap.get(roomId).getName()!=null){
			roomName=GlobalData.roomInfoMap.get(roomId).getName();
		}else{
			// Falls back to the entry at key 0; if that is missing the screen leaves before any
			// view, timer or SmartConfig exists, which is why onBackPressed, stopAnimation and
			// stopConfig null-check.
			if(GlobalData.roomInfoMap==null||GlobalData.roomInfoMap.get(0)==null){
				onBackPressed();
				return;
			}
			roomName=GlobalData.roomInfoMap.get(0).getName();
		}
		// The return value is ignored here; the call only asks for location if it is missing.
		methodRequiresTwoPermission();
		// 120000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish has an effect.
		timecount=new TimeCount(120000, 1000);
		findView();
		initRoom();
		// The handler must exist before initConfigData, because SmartConfig receives it at
		// construction.
		InitHandle();
		initConfigWifi();
		initConfigData();
	}
	
	private void InitHandle() {
		handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// The MAC is read before connecting because the new socket is stored in
					// GlobalData.tcps under it.
					case 1000:
						mac=smartConfig.getMac();
						configSuccessToConnectSocket();
						break;
					// Same teardown as TimeCount.onFinish.
					case 1001:
						if (timecount != null) {
							timecount.cancel();
						}
						configTimerOut();
						// With the form locked, this call flips it back to editable.
						initConfigBtn();
						stopAnimation();
						stopConfig();
						closeAllSocket();
						break;
					}
			}
		};	
	}
	
	public void findView(){
		txt_routerName=(TextView)findViewById(R.id.txt_routerName);
		edit_routerPwd=(EditText)findViewById(R.id.et_my_edittext);
		txt_room_name=(TextView)findViewById(R.id.txt_room_name);
		iv_display_pwd=(ImageView)findViewById(R.id.iv_display_pwd);
		img_config_wifi_icon=(ImageView)findViewById(R.id.img_config_wifi_icon);
		btn_config=(Button)findViewById(R.id.btn_config);
		layout_room=(RelativeLayout)findViewById(R.id.layout_room);
		iv_display_pwd.setOnClickListener(this);
		btn_config.setOnClickListener(this);
		layout_room.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The countdown is not cancelled here, so onFinish can still fire while paused.
		stopAnimation();
		stopConfig();
	}
	
	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		CMDFF_ServerException ff = (CMDFF_ServerException)msg.obj;
		if (timecount != null) {
			timecount.cancel();
		}
		stopAnimation();
		// Setting the flag first forces initConfigBtn into its restore branch, whatever the
		// current state.
		isConfiging = true;
		initConfigBtn();
		stopConfig();
		// Only code 110 produces a toast, with the MAC appended.
		if (ff.getCode() == 110) {
			Util.showToast(context, getRes(R.string.er110)+"\nMAC/SN:"+mac);
		}
	}
	
	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		if (timecount != null) {
			timecount.cancel();
		}
		initConfigBtn();
		stopAnimation();
		// Success needs a MAC, so code 1000 must have arrived since this screen opened.
		if (mac!=null&&mac.length()>0) {
			Util.showToast(context, context.getResources().getString(R.string.add_success));
			startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			// The screen finishes 500 ms after the main screen is launched with CLEAR_TOP.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onBackPressed();
				}
			}, 500);
		}
	}

	/** 
	 * @Title: initConfigWifi 
	 * @Description: 初始化配置WIFI
	 */
	private void initConfigWifi() {
		wifiName=getSSid();
		// Looks up a saved password by SSID.
		router=dbHelper.getRouterPas(wifiName);
		if(router==null){
			router=new Router();
			// With no saved entry, the new record has Id -1 and an empty password, so the field
			// starts blank.
			router.Id=-1;
			router.routerName=getSSid();
			router.routerPas="";
			wifiName=getSSid();
		}
		wifiPwd=router.routerPas;
		txt_routerName.setText(wifiName);
		edit_routerPwd.setText(wifiPwd);
		if(roomName!=null){
			txt_room_name.setText(roomName);
		}
	}
	
	/** 
	 * @Title: initConfigData 
	 * @Description: 初始化Smartconfig
	 **/
	private void initConfigData() {
		// SmartConfig配置
		if (smartConfig == null) {
			smartConfig = new SmartConfig(context,handler);
	    }
	}
	
	/** 
	 * @Title: configSuccessToConnectSocket 
	 * @Description: 和设备TCP连接，以便接受到dis和config结果
	 */
	private void configSuccessToConnectSocket() {
		// Retries reach this with the socket already set, so they reconnect the same LanSocket and
		// add no second map entry.
		if (lanSocketClient == null) {
			System.out.println("建立TCP连接");
			lanSocketClient = new LanSocket(smartConfig.getIp(), 220);
			GlobalData.tcps.put(mac, lanSocketClient);
		}
		lanSocketClient.setCommandListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed connect waits 3 s and calls this method again on a new thread;
				// int_reconnect caps this at three retries.
				try {
					lanSocketClient.connect();
				} catch (Throwable e) {
					e.printStackTrace();
					if (int_reconnect < 3) {
						try {
							Thread.sleep(3 * 1000);
							configSuccessToConnectSocket();
							int_reconnect++;
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/** 
	 * @Title: sendServerIPAndPortToDevice 
	 * @Description: 发送服务器的IP和端口号给设备 
	 */
	private void sendServerIPAndPortToDevice() {
		System.out.println("发送服务器的ip和端口给设备");
		// 221 is the server port handed to the device, distinct from LAN port 220.
		CMDConfig CMDConfig = new CMDConfig(GlobalData.HOST, 221);
		lanSocketClient.send(CMDConfig);
	}
	
	
	/** 
	 * @Title: configDevice 
	 * @Description: 开始配置设备，先手机连接WIFI，再输入账号密码，再点击开始配置
	 */
	private void configDevice() {
		// An empty SSID means the phone is not on Wi-Fi; only a toast is shown.
		if(txt_routerName.getText().length()<1){
			Util.showToast(context, context.getResources().getString(R.string.please_connect_to_wifi));
		}else{
			// Drops any earlier device socket, so code 1000 builds a fresh one for the new device.
			if(lanSocketClient!=null)
				lanSocketClient.close();
			lanSocketClient=null;
			// Saved before broadcasting, so initConfigWifi pre-fills this password next time for
			// the same SSID.
			router.routerPas=edit_routerPwd.getText().toString();
			dbHelper.saveRouter(router);
			isconfig=true;
			closeAllSocket();
			smartConfig.startConfig(txt_routerName.getText().toString(), edit_routerPwd.getText().toString());
	
		}
	}

	/** 
	 * @Title: lanReceive00CMD 
	 * @Description: 与设备的TCP连接建立后，发送服务器的IP和端口给设备
	 */
	@Override
	public void lanReceive00CMD() {
		super.lanReceive00CMD();
		System.out.println("TCP建立成功");
		sendServerIPAndPortToDevice();
	}
	
	/** 
	 * @Title: lanReceiveConfigResult 
	 * @Description: 设备接受配置后，添加设备到服务器
	 * return void
	 */
	@Override
	public void lanReceiveConfigResult(ServerCommand serverCmd) {
		System.out.println("设备成功接受");
		System.out.println("添加设备到服务器");
		// Even if several config replies arrive, only one add command is sent per press.
		if(!isAdd){
			isAdd=true;
			// The name takes the last three MAC characters in upper case, e.g. MAC "a1b2c3d4e5f6"
			// gives the device label plus "-5F6"; the MAC needs at least three characters.
			PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("123", mac, context.getResources().getString(R.string.device)+"-"+mac.toUpperCase().substring(mac.length()-3, mac.length()), roomName, roomId));
			// All LAN sockets are then closed and the shared map emptied.
			closeAllSocket();
		}
	}
	
	/** 
	 * @Title: closeAllSocket 
	 * @Description: 把TCP客户端都关闭
	 */
	private void closeAllSocket() {
		System.out.println("关闭TCP连接");
		try {
			// Locks the shared map while walking it; any exception is printed and swallowed, and
			// in that case the map is not cleared.
			synchronized (GlobalData.tcps) {
				LanSocket lanSocketClient;
				Map<String, LanSocket> map = GlobalData.tcps;
				for (int i = 0; i < map.keySet().size(); i++) {
					String key = (String) map.keySet().toArray()[i];
					lanSocketClient = map.get(key);
					if (lanSocketClient.isConnected()) {
						lanSocketClient.close();
					}
				}
				GlobalData.tcps.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 
	 * @Title: stopConfig 
	 * @Description:停止SmartConfig配置
	 * return void
	 */
	private void stopConfig() {
		// smartConfig can still be null when onPause or onBackPressed run early.
		if (smartConfig != null)
			smartConfig.stopConfig();
	}

	/** 
	 * @ClassName: TimeCount 
	 * @Description:计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (timecount != null) {
				timecount.cancel();
			}
			configTimerOut();
			initConfigBtn();
			stopAnimation();
			stopConfig();
			closeAllSocket();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/** 
	 * @Title: configTimerOut 
	 * @Description: 时间超时暂停设置
	 * return void 
	 */
	private void configTimerOut() {
		// Posted to the UI thread because the toast must be shown there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isconfig = false;
				if (lanSocketClient != null) {
					lanSocketClient.close();
				}
				Util.showToast(context, context.getResources().getString(R.string.config_timeout));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_config:
			// False means location is already granted; a press that triggers a request does
			// nothing else.
			if(!methodRequiresTwoPermission()){
				isAdd = false;
				int_reconnect = 0;
				// With no SSID, configDevice only shows a toast, and the timer, lock and animation
				// are skipped.
				if(txt_routerName.getText().length()<1){
					configDevice();
					break;
				}
				// Timer, broadcast, form lock and animation start together; each end path cancels
				// the timer and unlocks.
				timecount.start();
				configDevice();
				initConfigBtn();
				startAnimation();
			}
			break;
		case R.id.iv_display_pwd:
			showPwd();
			break;
		case R.id.layout_room:
				// The chosen room's id and name are what the add-device command later sends.
				new DialogWithCheckRoom(context, context.getResources().getString(R.string.check_in_room), roomList, new DialogWithCheckRoom.CallBackListener() {
					@Override
					public void CallBack(Room room) {
						roomId=room.getId();
						roomName=room.getRoomName();
						txt_room_name.setText(roomName);
					}
				}).show();
			break;
		default:
			break;
		}
	}
	
	@AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
	private boolean methodRequiresTwoPermission() {
		String[] perms = { Manifest.permission.ACCESS_FINE_LOCATION};
		boolean hasPermissions=false;
		if (!EasyPermissions.hasPermissions(this, perms)) {
			EasyPermissions.requestPermissions(this, "配置中控需要开启定位", RC_CAMERA_AND_LOCATION, perms);
			// True here means a request was just sent, not that the permission is held.
			hasPermissions=true;
		}
		return hasPermissions;
	}
	
	//授权结果
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes this activity as the callback receiver, which leads to onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		// The settings dialog appears only when a denial is permanent.
		if(EasyPermissions.somePermissionPermanentlyDenied(this, list)){
			new AppSettingsDialog.Builder(this).setTitle("提示").setRationale("配置中控需要到应用设置开启定位").build().show();
		}
	}
	
	
	public void onBackPressed() {
		// Also reached from onCreate before the timer is built, hence the null check.
		if (timecount != null) {
			timecount.cancel();
		}
		stopAnimation();
		stopConfig();
		finish();
	}
	
	private void initRoom() {
		// Null rooms close the screen; otherwise only rooms with a non-null id go into the picker
		// list.
		if(GlobalData.rooms==null){
			Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
			finish();
		}else{
			for (int i = 0; i < GlobalData.rooms.size(); i++) {
				if (GlobalData.rooms.get(i).getId()!=null) {
					roomList.add(GlobalData.rooms.get(i));
				}
			}
			txt_room_name.setText(roomName);
		}
	}
	/** 
	 * @Title: initConfigBtn 
	 * @Description: 初始化配置按钮和配置后设置状态
	 */
	private void initConfigBtn() {
		// Each call flips between the locked "configuring" state and the editable one, so calls
		// must pair with a start.
		edit_routerPwd.clearFocus();
		if(!isConfiging){// 开始配置时的设置
			edit_routerPwd .setClickable(false);
			edit_routerPwd.setEnabled(false);
			iv_display_pwd.setClickable(false);
			iv_display_pwd.setEnabled(false);
			layout_room.setClickable(false);
			layout_room.setEnabled(false);
			btn_config.setEnabled(false);
			btn_config.setText(context.getResources().getString(R.string.configing));
			isConfiging=true;
		}else{// 恢复初始设置
			edit_routerPwd.setClickable(true);
			edit_routerPwd.setEnabled(true);
			iv_display_pwd.setClickable(true);
			iv_display_pwd.setEnabled(true);
			layout_room.setClickable(true);
			layout_room.setEnabled(true);
			btn_config.setEnabled(true);
			btn_config.setText(context.getResources().getString(R.string.config));
			isConfiging=false;
		}
	}
	
	/** 
	 * @Title: startAnimation 
	 * @Description: 旋转动画  
	 * return void
	 */
	public void startAnimation(){
		// Pivot is the horizontal centre and bottom edge in pixels; the width is read at click
		// time, after layout.
		RotateAnimation rotate = new RotateAnimation(0f, 359f, img_config_wifi_icon.getWidth()/2, img_config_wifi_icon.getHeight());
		rotate.setDuration(2*1000);
		rotate.setInterpolator(new AccelerateDecelerateInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
		img_config_wifi_icon.startAnimation(rotate);
	}
	
	/** 
	 * @Title: stopAnimation
	 * @Description: 取消动画  
	 * return void
	 */
	public void stopAnimation(){
		if(img_config_wifi_icon!=null)
			img_config_wifi_icon.clearAnimation();
	}
	
	/** 
	 * @Title: showPwd 
	 * @Description: 显示密码栏  
	 * return void
	 */
	public void showPwd() {
		// True means the password is masked now, so the first tap reveals it.
		if (isPlayPwd) {
			edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
			// 切换后将EditText光标置于末尾
			Editable etable = edit_routerPwd.getText();
			Selection.setSelection(etable, etable.length());
			isPlayPwd = false;
		} else {
			edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
			// 切换后将EditText光标置于末尾
			Editable etable = edit_routerPwd.getText();
			Selection.setSelection(etable, etable.length());
			isPlayPwd = true;
		}
	}
}
