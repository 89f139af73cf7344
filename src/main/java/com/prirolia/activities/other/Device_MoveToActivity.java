/*
 * Lets the user move one device to a different room and sends the change to the server. onCreate
 * takes the Device from the intent extra "device" and does nothing more when it is missing.
 * Otherwise it fills the room list from GlobalData.rooms, preselects the device's current room and
 * registers a server callback. Tapping a row changes the chosen room, and btn_ok calls save, which
 * shows the shared wait dialog and sends CMD12_ModifyDevice. The handler then shows success and
 * closes the screen, or shows failure and keeps it open.
 */
package com.prirolia.activities.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirolia.adapter.DeviceMoveToAdapter;
import com.prirolia.bean.Room;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换区域
 * 
 */
@SuppressLint("HandlerLeak")
public class Device_MoveToActivity extends ParActivity implements View.OnClickListener {

	private RecyclerView recyclerView;

	private DeviceMoveToAdapter adapter;

	private Device device;

	private DialogWithWaitTip dialogWithWaitTip;

	private TextView txt_device_name;

	private Room room;

	/**
	 * Rooms shown in the list, in GlobalData.rooms order with initial rooms left out; currentindex
	 * and the adapter index point into this list, not into GlobalData.rooms.
	 */
	private List<Room> roomList = new ArrayList<Room>();

	private int currentindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_move_to);
		device = (Device) getIntent().getSerializableExtra("device");
		if (device != null) {
			findView();
			initData();
			// A reply whose arg1 is 19 is routed to handler message 0, so the success dialog is
			// handled by the handler built with this activity.
			setCallbackListerner(new OnHandlerCallbackListerner() {

				@Override
				public void viewOperator(Message msg) {
					switch (msg.arg1) {
					case 19:
						handler.sendEmptyMessage(0);
						break;
					}
				}
			});
		}

	}

	private void findView() {
		txt_device_name = (TextView) findViewById(R.id.txt_device_name);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new DeviceMoveToAdapter();
		recyclerView.setAdapter(adapter);
		// The tapped row's room and index are both kept, because save reads room while the adapter
		// highlights by index.
		adapter.setCheckRoomListener(new DeviceMoveToAdapter.CheckRoomListener() {

			@Override
			public void CallBack(Room data, int index) {
				currentindex = index;
				room = data;
				adapter.setCurrenIndex(index);
				adapter.notifyDataSetChanged();
			}
		});
		setDeviceName();
	}

	private void initData() {
		for (int i = 0; i < GlobalData.rooms.size(); i++) {
			Room r = GlobalData.rooms.get(i);
			if (!r.isInitialRoom()) {
				// Once any non-initial room exists, room becomes an empty Room; if no room id
				// matches the device's group id, it stays that way and currentindex stays 0.
				if (room == null) {
					room = new Room();
				}
				if (r.getId().equals(device.getGroupid())) {
					// The size is read before the add, so it is the position r will take. For
					// rooms [initial, B, C], with C matching, roomList becomes [B, C] and
					// currentindex is 1.
					currentindex = roomList.size();
					room = r;
				}
				roomList.add(r);
			}
		}
		adapter.setCurrenIndex(currentindex);
		adapter.setDatas(roomList);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			save();
			break;

		case R.id.img_return:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 修改房间失败
	 */
	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMD0F(msg);
		// Failure is shown 100 ms later through handler message 1.
		handler.sendEmptyMessageDelayed(1, 100);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// save may already have made the dialog; that one is reused and only its image and
				// text change.
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
				dialogWithWaitTip.setImage(true);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.modeifyPwd_success));
				// Success chains to message 2 after 500 ms, which closes the dialog and leaves the
				// screen; failure chains to message 3 after 300 ms, which only closes the dialog.
				handler.sendEmptyMessageDelayed(2, 500);
				break;
			case 1:
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
				dialogWithWaitTip.setImage(true);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.modif_fail));
				handler.sendEmptyMessageDelayed(3, 300);
				break;

			case 2:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					dialogWithWaitTip = null;
				}
				onBackPressed();
				break;
			case 3:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					dialogWithWaitTip = null;
				}
				break;
			}
		};
	};

	private void setDeviceName() {
		txt_device_name.setText(device.getName());
	}

	private void save() {
		if (!PublicCmdHelper.getInstance().isConnected()) {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		} else {
			// The dialog is created once and reused; the handler sets it back to null after a
			// result.
			if (dialogWithWaitTip == null) {
				dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.saving));
			}
			dialogWithWaitTip.setImage(false);
			dialogWithWaitTip.show();
			// The device object is changed in place before sending, so the command carries the new
			// group id and place.
			device.setGroupid(room.getId());
			device.setPlace(room.getRoomName());
			PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
		}
	}
}
