/*
 * Lets the user pick a room picture from a paged strip of seven preset images, type a name, and
 * ask the server to create a group with that name. When the server's reply reaches receiveCMD69,
 * the code builds a Room from the reply's group id and sort index plus the chosen picture. It
 * writes that picture to a JPEG file, caches it in GlobalData, saves the room to the database on a
 * background thread, and then returns to the main screen. Both ResId and roomName are read again
 * when the reply arrives, so they must still hold the values they had when the request was sent.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.AddRoomPageAdapter;
import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Add_RoomActivity_YouTai extends ParActivity implements View.OnClickListener {

	/**
	 * Taken from GlobalData.roomHashMap; on save it serves only as a non-null gate, while the
	 * duplicate check goes through GlobalData.hasRoomNamed.
	 */
	private LinkedHashMap<String, Room> roomHashMap = null;
	/**
	 * Drawable id of the picture on the selected page. initData seeds it with the first page's
	 * image because onPageSelected reports only changes of page.
	 */
	private int ResId;
	private LinearLayout layout_room;
	Context context = this;
	private Room room;
	private EditText add_room_et_roomname;
	private String roomName;
	private File tempFile2;
	private ViewPager add_room_viewpager;
	private AddRoomPageAdapter addRoomPageAdapter;
	private List<Room> roomList;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加房间"); // 保证 onPageStart 与 onPageEnd
		// 在同一个 Activity 里面使用 , 统计页面
		MobclickAgent.onResume(context); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加房间"); // 保证 onPageStart 与 onPageEnd
		// 在同一个 Activity 里面使用 , 统计页面
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_room_youtai);
		findView();
		setListener();
		// findView must run first, because setListener and initData use the views it looks up.
		initData();
	}

	private void initData() {

		roomList = new ArrayList<Room>();
		// All seven rooms get the same custom2 label and a null second argument, so only the image
		// differs; the order of the adds sets the page order.
		Room bedroom = new Room(R.drawable.img_room_bedroom, null,
				context.getResources().getString(R.string.custom2));
		Room balcony = new Room(R.drawable.img_room_balcony, null,
				context.getResources().getString(R.string.custom2));
		Room kitchen = new Room(R.drawable.img_room_kitchen, null,
				context.getResources().getString(R.string.custom2));
		Room livingRoom = new Room(R.drawable.img_room_living, null,
				context.getResources().getString(R.string.custom2));
		Room restaurant = new Room(R.drawable.img_room_restaunt, null,
				context.getResources().getString(R.string.custom2));
		Room studyRoom = new Room(R.drawable.img_room_study, null,
				context.getResources().getString(R.string.custom2));
		Room bathRoom = new Room(R.drawable.img_room_bathroom, null,
				context.getResources().getString(R.string.custom2));

		roomList.add(bedroom);
		roomList.add(balcony);
		roomList.add(kitchen);
		roomList.add(livingRoom);
		roomList.add(restaurant);
		roomList.add(studyRoom);
		roomList.add(bathRoom);

		roomHashMap = GlobalData.roomHashMap;
		ResId = bedroom.getResId();

		addRoomPageAdapter = new AddRoomPageAdapter(roomList, context);
		// Keeps up to three pages on each side of the current one alive, so nearby previews are
		// not rebuilt while swiping.
		add_room_viewpager.setOffscreenPageLimit(3);
		add_room_viewpager.setPageMargin(Utils.dp2px(context, 6));
		add_room_viewpager.setAdapter(addRoomPageAdapter);
		add_room_viewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// arg0 indexes roomList directly, because the adapter was built from this
						// same list.
						ResId = roomList.get(arg0).getResId();
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	private void findView() {

		layout_room = (LinearLayout) findViewById(R.id.layout_room);
		add_room_et_roomname = (EditText) findViewById(R.id.add_room_et_roomname);
		add_room_viewpager = (ViewPager) findViewById(R.id.add_room_viewpager);

		ViewGroup.LayoutParams params = layout_room.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height is 63% of the screen width; for example, 1080 px gives (int) 680.4 = 680 px.
		params.height = (int) (Utils.getScreenWidth((Activity) context) * 0.63);
		layout_room.setLayoutParams(params);

	}

	private void setListener() {
		add_room_et_roomname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_return:
			finish();
			break;
		case R.id.tv_save:
			if (add_room_et_roomname != null) {
				// Trimming turns an all-space name into "", which then hits the empty-name toast.
				roomName = add_room_et_roomname.getText().toString().trim();
			}

			if (roomName != null && roomHashMap != null) {
				// The duplicate check runs before the empty check, so an empty name is first
				// tested against existing room names.
				if (GlobalData.hasRoomNamed(roomName)) {
					Util.showToast(context, context.getResources().getString(
							R.string.room_existence));
				} else {
					if (TextUtils.isEmpty(roomName)) {

						Util.showToast(context, context.getResources()
								.getString(R.string.room_name_not_null));
						return;
					} else {
						List<GroupInfo> groupList = new ArrayList<GroupInfo>();
						// Sent with a null id and sort index 0; the server's reply supplies the
						// real values, and nothing is stored locally until then.
						groupList.add(new GroupInfo(null, roomName, 0));
						PublicCmdHelper.getInstance().sendCmd(
								new CMD68_EditGroup("add", groupList));
					}
				}
			}
			break;
		}
	}

	@Override
	public void receiveCMD69(Message msg) {
		CMD69_ServerEditGroup cmd69 = (CMD69_ServerEditGroup) msg.obj;
		// Only "add" replies are handled; replies with any other act value are ignored.
		if (cmd69.getAct().equals("add")) {
			// Takes the first group in the reply as the one just requested.
			GroupInfo groupInfo = cmd69.getGroups().get(0);
			room = new Room();
			room.setResId(ResId);
			room.setSortidx(groupInfo.getSortidx());
			room.setRoomName(roomName);
			room.setInitialRoom(false);
			room.setId(groupInfo.getGroupid());
			// Must come after room is created, because resId2bitMap2File stores the bitmap on
			// room.
			resId2bitMap2File(groupInfo.getGroupid(), ResId);
			GlobalData.roomHashMap.put(groupInfo.getGroupid(), room);
			// The database write runs off the UI thread; what=1 sends the success toast and the
			// navigation back through newHandler on the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The rows are keyed by the stored phone number followed by
					// GlobalData.FACTORY_ID.
					dbHelper.saveRoom(room, MyApplication.sPreferenceUtil
							.getPhone() + GlobalData.FACTORY_ID);

					dbHelper.close();

					newHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}

	private void resId2bitMap2File(String groupid, int resId) {
		// The path is <external storage>/<GlobalData.path_name>/<groupid>.jpeg; parent folders are
		// created only when the file does not exist yet.
		tempFile2 = new File(Environment.getExternalStorageDirectory() + "/"
				+ GlobalData.path_name + "/" + groupid + ".jpeg");
		if (!tempFile2.exists()) {
			File vDirPath = tempFile2.getParentFile();
			if (vDirPath != null) {
				vDirPath.mkdirs();
			}
		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(tempFile2));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// The bitmap is loaded and cached in memory even when the output stream could not be
		// opened.
		Bitmap bitMap = Util.getEconomizeBitmap(context, resId);
		room.setRoomBitmap(bitMap);
		GlobalData.roomBitMap.put(groupid, bitMap);
		// 文件无法打开时只保留内存中的图片
		if (bos == null) {
			return;
		}
		// Written at JPEG quality 50.
		bitMap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

		try {
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	Handler newHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Util.showToast(context,
						context.getResources().getString(R.string.save_success));
				// CLEAR_TOP brings back an existing main screen and drops this activity above it.
				startActivity(new Intent(context, MainActivity_v2.class)
						.setFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
