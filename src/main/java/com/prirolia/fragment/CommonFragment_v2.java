/*
 * Shows the user's common devices in a drag-sortable RecyclerView. The list comes from the
 * GlobalData.normalList cache or the database, or later from a server reply routed through
 * dealSelection, and distubteAndRefresh turns it into two index-aligned lists for the adapter.
 * Drag moves reach onSort, and setSave(false) sends the new order to the server and stores it in
 * the database. JD device callbacks mark matching devices online and post to the handler to
 * redraw. findView runs in onCreateView before initData runs in onActivityCreated, so the views
 * and adapter exist by the time data arrives.
 */
package com.prirolia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.sdk.JdDeviceListContract;
import com.judian.support.jdplay.sdk.JdDeviceListPresenter;
import com.prirolia.activities.music.Music_ResourceListActivity;
import com.prirolia.adapter.CommonAdapter_v2;
import com.prirolia.custom_view.recyclerView.DataCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonFragment_v2 extends Fragment implements onStartDragListener, JdDeviceListContract.View{

	private Context context;
	private FrameLayout layout;
	private RecyclerView recyclerView;
	private CommonAdapter_v2 adapter;
	/**
	 * Parallel to normal_device_list: after distubteAndRefresh, index i in both lists refers to
	 * the same device, and onSort swaps both lists to keep them aligned.
	 */
	private List<NormalDevice> normal_list = new ArrayList<NormalDevice>();
	private LinearLayout layout_no_common, layout_refresh;
	private TextView txt_no_device_tip, txt_add_device_tip, txt_server_errer_tip, txt_click_refresh_tip;
	private ItemTouchHelper Itemtouchhlper;
	private List<Device> normal_device_list = new ArrayList<Device>();
	private JdDeviceListPresenter mPresenter;

	/**
	 * Sorts ascending by getOrder through Integer.compareTo; for example, orders 2, 0, 1 come out
	 * as 0, 1, 2.
	 */
	public class SortComparator implements Comparator<NormalDevice> {// 内部类成员lei
		@Override
		public int compare(NormalDevice lhs, NormalDevice rhs) {
			return new Integer(lhs.getOrder()).compareTo(new Integer(rhs.getOrder()));
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that builds the fragment; onJdDeviceInfoChange
	 * posts empty messages here so the adapter reload runs on that thread, and the message content
	 * is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter.setDatas(normal_device_list);
			adapter.notifyDataSetChanged();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached once and used later by the database, adapter, presenter and Intent calls.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		layout = (FrameLayout) inflater.inflate(R.layout.fragment_common_v2, null);
		findView();
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * Uses the shared cache when it is non-empty; otherwise it loads from the database by
	 * user_phone and stores that list as the cache, so both names point to one list. A null or
	 * empty result shows the no-device layout.
	 */
	private void initData() {
		if (GlobalData.normalList.size() == 0) {
			normal_list = DBHelper.getInstance(context).getAllNormalDevice(GlobalData.user_phone);
			GlobalData.normalList = normal_list;
		} else {
			normal_list = GlobalData.normalList;
		}
		if (normal_list == null || normal_list.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			layout_no_common.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			layout_no_common.setVisibility(View.GONE);
			distubteAndRefresh();
		}
	}

	public void findView() {
		layout_no_common = (LinearLayout) layout.findViewById(R.id.layout_no_common);
		layout_refresh = (LinearLayout) layout.findViewById(R.id.layout_refresh);
		txt_no_device_tip = (TextView) layout.findViewById(R.id.txt_no_device_tip);
		txt_add_device_tip = (TextView) layout.findViewById(R.id.txt_add_device_tip);
		txt_server_errer_tip = (TextView) layout.findViewById(R.id.txt_server_errer_tip);
		txt_click_refresh_tip = (TextView) layout.findViewById(R.id.txt_click_refresh_tip);
		recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// The adapter starts with empty lists, and distubteAndRefresh supplies the real data.
		adapter = new CommonAdapter_v2(context, new ArrayList<Device>(), new ArrayList<NormalDevice>(), this);
		recyclerView.setAdapter(adapter);
		// The ItemTouchHelper is kept in a field because onStarDrag later starts drags through it.
		DataCallBack callBack = new DataCallBack(adapter);
		Itemtouchhlper = new ItemTouchHelper(callBack);
		Itemtouchhlper.attachToRecyclerView(recyclerView);
		adapter.setuUidCallBackListener(new CommonAdapter_v2.UUidCallBackListener() {
			@Override
			public void CallBack(String uuid) {
				// The presenter is created on the first uuid callback and reused; the device is
				// selected before the music list opens.
				if (null == mPresenter) {
					mPresenter = new JdDeviceListPresenter(context, CommonFragment_v2.this);
				}
				mPresenter.selectDevice(uuid);
				getActivity().startActivity(new Intent(context, Music_ResourceListActivity.class));
			}
		});
		layout_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the server to send the list again; the reply comes back through
				// dealSelection as code 45.
				PublicCmdHelper.getInstance().sendCmd(new CMD2C_QueryNormalDevice());
			}
		});
	}

	/**
	 * 设置拖拽编辑状态
	 */
	public void setEdit(boolean isDrag) {
		// recyclerView and adapter are both set in findView, so this check skips calls made before
		// the view exists.
		if (recyclerView != null) {
			adapter.setDrag(isDrag);
		}
	}

	/**
	 * 保存编辑的apter
	 */
	public void setSave(boolean isDrag) {
		// Saves only on leaving edit mode (isDrag false): it publishes the list, sends the order
		// to the server, and writes each entry on a background thread so database work stays off
		// the caller's thread.
		if (!isDrag) {
			GlobalData.normalList = normal_list;
			PublicCmdHelper.getInstance().sendCmd(new CMD2A_SortNormalDevice(normal_list));
			new Thread(new Runnable() {
				public void run() {
					for (NormalDevice normaldevice : normal_list) {
						DBHelper.getInstance(context).saveNormalDevice(normaldevice, GlobalData.user_phone);
					}
				}
			}).start();
		}
	}

	/**
	 * 录入信息 处理
	 */
	public void dealSelection(Message msg) {
		// arg1 holds the command code: 9 and 0xfc only redraw rows, 41 and 39 trigger a fresh
		// query, and 45 (0x2D) carries the query reply.
		switch (msg.arg1) {
		case 9:// 控制回馈
			UpdataWithOne_09(msg);
			break;
		case 41:
			PublicCmdHelper.getInstance().sendCmd(new CMD2C_QueryNormalDevice());
			break;
		case 39:
			PublicCmdHelper.getInstance().sendCmd(new CMD2C_QueryNormalDevice());
			break;
		case 45:
			CMD2D_ServerQueryNormalDevices cmd = (CMD2D_ServerQueryNormalDevices) msg.obj;
			// Replaces normal_list with the server's list; unlike initData, this path does not
			// write it to GlobalData.normalList.
			normal_list = cmd.getDevices();
			if (normal_list == null || normal_list.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				layout_no_common.setVisibility(View.VISIBLE);
				// An empty server result hides the refresh and server-error tips and shows the
				// add-device tips.
				layout_refresh.setVisibility(View.INVISIBLE);
				txt_add_device_tip.setVisibility(View.VISIBLE);
				txt_no_device_tip.setVisibility(View.VISIBLE);
				txt_server_errer_tip.setVisibility(View.GONE);
				txt_click_refresh_tip.setVisibility(View.GONE);
			} else {
				recyclerView.setVisibility(View.VISIBLE);
				layout_no_common.setVisibility(View.GONE);
				distubteAndRefresh();
			}
			break;
		case 0xfc:
			UpdataWithOne_cf(msg);
			break;
		}
	}

	public void distubteAndRefresh() {
		// A new list is built on each call so no Device from an earlier run remains.
		normal_device_list = new ArrayList<Device>();
		SortComparator comp = new SortComparator();
		// Sorts in place, which can reorder GlobalData.normalList when normal_list still aliases
		// it. Entries with a null devinfo are then dropped into a new list: orders 2:A, 0:B(null),
		// 1:C sort to B, C, A and filter to C, A.
		java.util.Collections.sort(normal_list, comp);
		ArrayList<NormalDevice> arrayList = new ArrayList<>();
		for (NormalDevice normaldev : normal_list) {
			if (normaldev.getDevinfo() != null) {
				arrayList.add(normaldev);
			}
		}
		normal_list = arrayList;
		// Each entry adds exactly one Device to normal_device_list: its first id match in infos,
		// or its existing devinfo when there is none, so the two lists stay the same length.
		for (NormalDevice normaldev : normal_list) {
			for (Device device : GlobalData.infos) {
				if (device.getId().equals(normaldev.getDevid())) {
					normaldev.setDevinfo(device);
					break;
				}
			}
			normal_device_list.add(normaldev.getDevinfo());
		}
		// Guards against a call that comes before findView has built the adapter.
		if (adapter != null) {
			adapter.setNormal_datas(normal_list);
			adapter.setDatas(normal_device_list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only rebinds the rows whose device id appears in the online notification; no list is changed
	 * here, and an id that appears more than once notifies each of its positions.
	 */
	public void UpdataWithOne_cf(Message msg) {
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		List<Device> list = cmdfc.getDeviceList();
		for (int i = 0; i < list.size(); i++) {
			Device device = list.get(i);
			for (int j = 0; j < normal_device_list.size(); j++) {
				if (device.getId().equals(normal_device_list.get(j).getId())) {
					adapter.notifyItemChanged(j);
				}
			}
		}
	}

	/**
	 * Rebinds every row whose id matches the control result's device; the lists themselves are
	 * left unchanged.
	 */
	public void UpdataWithOne_09(Message msg) {
		CMD09_ServerControlResult cmd = (CMD09_ServerControlResult) msg.obj;
		Device device = cmd.getStatus();
		for (int j = 0; j < normal_device_list.size(); j++) {
			if (device.getId().equals(normal_device_list.get(j).getId())) {
				adapter.notifyItemChanged(j);
			}
		}
	}

	@Override
	public void onStarDrag(RecyclerView.ViewHolder viewHolder) {
		// Drags go through the ItemTouchHelper attached in findView.
		Itemtouchhlper.startDrag(viewHolder);
	}

	@Override
	public void onSort(int fromPosition, int toPosition) {
		// Swaps both lists at the same indices to keep them aligned, then renumbers orders to
		// match positions. With orders 0, 1, 2, moving item 0 to 1 gives it order 1. The new order
		// is stored only by setSave(false).
		Collections.swap(normal_device_list, fromPosition, toPosition);
		Collections.swap(normal_list, fromPosition, toPosition);
		for (int i = 0; i < normal_list.size(); i++) {
			normal_list.get(i).setOrder(i);
		}
		adapter.setNormal_datas(normal_list);
		adapter.setDatas(normal_device_list);
	}

	@Override
	public void onJdDeviceInfoChange(List<JdDeviceInfo> list) {
		// For each JD device, this looks for type 254 devices whose id contains the uuid minus its
		// first character. The first match in GlobalData.infos is marked online and gets the full
		// uuid as its pid. A copy is iterated, but index i still addresses the same entry in
		// GlobalData.infos.
		for (JdDeviceInfo jddevice : list) {
			List<Device> local_devices = new ArrayList<>();
			local_devices.addAll(GlobalData.infos);
			for (int i = 0; i < local_devices.size(); i++) {
				Device dev = local_devices.get(i);
				if (dev.getType() == 254 && dev.getId().contains(jddevice.getUuid().substring(1))) {
					GlobalData.infos.get(i).setOnline(true);
					GlobalData.infos.get(i).setPid(jddevice.getUuid());
					break;
				}
			}
			List<Device> local_normal_devices = new ArrayList<>();
			local_normal_devices.addAll(normal_device_list);
			for (int j = 0; j < local_normal_devices.size(); j++) {
				Device local_normal_dev = local_normal_devices.get(j);
				if (local_normal_dev.getType() == 254 && local_normal_dev.getId().contains(jddevice.getUuid().substring(1))) {
					// If the first matching common device is already online, the loop stops with
					// no redraw; otherwise the device is updated and an empty message makes the
					// handler reload the adapter.
					if (!normal_device_list.get(j).isOnline()) {
						normal_device_list.get(j).setOnline(true);
						normal_device_list.get(j).setPid(jddevice.getUuid());
					}else{
						break;
					}
					Message message = Message.obtain();
					handler.sendMessage(message);
					break;
				}
			}
		}
	}
}
