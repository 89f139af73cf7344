/*
 * Sets up a security sub-device described by a code string from the intent: the user picks a
 * controller device of type code 29 and a room, then sends an add-slave-device command. onCreate
 * splits the code string into sn, pwd and an optional subtype, and initData uses its first six
 * characters to choose the icon and label. Server replies arrive in receiveCMD05, receiveCMDFF and
 * receiveCMD0F, which post Handler steps: a success toast followed by closing, a failure toast, or
 * a group-list refresh after five seconds. The wait dialog that addOE shows is canceled on a
 * success or failure reply, on stop and on back.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.dialog.DialogWithCheckCenterControl;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:添加安防设备的页面
 */
public class Add_SafeDeviceActivity extends ParActivity implements View.OnClickListener {
	private Context context = this;
	private TextView txt_device_mac, txt_center_control_name, txt_device_name, txt_room;
	private DialogWithCheckCenterControl dialogWithCheckSafeCenterControl;
	/**
	 * Filled in initData; while it is empty, the add button and the controller picker only show
	 * toasts.
	 */
	private List<Device> safeCenterControlList = new ArrayList<Device>();
	/**
	 * roomId and roomName start from the intent and are replaced by the room picker; sn, pwd and
	 * subtype come from the code string.
	 */
	private String roomId, mac, sn, roomName, pwd, subtype;
	/**
	 * The controller whose id is sent as the parent in addOE; it defaults to the first one found.
	 */
	private Device safedevice;
	private HashMap<String, GroupInfo> roomInfo;
	private ImageView img_device_icon;// 图标
	/**
	 * Nothing in this class sets this flag to false, so the add button reaches addOE whenever a
	 * controller exists.
	 */
	private boolean isAdd = true;
	/**
	 * Only rooms with a non-null id are kept, so the room picker never returns a room without an
	 * id.
	 */
	List<Room> roomList = new ArrayList<Room>();
	private DialogWithWaitTip dialogWithWaitTip;

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_safe_device);
		mac = getIntent().getStringExtra("mac");
		roomId = getIntent().getStringExtra("roomId");
		roomInfo = GlobalData.roomInfoMap;
		// If the map is missing or roomId is unknown, roomName stays null and the room label shows
		// empty text.
		if (roomInfo != null && roomInfo.get(roomId) != null) {
			if (roomInfo.get(roomId).getName() != null) {
				roomName = roomInfo.get(roomId).getName();
			}
		}
		// Characters at index 14 and 18 are skipped: a 23-character string gives sn from 0 to 13,
		// pwd from 15 to 17 and subtype from 19 to 22.
		sn = mac.substring(0, 14);
		pwd = mac.substring(15, 18);
		// For any other length, subtype stays null and is sent as null.
		if (mac.length() == 23) {
			subtype = mac.substring(19);
		}
		findView();
		initData();
		initRoom();

	}

	public void findView() {
		txt_device_name = (TextView) findViewById(R.id.txt_device_name);
		txt_device_mac = (TextView) findViewById(R.id.txt_device_mac);
		txt_center_control_name = (TextView) findViewById(R.id.txt_center_control_name);
		txt_room = (TextView) findViewById(R.id.txt_room);
		img_device_icon = (ImageView) findViewById(R.id.img_device_icon);
	}

	public void initData() {

		txt_device_mac.setText(mac);// 显示安防设备mac地址
		// Labels are taken in branch order, index 0 to 6, while the icons of the last five
		// branches use resIds_no_state indices that do not follow that order.
		String[] saferesIdByName = context.getResources().getStringArray(R.array.safedevicetype);

		// If no prefix matches, the icon and name keep their layout defaults, and that default
		// name text is used in the device name sent by addOE.
		if ("1A5254".equals(mac.substring(0, 6))) {
			// 门磁设备图标
			img_device_icon.setImageResource(R.drawable.img_magnetometer_icon);

			txt_device_name.setText(saferesIdByName[0]);

		} else if ("1A5255".equals(mac.substring(0, 6))) {
			// 烟雾设备图标
			img_device_icon.setImageResource(R.drawable.img_smoke_icon);
			txt_device_name.setText(saferesIdByName[1]);

		} else if ("1A5256".equals(mac.substring(0, 6))) {
			// 求救设备图标

			img_device_icon.setImageResource(GlobalData.resIds_no_state[2]);

			txt_device_name.setText(saferesIdByName[2]);

		} else if ("1A5257".equals(mac.substring(0, 6))) {
			// 震动设备图标

			img_device_icon.setImageResource(GlobalData.resIds_no_state[3]);

			txt_device_name.setText(saferesIdByName[3]);

		} else if ("1A5258".equals(mac.substring(0, 6))) {
			// 红外设备图标

			img_device_icon.setImageResource(GlobalData.resIds_no_state[1]);

			txt_device_name.setText(saferesIdByName[4]);

		} else if ("1A5259".equals(mac.substring(0, 6))) {
			// 水浸设备图标

			img_device_icon.setImageResource(GlobalData.resIds_no_state[5]);

			txt_device_name.setText(saferesIdByName[5]);

		} else if ("1A525A".equals(mac.substring(0, 6))) {
			// 燃气设备图标

			img_device_icon.setImageResource(GlobalData.resIds_no_state[6]);

			txt_device_name.setText(saferesIdByName[6]);

		}

		// Collects every known device with type code 29 as a possible controller.
		for (int i = 0; i < GlobalData.getInfos().size(); i++) {
			if (GlobalData.getInfos().get(i).getType() == 29) {
				safeCenterControlList.add(GlobalData.getInfos().get(i));
			}
		}

		// With no controller, only a toast appears; the page stays open.
		if (safeCenterControlList.size() == 0) {
			Util.showToast(context, context.getResources().getString(R.string.tip106));
		} else {
			safedevice = safeCenterControlList.get(0);
			txt_center_control_name.setText(safeCenterControlList.get(0).getName());
		}
	}

	private void initRoom() {
		/** 获取房间的集合 */
		if (GlobalData.rooms == null) {
			Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
			finish();
		} else {
			for (int i = 0; i < GlobalData.rooms.size(); i++) {
				if (GlobalData.rooms.get(i).getId() != null) {
					roomList.add(GlobalData.rooms.get(i));
				}
			}
			txt_room.setText(roomName);
		}
	}

	@Override
	public void receiveCMD0F(Message msg) {
		super.receiveCMD0F(msg);
		// 延时重新获取房间列表
		handler.sendEmptyMessageDelayed(2, 5000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}

	}

	// 返回键时候取消显示
	@Override
	public void onBackPressed() {
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
		finish();
	}

	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		// 进入首页
		startActivity(new Intent(context, MainActivity_v2.class)
				.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
		handler.sendEmptyMessageDelayed(0, 500);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
		// On failure the page stays open, so the user can try again.
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_device_control_add:
			if (safeCenterControlList.size() == 0) {
				Util.showToast(context, context.getResources().getString(R.string.tip106));
				return;
			}
			if (isAdd) {
				addOE();
			} else {
				Util.showToast(context, context.getResources().getString(R.string.temporary_no_support));
			}

			break;
		case R.id.img_return:
			onBackPressed();
			break;

		case R.id.iv_device_control_right_arrow:
			selectorSafeConterDevice();
			break;

		case R.id.iv_room_right_arrow:
			// 选择房间
			new DialogWithCheckRoom(context, context.getResources().getString(R.string.check_in_room), roomList,
					new DialogWithCheckRoom.CallBackListener() {
						@Override
						public void CallBack(Room room) {
							roomId = room.getId();
							roomName = room.getRoomName();
							txt_room.setText(roomName);
						}
					}).show();
			break;
		default:
			break;
		}
	}

	public void addOE() {
		// When there is no connection, only a toast appears; no command is sent and no dialog is
		// shown.
		if (!PublicCmdHelper.getInstance().isConnected()) {
			Util.showToast(context, context.getResources().getString(R.string.er0));
			return;
		}
		// The name is the label, a dash and the last three characters of the uppercased sn; for
		// example, an sn ending in "a7f" gives "<label>-A7F".
		PublicCmdHelper.getInstance().sendCmd(new CMD0E_AddSlaveDevice(pwd, sn, safedevice.getId(),
				txt_device_name.getText().toString() + "-" + sn.toUpperCase().substring(sn.length() - 3,sn.length()),
				roomName, roomId, null, subtype));

		// A single wait dialog is created once and reused across attempts.
		if (dialogWithWaitTip == null) {
			dialogWithWaitTip = new DialogWithWaitTip(context, "");
		}
		dialogWithWaitTip.show();
		dialogWithWaitTip.seText(context.getResources().getString(R.string.adding));
		dialogWithWaitTip.setImage(false);
	}

	public void selectorSafeConterDevice() {
		if (safeCenterControlList.size() > 0) {
			if (dialogWithCheckSafeCenterControl == null) {
				dialogWithCheckSafeCenterControl = new DialogWithCheckCenterControl(context,
						context.getResources().getString(R.string.tip104), safeCenterControlList,
						new DialogWithCheckCenterControl.CallBackListener() {
							@Override
							public void CallBack(Device device) {
								// The chosen device replaces safedevice, so the next addOE sends
								// its id.
								safedevice = device;
								txt_center_control_name.setText(device.getName());
							}
						});
			}
			dialogWithCheckSafeCenterControl.show();
		} else {
			Util.showToast(context, context.getResources().getString(R.string.no_middle_control_please_add));
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what values: 0 shows the success toast, 1 closes the page, 2 requests the group
			// list, 3 shows the failure toast.
			switch (msg.what) {
			case 0:
				Util.showToast(Add_SafeDeviceActivity.this,
						context.getResources().getString(R.string.equipment_add_success));
				break;
			case 1:
				onBackPressed();
				break;
			case 2:
				PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("list", null));
				break;
			case 3:
				Util.showToast(Add_SafeDeviceActivity.this,
						context.getResources().getString(R.string.device_add_failed_please_re_add));
				break;

			default:
				break;
			}
		};
	};
}
