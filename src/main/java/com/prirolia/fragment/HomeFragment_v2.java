/*
 * Shows a home screen with a pager of rooms above a list of the current room's devices, and keeps
 * both in step with the shared GlobalData lists. distributeDeviceToRoom rebuilds the room list
 * from GlobalData maps, files every device into a room, saves rooms in the background and appends
 * a trailing add-room page. onCreateView runs that before findView wires the pager, the device
 * adapter and the callbacks. onResume and dealSelection rebuild and refresh; UpdataWithOne and
 * onJdDeviceInfoChange push single device updates. currentIndex is the shared pager position that
 * the button handlers and the device adapter both read.
 */
package com.prirolia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.sdk.JdDeviceListContract;
import com.judian.support.jdplay.sdk.JdDeviceListPresenter;
import com.prirolia.activities.music.Music_ResourceListActivity;
import com.prirolia.activities.other.Add_RoomActivity;
import com.prirolia.activities.other.Add_RoomActivity_YouTai;
import com.prirolia.activities.other.RoomMsgActivity;
import com.prirolia.activities.zxing.Device_ScanCodeActivity;
import com.prirolia.activities.zxing.MyIntentIntegrator;
import com.prirolia.adapter.DeviceListAdapter_v2;
import com.prirolia.adapter.RoomPageAdapter;
import com.prirolia.bean.Room;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager page for the current room, and the fade of the device list while swiping between pages.
 */
@SuppressLint("NewApi")
public class HomeFragment_v2 extends Fragment implements RoomPageAdapter.ButtonClickListener,
		JdDeviceListContract.View {
	private RoomPageAdapter roomPagerAdapter;
	private RecyclerView recyclerView;
	private ViewPager customViewPager;
	private RelativeLayout layout;
	private Context context;
	public boolean flag = false;
	/**
	 * isFirstMove and scollDirLeft are written by the page listener: the first pixel change after
	 * a page switch sets the swipe direction, which then picks the fade formula.
	 */
	private boolean isFirstMove = false;
	private boolean scollDirLeft = true;
	private LinkedHashMap<String, Room> roomHashMap;
	private HashMap<String, GroupInfo> roomInfoMap;
	private HashMap<String, Bitmap> roomBitMap;
	private DeviceListAdapter_v2 deviceListAdapter;
	/**
	 * Stays -1 until findView sets it to 0, so the button handlers need the views built first.
	 */
	private int currentIndex = -1;
	private List<Device> refreshList = new ArrayList<Device>();
	private LinearLayout layout_room;
	private DialogWithCancel dialogWithCancel;
	private List<Room> roomList;
	/**
	 * Shared sentinel page with a null id and an empty name; it is appended last on every rebuild,
	 * so it never gets matched by id or place.
	 */
	private final Room addRoom = new Room(R.drawable.img_add_room, 0, null, "",
			new ArrayList<Device>(), true);
	private JdDeviceListPresenter mPresenter;
	/**
	 * Once true, later rebuilds skip creating a new presenter when a device of type 254 is found;
	 * setStartMusicService(false) lets the next rebuild create one again.
	 */
	private boolean isStartMusicService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag = false;
		this.context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (RelativeLayout) inflater.inflate(R.layout.fragment_home_v2,
				null);

		// Rooms must be distributed before findView, because the pager and device adapters are
		// built from roomList.
		initData();
		distributeDeviceToRoom();
		findView();
		return layout;
	}

	public void initData() {
		// Aliases the shared list, so clearing roomList during a rebuild also empties
		// GlobalData.rooms.
		roomList = GlobalData.rooms;
	}

	@Override
	public void dwClickAdd() {// 添加设备
		if (MyApplication.sPreferenceUtil.getIsTenant()) {// 租客没有权限
			// One dialog is created lazily and reused by all three handlers.
			if (dialogWithCancel == null) {
				dialogWithCancel = new DialogWithCancel(context);
			}
			dialogWithCancel.setMsg(context.getResources()
					.getString(R.string.tip109));
			dialogWithCancel.show();
		} else {
			MyIntentIntegrator myIntentIntegrator = new MyIntentIntegrator(
					getActivity());
			myIntentIntegrator.setCaptureActivity(Device_ScanCodeActivity.class);
			// Tags the scan with the current room's id; the current page is the add-room page,
			// whose id is null.
			myIntentIntegrator.initiateScan("roomId", roomList
					.get(currentIndex).getId());// 发送扫描二维码指令
		}
	}

	@Override
	public void dwClickModify() {// 修改房间
		if (MyApplication.sPreferenceUtil.getIsTenant()) {// 租客没有权限
			if (dialogWithCancel == null) {
				dialogWithCancel = new DialogWithCancel(context);
			}
			dialogWithCancel.setMsg(context.getResources()
					.getString(R.string.tip109));
			dialogWithCancel.show();
		} else {
			startActivity(new Intent(getActivity(), RoomMsgActivity.class)
					.putExtra("roomId", roomList.get(currentIndex).getId()));
		}
	}

	@Override
	public void dwClickImg() {// 点击添加房间
		if (MyApplication.sPreferenceUtil.getIsTenant()) {// 租客没有权限
			if (dialogWithCancel == null) {
				dialogWithCancel = new DialogWithCancel(context);
			}
			dialogWithCancel.setMsg(context.getResources()
					.getString(R.string.tip109));
			dialogWithCancel.show();
		} else {
			// Only reacts on the trailing add-room page; with three rooms the list size is 4, so
			// only index 3 opens a screen.
			if (currentIndex == roomList.size() - 1) {
				// The add-room screen is chosen by the app's package name.
				if (context.getPackageName().equals("com.youtai.smart")) {
					context.startActivity(new Intent(context,
							Add_RoomActivity_YouTai.class));
				} else {
					context.startActivity(new Intent(context,
							Add_RoomActivity.class));

				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
		// Reloads on every return to the screen so rooms or devices changed elsewhere show up.
		distubteAndRefresh();
	}

	private void findView() {
		layout_room = (LinearLayout) layout.findViewById(R.id.layout_room);
		recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		// The room area is sized from the screen: landscape uses 33% of the height (1920 gives
		// 633), portrait 63% of the width (1080 gives 680). setChangeAspect repeats this sizing on
		// rotation.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ViewGroup.LayoutParams params = layout_room.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = (int) (Utils.getScreenHeight((Activity) context) * 0.33);
			layout_room.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = layout_room.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = (int) (Utils.getScreenWidth((Activity) context) * 0.63);
			layout_room.setLayoutParams(params);
		}
		recyclerView.setTag(0);
		customViewPager = (ViewPager) layout.findViewById(R.id.customViewPager);
		roomPagerAdapter = new RoomPageAdapter(roomList, getActivity());
		roomPagerAdapter.setItemClickEvent(this);
		roomPagerAdapter.notifyDataSetChanged();
		// Keeps up to three pages on each side alive, so neighbouring room cards need no rebuild
		// while swiping.
		customViewPager.setOffscreenPageLimit(3);
		customViewPager.setPageMargin(Utils.dp2px(context, 6));
		customViewPager.setAdapter(roomPagerAdapter);
		customViewPager.setCurrentItem(0);
		// Must match setCurrentItem(0) so the device adapter starts on the same room as the pager.
		currentIndex = 0;
		deviceListAdapter = new DeviceListAdapter_v2(context, null, roomList,
				currentIndex);
		recyclerView.setAdapter(deviceListAdapter);
		deviceListAdapter
				.setuUidCallBackListener(new DeviceListAdapter_v2.UUidCallBackListener() {

					@Override
					public void CallBack(String uuid) {
						// Created lazily, unless a rebuild already made one for a device of type
						// 254.
						if (mPresenter == null) {
							mPresenter = new JdDeviceListPresenter(context,
									HomeFragment_v2.this);
						}
						mPresenter.selectDevice(uuid);
						getActivity()
								.startActivity(
										new Intent(
												context,
												Music_ResourceListActivity.class));
					}
				});
		deviceListAdapter
				.setRoomListCallBackListenr(new DeviceListAdapter_v2.RoomListCallBackListenr() {

					@Override
					public void CallBack(List<Room> datas) {
						// The adapter can swap in a new room list, which the button handlers then
						// index with currentIndex.
						roomList = datas;
					}
				});
		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int oldPix = -1;
			private int newPix = -1;
			private int oldPosition = -1;

			@Override
			public void onPageSelected(final int position) {
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {
				this.newPix = offsetPixels;
				// A new position starts a new swipe: the current offset becomes the baseline and
				// the direction flag is flipped until real movement is seen.
				if (oldPosition != position) {
					this.oldPix = newPix;
					oldPosition = position;
					isFirstMove = true;
					scollDirLeft = scollDirLeft ? false : true;
				} else {
					if (this.newPix != oldPix && newPix != -1 && oldPix != -1) {
						if (isFirstMove) {
							isFirstMove = false;
							// A growing pixel offset sets scollDirLeft true, so the list fades as
							// 1 - offset (0.25 gives 0.75); otherwise alpha follows offset (0.25).
							scollDirLeft = this.newPix <= oldPix ? false : true;
						}
						if (scollDirLeft) {
							recyclerView.setAlpha(1 - offset);
						} else {
							recyclerView.setAlpha(offset);
						}
					}
					// The baseline follows each callback, so the comparison is always against the
					// previous frame.
					oldPix = newPix;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					// Once scrolling stops, the settled page is taken as the truth, the device
					// list is switched to it and faded back in from its current alpha to 1 over
					// 300 ms.
					currentIndex = customViewPager.getCurrentItem();
					isFirstMove = true;
					deviceListAdapter.setCurrentIndex(currentIndex);
					AlphaAnimation animation = new AlphaAnimation(recyclerView
							.getAlpha(), 1.0f);
					animation.setDuration(300);
					recyclerView.setAnimation(animation);
					recyclerView.setAlpha(1.0f);
				// The idle case falls through to this shared break.
				case ViewPager.SCROLL_STATE_DRAGGING:
				case ViewPager.SCROLL_STATE_SETTLING:
					break;
				}
			}
		});

	}

	// 分发设备到房间
	public synchronized void distributeDeviceToRoom() {
		System.out.println("开始分配设备到房间");
		List<Device> deviceList = GlobalData.infos;
		roomHashMap = GlobalData.roomHashMap;
		roomInfoMap = GlobalData.roomInfoMap;
		roomBitMap = GlobalData.roomBitMap;

		// First empties every room's device list so devices are never added twice across rebuilds.
		Iterator<Map.Entry<String, Room>> iter = roomHashMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Room> entry = iter
					.next();
			Room room = entry.getValue();
			room.getDeviceList().clear();
		}
		if (roomList != null) {
			roomList.clear();
		}

		// Rebuilds roomList in map iteration order. Every key needs a GroupInfo in roomInfoMap,
		// because the name, id and sort index are read from it without a null check.
		Iterator<Map.Entry<String, Room>> iterator = roomHashMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Room> entry = iterator
					.next();
			Object key = entry.getKey();
			Room room = entry.getValue();
			GroupInfo groupInfo = roomInfoMap.get(key);
			String roomName = groupInfo.getName();
			String roomId = groupInfo.getGroupid();
			room.setId(roomId);
			room.setRoomBitmap(roomBitMap.get(roomId));
			room.setRoomName(roomName);
			room.setSortidx(groupInfo.getSortidx());
			// The default room image also depends on the package name.
			if (context.getPackageName().equals("com.jinsida.smart")) {
				room.setResId(R.drawable.img_room_living_jinsida);
			} else if (context.getPackageName().equals("com.kaixin.smart")) {
				room.setResId(R.drawable.img_room_living_kaixin);
			} else {
				room.setResId(R.drawable.img_room_living);
			}
			if (roomList == null) {
				roomList = new ArrayList<Room>();
			}
			roomList.add(room);
			roomHashMap.put((String) key, room);
		}
		GlobalData.rooms = roomList;

		// 保存房间

		if (roomList.size() > 0) {
			Room lastRoom = new Room();
			for (int i = 0; i < roomList.size(); i++) {
				if (roomList != null && roomList.size() > 0) {
					lastRoom = roomList.get(i);
					if (lastRoom != null && lastRoom.getId() != null) {
						final Room finalRoom = lastRoom;
						// Each room with an id is saved on its own thread under
						// GlobalData.user_phone, and one more thread closes the helper; no order
						// among these threads is enforced.
						new Thread(new Runnable() {
							@Override
							public void run() {
								DBHelper.getInstance(context).saveRoom(
										finalRoom, GlobalData.user_phone);
							}
						}).start();

					}
				}
			}
			if (lastRoom != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						DBHelper.getInstance(context).close();
					}
				}).start();
			}
		}
		// Appended after saving, so the add-room page is never stored.
		roomList.add(addRoom);

		// 分配设备到房间 groupID
		for (int i = 0; i < deviceList.size(); i++) {
			Device device = deviceList.get(i);
			// Only the first device of type 254 in a rebuild creates the presenter, and only while
			// isStartMusicService is false.
			if (!isStartMusicService
					&& device.getType() == 254) {
				isStartMusicService = true;
				mPresenter = new JdDeviceListPresenter(context,
						HomeFragment_v2.this);
			}
			if (device != null) {
				// A device with no group id is filed by place. An empty or "null" place sends it
				// to the first room, as long as that room has an id. Otherwise it goes to every
				// room whose name equals the place, and to no room if none match.
				if (device.getGroupid() == null) {
					if (device.getPlace() == null
							|| device.getPlace().equals("")
							|| "null".equals(device.getPlace())) {
						// With no real rooms the first entry is the add-room page, whose id is
						// null, so the device is not placed.
						if (roomList.get(0).getId() != null) {
							roomHashMap.get(roomList.get(0).getId())
									.getDeviceList().add(device);
							continue;
						}
					} else {
						for (int j = 0; j < roomList.size(); j++) {
							if (roomList.get(j).getRoomName()
									.equals(device.getPlace())) {
								roomHashMap.get(roomList.get(j).getId())
										.getDeviceList().add(device);
							}
						}
						continue;
					}
				}
				// A known group id wins. An unknown one falls back to the same place-based rules
				// as above.
				if (roomHashMap.get(device.getGroupid()) != null) {
					roomHashMap.get(device.getGroupid()).getDeviceList()
							.add(device);
				} else {
					if (device.getPlace() == null
							|| "".equals(device.getPlace())
							|| "null".equals(device.getPlace())) {
						if (roomList.get(0).getId() != null) {
							roomHashMap.get(roomList.get(0).getId())
									.getDeviceList().add(device);
						}
					} else {
						if (roomList != null && roomHashMap != null) {
							for (int j = 0; j < roomList.size(); j++) {
								if (roomList.get(j).getRoomName()
										.equals(device.getPlace())) {
									roomHashMap.get(roomList.get(j).getId())
											.getDeviceList().add(device);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sorts incoming messages by arg1: the first group rebuilds everything, the second only
	 * patches device states, and 39 shows an added-successfully toast.
	 */
	public void dealSelection(Message msg) {
		switch (msg.arg1) {
		case 5:
		case 17:
		case 19:
		case 253:
			distubteAndRefresh();
			break;
		case 9:
		case 252:
			UpdataWithOne();
			break;
		case 39:
			showAddNormalSuccess();
			break;
		}

	}

	private void showAddNormalSuccess() {
		if (context != null) {
			String string = context.getResources().getString(
					R.string.add_common_success);
			Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
		}
	}

	public void clickRefresh() {

		if (context == null) {
			Util.cancelAllDialog(context);
		} else {
			// Asks the connection to list groups when connected. Otherwise it starts reconnecting,
			// shows an error toast and drops any open dialogs.
			if (PublicCmdHelper.getInstance().isConnected()) {
				PublicCmdHelper.getInstance().sendCmd(
						new CMD68_EditGroup("list", null));
			} else {

				PublicCmdHelper.getInstance().initConnected();
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.er0));
				Util.cancelAllDialog(context);
			}

		}

	}

	public void distubteAndRefresh() {
		distributeDeviceToRoom();
		// Skipped before onCreateView builds the adapters. After that the pager is moved back to
		// currentIndex without animation, and the device adapter gets the rebuilt list.
		if (roomPagerAdapter != null) {
			roomPagerAdapter.notifyDataSetChanged();
			customViewPager.setCurrentItem(currentIndex, false);
			if (deviceListAdapter != null) {
				deviceListAdapter.setRoomList(roomList);
				deviceListAdapter.setCurrentIndex(currentIndex);
			}
			Util.cancelAllDialog(context);
		}

	}

	/**
	 * 设备开关状态更新
	 * 
	 */
	public void UpdataWithOne() {
		if (GlobalData.refreshfInfos == null
				|| GlobalData.refreshfInfos.size() == 0) {
			return;
		}
		try {
			// Copies the shared refresh list so the loop does not walk GlobalData's list directly.
			if (refreshList != null) {
				refreshList.clear();
			} else {
				refreshList = new ArrayList<Device>();
			}
			refreshList.addAll(GlobalData.getRefreshfInfos());
			for (Device d : refreshList) {
				if (d != null) {
					// Stops at the first device whose type is neither 9 nor 16 or above and that
					// has no power data; devices after it in the list are not pushed.
					if (!(d.getType() == 9 || d
							.getType() >= 16)
							&& (d.getPower() == null || d.getPower().size() == 0)) {
						return;
					}
					if (deviceListAdapter != null) {
						deviceListAdapter.UpdataWithOneDevice2(d);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while pushing updates is printed and the remaining devices are dropped.
			e.printStackTrace();
		}
	}

	/**
	 * 横屏竖屏切换
	 * 
	 * @param newConfig
	 *            新配置
	 */
	public void setChangeAspect(Configuration newConfig) {
		// Posted to the main looper because layout parameters may only be changed on the UI
		// thread.
		if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {// 竖屏
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					ViewGroup.LayoutParams params = layout_room
							.getLayoutParams();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = (int) (Utils
							.getScreenWidth((Activity) context) * 0.63);
					layout_room.setLayoutParams(params);
				}
			});

		} else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {// 横屏
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params = layout_room
							.getLayoutParams();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = (int) (Utils
							.getScreenHeight((Activity) context) * 0.33);
					layout_room.setLayoutParams(params);
				}
			});
		}

	}

	/**
	 * Changes only the index; the pager and device adapter pick it up on the next
	 * distubteAndRefresh.
	 */
	public void ChooseIndex(int num) {
		currentIndex = num;
	}

	@Override
	public void onJdDeviceInfoChange(List<JdDeviceInfo> list) {
		for (JdDeviceInfo jddevice : list) {
			// A snapshot of GlobalData.infos is scanned, and its indexes are assumed to match the
			// live list.
			List<Device> local_devices = new ArrayList<Device>();
			local_devices.addAll(GlobalData.infos);
			for (int i = 0; i < local_devices.size(); i++) {
				Device dev = local_devices.get(i);
				if (dev.getType() == 254) {
					// Matches by id containing the reported uuid minus its first character; "A12"
					// matches any id containing "12". Only the first match is considered.
					if (dev.getId().contains(jddevice.getUuid().substring(1))) {
						// Only an offline-to-online change is acted on. The device takes the full
						// uuid as pid and is queued into refreshfInfos for UpdataWithOne.
						if (!GlobalData.infos.get(i).isOnline()) {
							GlobalData.infos.get(i).setOnline(true);
							GlobalData.infos.get(i).setPid(jddevice.getUuid());
							GlobalData.refreshfInfos.add(
									GlobalData.infos.get(i));
							UpdataWithOne();
						}
						break;
					}
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setStartMusicService(boolean startMusicService) {
		this.isStartMusicService = startMusicService;
	}
}
