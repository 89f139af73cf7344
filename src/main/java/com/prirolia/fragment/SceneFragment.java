/*
 * Shows the scene list in a drag-sortable RecyclerView and reacts to server replies handed in
 * through dealSelection. onResume fills the list from GlobalData.sceneModes, and a scene-list
 * reply replaces and sorts it; after a delete it also renumbers the scenes and sends the new
 * order. A scene-device reply is merged with GlobalData.infos by dataProcessing, and sendData then
 * sends a control command for each online device. The list field is shared by the add button,
 * setSave and onSort, and findView (run from onCreateView) must come before initData or
 * dealSelection touch the views.
 */
package com.prirolia.fragment;

import android.app.Activity;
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

import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.activities.other.Add_SenceActivity_YouTai;
import com.prirolia.adapter.SenceAdapter;
import com.prirolia.custom_view.recyclerView.DataCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD34_QuerySceneList;
import com.prirolia.protocol.cmd.client.CMD44_SortSceneMode;
import com.prirolia.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.ComparatorScenceMode;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 场景碎片
 */
public class SceneFragment extends Fragment  implements onStartDragListener{

	private Context context;
	private RecyclerView recyclerView;
	/**
	 * Reassigned rather than refilled: initData points it at GlobalData.sceneModes and a
	 * scene-list reply points it at the server's list, so onSort swaps inside whichever list was
	 * assigned last.
	 */
	private List<SceneMode> list = new ArrayList<SceneMode>();
	private SenceAdapter adapter;
	private FrameLayout layout;
	private LinearLayout layout_no_scene, layout_refresh, layout_add;
	private TextView txt_no_sence_tip, txt_add_sence_tip, txt_server_errer_tip, txt_click_refresh_tip;
	private List<SceneDeviceInfo> device_list = new ArrayList<SceneDeviceInfo>();
	private ItemTouchHelper Itemtouchhlper;
	/**
	 * -1 means no delete is pending; the adapter callback stores a position, and the next
	 * scene-list reply renumbers, sends the order and resets this to -1.
	 */
	private int delete_posttion = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (FrameLayout) inflater.inflate(R.layout.fragment_scene, null);
		findView();
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void findView() {
		recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);

		layout_no_scene = (LinearLayout) layout.findViewById(R.id.layout_no_scene);
		layout_refresh = (LinearLayout) layout.findViewById(R.id.layout_refresh);
		layout_add = (LinearLayout) layout.findViewById(R.id.layout_add);

		txt_no_sence_tip = (TextView) layout.findViewById(R.id.txt_no_sence_tip);
		txt_add_sence_tip = (TextView) layout.findViewById(R.id.txt_add_sence_tip);
		txt_server_errer_tip = (TextView) layout.findViewById(R.id.txt_server_errer_tip);
		txt_click_refresh_tip = (TextView) layout.findViewById(R.id.txt_click_refresh_tip);

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// The adapter starts empty and gets its rows from initData on resume; passing this makes
		// the fragment the drag listener that onStarDrag and onSort serve.
		adapter = new SenceAdapter(context, new ArrayList<SceneMode>(), false,this);

		recyclerView.setAdapter(adapter);
		// The same ItemTouchHelper is used by onStarDrag, so drags started from the adapter go
		// through DataCallBack to the adapter.
		DataCallBack callBack = new DataCallBack(adapter);
		Itemtouchhlper= new ItemTouchHelper(callBack);
		Itemtouchhlper.attachToRecyclerView(recyclerView);

		layout_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only sends the query; the screen changes later, when the reply reaches
				// dealSelection as code 53.
				PublicCmdHelper.getInstance().sendCmd(new CMD34_QuerySceneList());
			}
		});

		layout_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				String packageName = context.getPackageName();
				if (packageName.equals("com.youtai.smart")) {
					intent = new Intent(context, Add_SenceActivity_YouTai.class);
				} else {
					intent = new Intent(context, Add_SenceActivity.class);
				}
				// The new scene gets the current count as its order, e.g. with scenes ordered 0,
				// 1, 2 it receives 3.
				intent.putExtra("order", (list != null && list.size() != 0) ? list.size() : 0);
				context.startActivity(intent);
			}
		});

		adapter.setUpdataListener(new SenceAdapter.UpdataListener() {

			@Override
			public void callback(int position) {
				// Only records the position; the renumbering happens when the list reply after the
				// delete arrives.
				delete_posttion = position;
			}
		});
	}

	/**
	 * 返回数据初始化
	 */
	public void initData() {
		// Unlike a scene-list reply, this path does not sort the list before showing it.
		list = GlobalData.sceneModes;
		// In the empty case the adapter keeps its old rows; they are only hidden.
		if (list == null || list.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			layout_no_scene.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			layout_no_scene.setVisibility(View.GONE);
			adapter.setDatas(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理服务器返回的数据
	 * 
	 * @param msg
	 */
	public void dealSelection(Message msg) {
		// The codes match the reply class names in hex: 53 is 0x35, 49 is 0x31 and 61 is 0x3D.
		switch (msg.arg1) {
		case 53: // 场景列表返回
			CMD35_ServerQuerySceneListResult cmd35 = (CMD35_ServerQuerySceneListResult) msg.obj;
			list = cmd35.getSceneList();

			if (list == null || list.size() == 0) {

				// Looks the views up again if findView has not set them; this still needs layout
				// to be inflated already.
				if (recyclerView == null) {
					recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);

					layout_no_scene = (LinearLayout) layout.findViewById(R.id.layout_no_scene);
					layout_refresh = (LinearLayout) layout.findViewById(R.id.layout_refresh);
					layout_add = (LinearLayout) layout.findViewById(R.id.layout_add);

					txt_no_sence_tip = (TextView) layout.findViewById(R.id.txt_no_sence_tip);
					txt_add_sence_tip = (TextView) layout.findViewById(R.id.txt_add_sence_tip);
					txt_server_errer_tip = (TextView) layout.findViewById(R.id.txt_server_errer_tip);
					txt_click_refresh_tip = (TextView) layout.findViewById(R.id.txt_click_refresh_tip);

				}
				recyclerView.setVisibility(View.GONE);
				layout_no_scene.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.VISIBLE);

				// An empty list shows the add prompt and hides the refresh and server-error
				// prompts.
				layout_refresh.setVisibility(View.GONE);

				txt_add_sence_tip.setVisibility(View.VISIBLE);
				txt_no_sence_tip.setVisibility(View.VISIBLE);

				txt_server_errer_tip.setVisibility(View.GONE);
				txt_click_refresh_tip.setVisibility(View.GONE);
			} else {
				recyclerView.setVisibility(View.VISIBLE);
				layout_no_scene.setVisibility(View.GONE);
				ComparatorScenceMode order = new ComparatorScenceMode();
				Collections.sort(list, order);
				// After a delete, positions become the new orders in the comparator's sort order,
				// e.g. orders 0, 1, 3 become 0, 1, 2, and the whole list is sent to the server.
				if (delete_posttion!=-1) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setOrder(i);
					}
					CMD44_SortSceneMode sort=new CMD44_SortSceneMode(list);
					PublicCmdHelper.getInstance().sendCmd(sort);
					delete_posttion=-1;
				}
				if (recyclerView!=null&&list!=null) {
					adapter.setDatas(list);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 49: // 删除返回

			CMD31_ServerDelSceneResult result = (CMD31_ServerDelSceneResult) msg.obj;
			// A failed delete shows nothing and does not reload the list.
			if (result.isResult()) {
				Util.showToast(context, context.getResources().getString(R.string.del_success));
				PublicCmdHelper.getInstance().sendCmd(new CMD34_QuerySceneList());
			}
			break;
		case 61: //场景设备信息返回
			CMD3D_ServerQuerySceneModeDevicesResult cmd3d = (CMD3D_ServerQuerySceneModeDevicesResult) msg.obj;

			device_list = dataProcessing(cmd3d.getSceneDeviceList());
			sendData(device_list);

			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing before the views exist, so a call made before onCreateView is lost.
	 */
	public void setEdit(boolean falg){
		if (recyclerView!=null) {
			adapter.setDrag(falg);
		}
	}
	public void setSave(boolean flag){
		// Only false sends the current list order to the server; true sends nothing.
		if (!flag) {
			CMD44_SortSceneMode sort=new CMD44_SortSceneMode(list);
			PublicCmdHelper.getInstance().sendCmd(sort);
		}
	}
	/**
	 * 向在线的场景设备发送控制命令
	 * @param scenelist 
	 */
	public void sendData(List<SceneDeviceInfo> scenelist){
		// Each item checks the connection again, so a drop part-way sends commands only for the
		// items before it. An empty list sends nothing and closes the progress dialog at once.
		if (scenelist.size() == 0) {
			cancelProcess();
		}
		for (int i = 0; i < scenelist.size(); i++) {
			if (PublicCmdHelper.getInstance().isConnected()) {
				if (scenelist.get(i).getCtrlinfo().isOnline()) {
					Device device = scenelist.get(i).getCtrlinfo();
					// Types 10 and 5 are cast to AirDevice and given the group stored under the
					// device id in GlobalData.AIRGROUP; parseInt throws if that value is not a
					// whole number.
					if (scenelist.get(i).getCtrlinfo().getType() == 10
							|| scenelist.get(i).getCtrlinfo().getType() == 5) {
						AirDevice device2 = (AirDevice) device;
						String airgroup = GlobalData.AIRGROUP.get(device.getId());
						if (airgroup != null) {
							device2.setGroup(Integer.parseInt(airgroup));
						}
						
						device=device2;
					}
					CMD08_ControlDevice cmd= new CMD08_ControlDevice(device);
					PublicCmdHelper.getInstance().sendCmd(cmd);
				}
				// Closes the dialog after the last item whether or not that item was online.
				if (i == (scenelist.size()-1)) {
					cancelProcess();
				}
			}else{
				// Runs once at the first item found disconnected, and the loop stops there, so
				// only one delayed reset and toast is queued.
				Handler  handler=new Handler(getActivity().getMainLooper());
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (context!=null) {
							Util.cancelProgressDialog(getActivity());
							PublicCmdHelper.getInstance().initConnected();
							Util.showToast(context, context.getResources().getString(R.string.er0));
						}
					}
				}, 200);
				break;
			}
		}
	}
	public void cancelProcess(){
		// context is the activity set in onCreate, so the cast holds; runOnUiThread lets this be
		// called from any thread.
		if (context!=null) {
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Util.cancelProgressDialog(getActivity());
				}
			});
		}else {
			Util.cancelProgressDialog(getActivity());
		}
	
	}
	/**
	 * 处理后台返回的设备信息
	 * @param device_list2
	 * @return
	 */
	public List<SceneDeviceInfo> dataProcessing(List<SceneDeviceInfo> device_list2) {
		// Matches against a copy of GlobalData.infos instead of iterating the global list
		// directly.
		List<Device> array_device = new ArrayList<Device>();
		array_device.addAll(GlobalData.infos);

		for (int j = 0; j < device_list2.size(); j++) {
			for (Device deviceid : array_device) {
				// The first device with the same id supplies online state and descriptive fields;
				// entries with no match keep the server's values, and the same list is returned
				// changed in place.
				if (deviceid.getId().equals(device_list2.get(j).getCtrlinfo().getId())) {
					device_list2.get(j).getCtrlinfo().setOnline(deviceid.isOnline());
					device_list2.get(j).getCtrlinfo().setPid(deviceid.getPid());
					device_list2.get(j).getCtrlinfo().setName(deviceid.getName());
					device_list2.get(j).getCtrlinfo().setPlace(deviceid.getPlace());
					device_list2.get(j).getCtrlinfo().setGroupid(deviceid.getGroupid());
					device_list2.get(j).getCtrlinfo().setFirmver(deviceid.getFirmver());
					device_list2.get(j).getCtrlinfo().setSubtype(deviceid.getSubtype());
					device_list2.get(j).getCtrlinfo().setIscenter(deviceid.isIscenter());

					break;
				}
			}
		}
		return device_list2;
	}
	
	@Override
	public void onStarDrag(RecyclerView.ViewHolder viewHolder) {
		// Started by the adapter through onStartDragListener, so only handles the adapter chooses
		// can begin a drag.
		Itemtouchhlper.startDrag(viewHolder);
	}
	@Override
	public void onSort(int fromPosition, int toPosition) {
		// Each move swaps two positions and renumbers by index, e.g. moving row 0 to 1 gives the
		// swapped scenes orders 0 and 1; nothing is sent here, setSave(false) does that.
		Collections.swap(list, fromPosition, toPosition);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setOrder(i);
		}
		adapter.setDatas(list);
		}
}
