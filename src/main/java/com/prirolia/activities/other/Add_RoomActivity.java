/*
 * Creates a new room from a typed name and a picture chosen in a pager of seven default room
 * pictures; which drawable set is used depends on the app's package name. Saving checks that the
 * name is new and non-empty, then sends an add-group command, and the room is only built when the
 * server's CMD69 reply for "add" arrives. That reply combines the server's group id and sort index
 * with the stored name and the currently selected picture. It writes the picture to external
 * storage and the global bitmap cache, and puts the room into the global room map. It then saves
 * the room to the database on a worker thread, which messages the main-thread handler to show a
 * toast and return to the main screen.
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

public class Add_RoomActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	private LinearLayout layout_room;
	private EditText add_room_et_roomname;
	private ViewPager add_room_viewpager;
	private AddRoomPageAdapter addRoomPageAdapter;
	private String roomName;
	/**
	 * Room built from the latest CMD69 reply; it is a field so that the worker thread and
	 * resId2bitMap2File can reach it.
	 */
	private Room room;
	/**
	 * Holds the global map reference taken in initData. In this class it only gates saving, which
	 * is skipped while it is null.
	 */
	private LinkedHashMap<String, Room> roomHashMap = null;

	private List<Room> roomList;
	/**
	 * Drawable id of the selected pager page. It starts as the bedroom picture, which is page 0,
	 * and is read when the reply arrives, not when save is pressed.
	 */
	private int ResId;

	private File tempFile2;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加房间");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加房间");
		MobclickAgent.onPause(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_room);

		findView();
		setListener();
		initData();

	}

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * database worker are handled there; only what == 1 is handled.
	 */
	Handler newHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 保存成功
				Util.showToast(context, context.getResources().getString(R.string.save_success));
				startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			}
		};
	};

	private void initData() {
		roomList = new ArrayList<Room>();
		Room bedRoom = null;

		// All three branches build the same seven rooms in the same order and differ only in the
		// drawable set. The null ids mark these rooms as templates that have no server group yet.
		if (context.getPackageName().equals("com.jinsida.smart")) {
			bedRoom = new Room(R.drawable.img_room_bedroom_jinsida, null,
					context.getResources().getString(R.string.default_bedroom));
			Room balcony = new Room(R.drawable.img_room_balcony_jinsida, null,
					context.getResources().getString(R.string.default_balcony));
			Room kitchen = new Room(R.drawable.img_room_kitchen_jinsida, null,
					context.getResources().getString(R.string.default_kitchen));
			Room livingRoom = new Room(R.drawable.img_room_living_jinsida, null,
					context.getResources().getString(R.string.default_livingroom));
			Room restaurant = new Room(R.drawable.img_room_restaunt_jinsida, null,
					context.getResources().getString(R.string.default_restaurant));
			Room studyRoom = new Room(R.drawable.img_room_study_jinsida, null,
					context.getResources().getString(R.string.default_study));
			Room bathRoom = new Room(R.drawable.img_room_bathroom_jinsida, null,
					context.getResources().getString(R.string.default_bathroom));
			roomList.add(bedRoom);
			roomList.add(balcony);
			roomList.add(kitchen);
			roomList.add(livingRoom);
			roomList.add(restaurant);
			roomList.add(studyRoom);
			roomList.add(bathRoom);
		} else if (context.getPackageName().equals("com.kaixin.smart")) {
			bedRoom = new Room(R.drawable.img_room_bedroom_kaixin, null,
					context.getResources().getString(R.string.default_bedroom));
			Room balcony = new Room(R.drawable.img_room_balcony_kaixin, null,
					context.getResources().getString(R.string.default_balcony));
			Room kitchen = new Room(R.drawable.img_room_kitchen_kaixin, null,
					context.getResources().getString(R.string.default_kitchen));
			Room livingRoom = new Room(R.drawable.img_room_living_kaixin, null,
					context.getResources().getString(R.string.default_livingroom));
			Room restaurant = new Room(R.drawable.img_room_restaunt_kaixin, null,
					context.getResources().getString(R.string.default_restaurant));
			Room studyRoom = new Room(R.drawable.img_room_study_kaixin, null,
					context.getResources().getString(R.string.default_study));
			Room bathRoom = new Room(R.drawable.img_room_bathroom_kaixin, null,
					context.getResources().getString(R.string.default_bathroom));
			roomList.add(bedRoom);
			roomList.add(balcony);
			roomList.add(kitchen);
			roomList.add(livingRoom);
			roomList.add(restaurant);
			roomList.add(studyRoom);
			roomList.add(bathRoom);
		} else {
			bedRoom = new Room(R.drawable.img_room_bedroom, null, context.getResources().getString(R.string.default_bedroom));
			Room balcony = new Room(R.drawable.img_room_balcony, null,
					context.getResources().getString(R.string.default_balcony));
			Room kitchen = new Room(R.drawable.img_room_kitchen, null,
					context.getResources().getString(R.string.default_kitchen));
			Room livingRoom = new Room(R.drawable.img_room_living, null,
					context.getResources().getString(R.string.default_livingroom));
			Room restaurant = new Room(R.drawable.img_room_restaunt, null,
					context.getResources().getString(R.string.default_restaurant));
			Room studyRoom = new Room(R.drawable.img_room_study, null,
					context.getResources().getString(R.string.default_study));
			Room bathRoom = new Room(R.drawable.img_room_bathroom, null,
					context.getResources().getString(R.string.default_bathroom));
			roomList.add(bedRoom);
			roomList.add(balcony);
			roomList.add(kitchen);
			roomList.add(livingRoom);
			roomList.add(restaurant);
			roomList.add(studyRoom);
			roomList.add(bathRoom);
		}
		roomHashMap = GlobalData.roomHashMap;
		ResId = bedRoom.getResId();

		addRoomPageAdapter = new AddRoomPageAdapter(roomList, context);

		// Keeps three pages on each side of the current one alive, and the margin leaves a 6 dp
		// gap between room cards.
		add_room_viewpager.setOffscreenPageLimit(3);
		// 显示页卡之间的缝隙大小
		add_room_viewpager.setPageMargin(Utils.dp2px(context, 6));
		add_room_viewpager.setAdapter(addRoomPageAdapter);
		add_room_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps ResId in step with the visible page, so the reply handler uses whichever
				// picture is shown when the reply arrives.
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
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		// The room card area's height is 63% of the screen width, truncated; for example, a
		// 1080-pixel-wide screen gives 680 pixels.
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
				roomName = add_room_et_roomname.getText().toString().trim();
			}
			// If roomHashMap is null, save does nothing and gives no feedback. Note that the
			// duplicate-name check runs before the empty-name check.
			if (roomName != null && roomHashMap != null) {
				if (GlobalData.hasRoomNamed(roomName)) {
					Util.showToast(context, context.getResources().getString(R.string.room_existence));
					// 判断房间名是否存在
				} else if (TextUtils.isEmpty(roomName)) {
					// 判断房间名是否为空
					Util.showToast(context, context.getResources().getString(R.string.room_name_not_null));
				} else {
					List<GroupInfo> groupList = new ArrayList<GroupInfo>();
					// The group id is null because the server assigns it, and it comes back in the
					// CMD69 reply.
					GroupInfo info = new GroupInfo(null, roomName, 0);
					groupList.add(info);
					PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("add", groupList));
				}
			}

			break;
		}

	}

	/**
	 * 添加房间
	 */
	@Override
	public void receiveCMD69(Message msg) {
		CMD69_ServerEditGroup cmd69 = (CMD69_ServerEditGroup) msg.obj;
		// Replies for any other act are ignored, and only the first group of an add reply is used.
		if (cmd69.getAct().equals("add")) {
			GroupInfo groupInfo = cmd69.getGroups().get(0);
			room = new Room();
			room.setResId(ResId);
			room.setSortidx(groupInfo.getSortidx());
			room.setRoomName(roomName);
			room.setInitialRoom(false);
			room.setId(groupInfo.getGroupid());
			// Must run after room is assigned, because resId2bitMap2File stores the bitmap on
			// room.
			resId2bitMap2File(groupInfo.getGroupid(), ResId);

			GlobalData.roomHashMap.put(groupInfo.getGroupid(), room);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The database write runs off the main thread, under a key that joins the
					// stored phone number with the factory id. The handler is messaged only after
					// the helper is closed.
					dbHelper.saveRoom(room, MyApplication.sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
					dbHelper.close();
					newHandler.sendEmptyMessage(1);
				}
			}).start();

		}
	}

	/**
	 * 保存默认房间图片
	 * 
	 * @param uuid
	 * @param resId
	 */
	private void resId2bitMap2File(String uuid, int resId) {
		// The path is external storage, then the configured folder, then the group id with a .jpeg
		// suffix. Parent folders are created only when the file does not exist yet.
		tempFile2 = new File(
				Environment.getExternalStorageDirectory() + "/" + GlobalData.path_name + "/" + uuid + ".jpeg");
		if (!tempFile2.exists()) {
			File vDirPath = tempFile2.getParentFile(); // 生成新的路径，此处得到的是tempFile的上级路径
			if (vDirPath != null) {
				vDirPath.mkdirs(); // 创建文件夹
			}
		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(tempFile2));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		// The bitmap is set on the room and added to the global bitmap cache even when the file
		// could not be opened, so the picture is still available in memory.
		Bitmap bitMap = Util.getEconomizeBitmap(context, resId);
		room.setRoomBitmap(bitMap);
		GlobalData.roomBitMap.put(uuid, bitMap);
		// 文件无法打开时不写入
		if (bos == null) {
			return;
		}
		// Written as JPEG at quality 50. Flush and close failures are only printed, and the method
		// still returns normally.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
