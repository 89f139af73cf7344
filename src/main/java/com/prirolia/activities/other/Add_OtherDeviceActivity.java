/*
 * Confirms and submits a device identified by a code string passed in as the "mac" extra. The
 * first 14 characters are the serial and everything after index 14 is the password. The screen
 * shows an icon and name chosen from the code's leading hex byte, plus the room found in the
 * global room map; the user can change the room through a picker built from the global room list.
 * Pressing add sends an add-master-device command and shows a wait dialog. A CMD05 reply turns
 * that dialog into a success message and returns to the main screen, while a CMDFF reply dismisses
 * the dialog.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.bean.Room;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.TimerTaskHelper;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Add_OtherDeviceActivity extends ParActivity implements View.OnClickListener {
	Context context = this;

	TextView txt_device_name;
	TextView txt_device_mac;
	private TextView txt_room;

	String mac, sn, roomId, roomName, pwd;
	HashMap<String, GroupInfo> roomInfo;

	List<Room> roomList = new ArrayList<Room>();// 获取房间信息集合

	Device device;

	ImageView img_device_icon;

	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_other_device);
		mac = getIntent().getStringExtra("mac");
		roomId = getIntent().getStringExtra("roomId");

		// Requires at least 15 characters, and the character at index 14 is skipped. For example,
		// "0E12345678ABCD-xyz" gives serial "0E12345678ABCD" and password "xyz".
		sn = mac.substring(0, 14);
		pwd = mac.substring(15);

		roomInfo = GlobalData.roomInfoMap;
		// roomName stays null when the room id has no entry or no name, so the room label is left
		// empty until the user picks a room.
		if (roomInfo != null && roomInfo.get(roomId) != null && roomInfo.get(roomId).getName() != null) {
			roomName = roomInfo.get(roomId).getName();
		}

		findView();
		init();
		initRoom();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加其他设备");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加其他设备");
		MobclickAgent.onPause(context);
	}

	public void findView() {
		txt_device_name = (TextView) findViewById(R.id.txt_device_name);
		txt_device_mac = (TextView) findViewById(R.id.txt_device_mac);
		img_device_icon = (ImageView) findViewById(R.id.img_device_icon);
		txt_room = (TextView) findViewById(R.id.txt_room);

	}

	public void init() {

		// The first two characters are parsed as hex, so "FE…" gives 254 and "0E…" gives 14, while
		// a non-hex prefix throws NumberFormatException. Any type other than these two keeps the
		// layout's default icon and name.
		type = Integer.parseInt(mac.substring(0, 2), 16);

		if (type == 0xfe) {// 背景音乐
			img_device_icon.setImageResource(GlobalData.resIds_no_state[7]);
			txt_device_name.setText(context.getResources().getString(R.string.background_music));
		} else if (type == 0x0E) {
			// For 0x0E, the value 14 indexes both the icon table and the device type name array.
			img_device_icon.setImageResource(GlobalData.resIds[type]);
			txt_device_name.setText(context.getResources().getStringArray(R.array.devicetype)[type]);
		}
		txt_device_mac.setText(mac);

	}

	private void initRoom() {
		if (GlobalData.rooms == null) {
			Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
			finish();
		} else {
			// Only rooms with an id are offered in the picker, because the picker callback copies
			// the chosen id into roomId.
			for (int i = 0; i < GlobalData.rooms.size(); i++) {
				if (GlobalData.rooms.get(i).getId() != null) {
					roomList.add(GlobalData.rooms.get(i));
				}
			}
			txt_room.setText(roomName);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_device_control_add:
			add();
			break;
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.iv_room_right_arrow:
			new DialogWithCheckRoom(context, context.getResources().getString(R.string.check_in_room), roomList,
					new DialogWithCheckRoom.CallBackListener() {
						@Override
						public void CallBack(Room object) {
							roomId = object.getId();
							roomName = object.getRoomName();
							txt_room.setText(roomName);
						}
					}).show();
			break;
		}

	}

	/**
	 * 添加成功
	 * 
	 * @param msg
	 */
	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		// Acts only when add() has created the wait dialog. The 500 ms delay keeps the success
		// text visible; then CLEAR_TOP brings back the existing main screen and this screen
		// finishes.
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.setImage(true);
			dialogWithWaitTip
					.seText(context.getResources().getString(R.string.add) + context.getResources().getString(R.string.success));
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					Add_OtherDeviceActivity.this.startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					if (dialogWithWaitTip != null)
						dialogWithWaitTip.cancel();
					finish();
				}
			}, 500L);
		}
	}

	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		CMDFF_ServerException cmDff = (CMDFF_ServerException) msg.obj;
		if (cmDff != null) {
			// The control timer is cancelled only when the message carries an exception object,
			// but the wait dialog is dismissed either way.
			TimerTaskHelper.getInstance().cancelControlTimer();
		}
		if (dialogWithWaitTip != null)
			dialogWithWaitTip.cancel();
	}

	DialogWithWaitTip dialogWithWaitTip;

	@Override
	public void onBackPressed() {
		// Back cancels the shared control timer and finishes directly, instead of running the
		// inherited back handling.
		TimerTaskHelper.getInstance().cancelControlTimer();
		finish();
	}

	public void add() {
		// When there is no connection, only a toast is shown; no command is sent and no dialog is
		// created.
		if (!PublicCmdHelper.getInstance().isConnected()) {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		} else {
			String str = context.getResources().getString(R.string.background_music);
			String serial = sn;
			// A serial starting with 0E loses that prefix and takes device type name 14; any other
			// serial is labelled as background music. The name sent is the label, a dash, and the
			// last three serial characters upper-cased, so "0E12345678ABCD" sends serial
			// "12345678ABCD" and name label+"-BCD".
			if ("0E".equalsIgnoreCase(serial.substring(0, 2))) {
				serial = serial.substring(2);
				str = context.getResources().getStringArray(R.array.devicetype)[14];
			}
			PublicCmdHelper.getInstance()
					.sendCmd(new CMD0C_AddMasterDevice(pwd, serial, str + "-"
							+ serial.toUpperCase().substring(serial.length() - 3, serial.length()), roomName, roomId));
			// Assigned right after sending so that receiveCMD05 and receiveCMDFF find it set when
			// the reply arrives.
			dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.adding));
			dialogWithWaitTip.show();
		}

	}

}
