/*
 * Shows the devices of one room as RecyclerView rows and turns taps into device screens and long
 * presses into management commands. The rows come from the room at currentIndex in roomList;
 * setCurrentIndex switches rooms and redraws. Binding picks an arrow or an on/off switch for each
 * row from its device type, online flag and number of power channels. A tap opens a type-specific
 * activity, or calls back with the pid for type 254. A long press offers add-to-common, move,
 * rename and delete, and sends commands through PublicCmdHelper. UpdataWithOneDevice2 swaps a
 * refreshed device into whichever room holds it.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.activities.air.Air_CentralMain2Activity;
import com.prirolia.activities.air.Air_MainActivity;
import com.prirolia.activities.airdetector.AirDetector_MainActivity;
import com.prirolia.activities.airer.Airer_MainActivity;
import com.prirolia.activities.bathheater.Bathheater_MainActivity;
import com.prirolia.activities.camera2.Camera_VideoActivity_v2;
import com.prirolia.activities.curtain.CurtainPercentBS_Activity;
import com.prirolia.activities.curtain.Curtain_Activity;
import com.prirolia.activities.elizabeth.Elizabeth_HelpActivity;
import com.prirolia.activities.floorheat.FloorHeat_MainActivity;
import com.prirolia.activities.heater.Heater_MainActivity;
import com.prirolia.activities.light.Light_CActivity;
import com.prirolia.activities.light.Light_CWActivity;
import com.prirolia.activities.light.Light_RGBActivity;
import com.prirolia.activities.light.Light_RGB_CWActivity;
import com.prirolia.activities.lock.Lock_GuideActivity;
import com.prirolia.activities.lock.Lock_MainActivity;
import com.prirolia.activities.omnipotent.Omnipotent_ListActvity;
import com.prirolia.activities.other.Device_MoveToActivity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.road.RoadManyActivity;
import com.prirolia.activities.road.RoadSingleActivity;
import com.prirolia.activities.robot.Robot_SettingActivity;
import com.prirolia.activities.safe.Safe_MainActivity;
import com.prirolia.activities.safe.Safe_SOS_MainActivity;
import com.prirolia.activities.securitygateway.SecurityGateWay_MainActivity;
import com.prirolia.activities.onlinescene.OnlineSceneMainActivity;
import com.prirolia.activities.sweepfloor.SweepFloor_MainActivity;
import com.prirolia.activities.timerplug.TimerPlug_MainActivity;
import com.prirolia.activities.tvlock.TVLockActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.bean.Room;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD06_QueryDeviceStatus;
import com.prirolia.protocol.cmd.client.CMD10_DelDevice;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD26_AddNormalDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.system.R;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DevicePowerUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter_v2 extends RecyclerView.Adapter<DeviceListAdapter_v2.ViewHolder>{

	private Context context;
	private List<Device> list;
	private List<Room> roomList;
	/**
	 * Index into roomList of the room whose device list is shown; it is read by
	 * UpdataWithOneDevice2 to decide whether a replaced device is on screen.
	 */
	private int currentIndex;
	private DeviceStateUtil2 deviceStateUtil2;
	private DeviceIconUtil deviceIconUtil;
	private DevicePowerUtil devicePowerUtil;
	public CallBackListener callBackListener;
	public RoomListCallBackListenr roomListCallBackListenr;
	public UUidCallBackListener uUidCallBackListener;
	/**
	 * Only the move-to option uses this; each tap's OnClick builds its own local intent instead.
	 */
	private Intent intent;
	/**
	 * Created on the first long press and reused; each long press replaces its listener, so the
	 * choice acts on the device just pressed.
	 */
	private DialogWithCheckType_List dialogWithCheckType_list;
	private SharedPreferences preferences;
	/**
	 * Loaded from shared preferences on each lock tap, so its starting value only holds until the
	 * first lock is opened.
	 */
	private boolean isFirstInto = true;
	private DialogWithCancel dialogWithCancel;
	/**
	 * Updated as UpdataWithOneDevice2 scans a room, and left at the index where the match was
	 * found.
	 */
	private int int_Updata_postion = 0;

	public DeviceListAdapter_v2(Context context, List<Device> list,
			List<Room> roomList, int currentIndex) {
		super();
		this.context = context;
		this.roomList = roomList;
		// The rows come from the room at currentIndex, so roomList must hold at least currentIndex
		// + 1 rooms here. That device list may be null; getItemCount then reports zero.
		this.list = roomList.get(currentIndex).getDeviceList();
		this.currentIndex = currentIndex;
		deviceStateUtil2=new DeviceStateUtil2(context);
		deviceIconUtil=new DeviceIconUtil(context);
		devicePowerUtil=new DevicePowerUtil(context);
	}

	/**
	 * Swaps the backing list without notifying the RecyclerView, so callers must request a redraw
	 * themselves. A null argument becomes an empty list, which keeps later list.get calls from
	 * hitting null.
	 */
	public void setList(List<Device> list) {
		this.list = list;
		if(this.list==null){
			this.list = new ArrayList<Device>();
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, which covers a room built with no device list before
		// setList or setCurrentIndex runs.
		return list==null?0:list.size();
	}

	@Override
	public DeviceListAdapter_v2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_device, parent,false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(DeviceListAdapter_v2.ViewHolder holder,final int position) {
		final Device device = list.get(position);
		holder.tv_device_name.setText(device.getName());
		// The state bean supplies both the status text and the power flag used to preset the
		// switch further down.
		DeviceStateBean deviceStateBean = deviceStateUtil2.state(device);
		holder.tv_online.setText(deviceStateBean.getState());
		//箭头显示，默认显示 
		if(     device.getType()==7
			||  device.getType()==6
			||  device.getType()==11
			||  device.getType()==12
			||  device.getType()==8
			||  device.getType()==14
			||  device.getType()==17
			||  device.getType()==18
			||  device.getType()==19
			||  device.getType()==24
			||  device.getType()==21
			||  device.getType()==22
			||  device.getType()==25
			||  device.getType()==26
			||  device.getType()==9
			||  device.getType()==254
			||  device.getType()==255
			||  device.getType()==27
			||  device.getType()==28
			||	device.getType()==29
			||	device.getType()==30
			||	device.getType()==31
			||	device.getType()==32
			||	device.getType()==33
			||	device.getType()==34
			||	device.getType()==36
			||	device.getType()==39
			||	device.getType()==40
			){
			holder.img_arrow.setVisibility(View.VISIBLE);
			holder.wiperSwitch.setVisibility(View.GONE);
		}else{
			// Types not listed above get a switch only when online; offline devices always show
			// the arrow, so no power command can be sent to them from the row.
			if(device.isOnline()){
				// Types 1 to 3 with more than one power channel go to a detail screen instead: a
				// type 2 device with three channels shows the arrow, while one channel or a null
				// channel list shows the switch.
				if(device.getType()==1 || device.getType()==2  || device.getType()==3){
					if(device.getPower()!=null && device.getPower().size()>1){
						holder.img_arrow.setVisibility(View.VISIBLE);
						holder.wiperSwitch.setVisibility(View.GONE);
					}else{
						holder.wiperSwitch.setVisibility(View.VISIBLE);
						holder.img_arrow.setVisibility(View.GONE);
						// Checked from the derived state rather than the raw power list, so a
						// multi-channel device never reaches here.
						holder.wiperSwitch.setChecked(deviceStateBean.getPower());
					}
				}else{
					holder.wiperSwitch.setVisibility(View.VISIBLE);
					holder.img_arrow.setVisibility(View.GONE);
					holder.wiperSwitch.setChecked(deviceStateBean.getPower());
				}
			}else{
				holder.img_arrow.setVisibility(View.VISIBLE);
				holder.wiperSwitch.setVisibility(View.GONE);
			}
		}
		// The icon depends on the online flag as well as the device, so the same device can show
		// different images online and offline.
		holder.iv_aircondition.setImageResource(deviceIconUtil.image(device, device.isOnline()));
		
		holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The position captured at bind time is passed on, but OnLongClick does not use
				// it.
				OnLongClick(device,position);
				// Returning true consumes the long press, so the ordinary click listener does not
				// also fire.
				return true;
			}
		});
		
		holder.layout_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OnClick(device);
			}
		});
		
		// A new listener is attached on every bind, so a recycled row always sends power changes
		// for the device it now shows.
		holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				devicePowerUtil.pwoer(device, CheckState);
			}
		});
	}
	
	/**
	 * Caches the row's child views once per inflated item_list_device layout so binding does not
	 * search the view tree each time.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout layout_back; 
		TextView tv_device_name;
		TextView tv_online;
		ImageView iv_aircondition,img_arrow;
		WiperSwitch wiperSwitch;
		
		public ViewHolder(View itemView) {
			super(itemView);
			layout_back = (LinearLayout)itemView.findViewById(R.id.layout_back); 
			tv_device_name = (TextView)itemView.findViewById(R.id.tv_device_name);
			tv_online = (TextView)itemView.findViewById(R.id.tv_online);
			iv_aircondition = (ImageView)itemView.findViewById(R.id.iv_aircondition);
			img_arrow = (ImageView)itemView.findViewById(R.id.img_arrow);
			wiperSwitch = (WiperSwitch)itemView.findViewById(R.id.wiperSwitch);
		}
	}
	
	/**
	 * 是否重命名
	 * @param name
	 * @return true  能
	 * @return false  不能
	 */
	private boolean Isrename(String name){
		// Compares only against the devices of the room currently shown, so a name used in another
		// room is still accepted. The match is exact and case-sensitive.
		for(int i=0;i<list.size();i++){
			if(list.get(i).getName().equals(name)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps the device type to an activity and launches it with the device id as the "device_id"
	 * extra. isGo marks branches that already dealt with the tap (a toast or the music callback),
	 * and those skip the launch at the end. Any branch that leaves intent null gets the
	 * not-designed toast. For example, type 1 with a null channel list ends there.
	 */
	public  void  OnClick(Device device){
		String device_id = device.getId();
		Intent  intent = null;
		//特殊处理的
		boolean isGo = false;
		switch (device.getType()) {
		case 1:
		case 2:
		case 3:
			// One channel opens the single-road screen and any other count opens the multi-road
			// screen. A null channel list leaves intent null, so the fallback toast is shown.
			if (device.getPower() != null) {
				if(device.getPower().size()==1){
					intent = new Intent(context, RoadSingleActivity.class);
				}else{
					intent = new Intent(context, RoadManyActivity.class);
				}
			}
			break;
		case 4:
			intent = new Intent(context, Light_CActivity.class);
			break;
		case 5:
		case 10:
			intent = new Intent(context, Air_MainActivity.class);
			break;
		case 6:
		case 11:
		case 12:
			intent = new Intent(context, Light_RGB_CWActivity.class);
			break;
		case 7:
			intent = new Intent(context, TVLockActivity.class);
			break;
		case 8:
			// Type 8 devices whose id begins with this seven-character prefix get the help screen,
			// and all others get the message screen. The id must be at least seven characters for
			// substring to succeed.
			if(device.getId().substring(0, 7).equals("085553F")){
				intent = new Intent(context, Elizabeth_HelpActivity.class);
			}else{
				intent = new Intent(context, Device_MsgActivity.class);
			}
			break;
		case 9:
		case 14:
		case 24:
			intent = new Intent(context, Device_MsgActivity.class);
			break;
		case 13:
			intent = new Intent(context, Light_CWActivity.class);
			break;
		case 15:
			intent = new Intent(context, Light_RGBActivity.class);
			break;
		case 16:
			intent = new Intent(context, Curtain_Activity.class);
			break;
		case 18://空气检测
			intent = new Intent(context, AirDetector_MainActivity.class);
			break;
		case 20:
			intent = new Intent(context, Air_CentralMain2Activity.class);
			break;
		case 21:
		case 22:
			intent = new Intent(context, Safe_MainActivity.class);
			break;
		case 23:
			intent = new Intent(context, Heater_MainActivity.class);
			break;
		case 25://智能门锁
			// Lock serial numbers come from the in-memory GlobalData.SN map first, and from the
			// database only when the map has none. With no serial found, the tap does nothing at
			// all.
			List<DeviceSN> list = GlobalData.SN.get(device_id);
			if(list==null||list.size()==0){
				list = DBHelper.getInstance(context).getLockSN(device_id);
			}
			if (list.size() != 0) {
				preferences=context.getSharedPreferences(GlobalData.path_name, Context.MODE_PRIVATE);
				// The guide screen is shown the first time any lock is opened. The flag is then
				// stored as false, so every later tap goes straight to the lock screen.
				isFirstInto= preferences.getBoolean("isFirstIntoStartGuide", true);
				if(isFirstInto){
					intent = new Intent(context, Lock_GuideActivity.class);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("isFirstIntoStartGuide", false);
					editor.commit();
				}else{
					intent = new Intent(context, Lock_MainActivity.class);
				}
				// Only the first serial is passed, without its first three characters: a value
				// "XYZ123" is sent as "123".
				intent.putExtra("sn", list.get(0).getSn().substring(3));
			}else{
				return;
			}
			break;
		case 26:
			if(device.getSubtype()==5){
				intent = new Intent(context, Safe_SOS_MainActivity.class);
			}else{
				intent = new Intent(context, Safe_MainActivity.class);
			}
			break;
		case 28://智能晾衣架
			intent = new Intent(context, Airer_MainActivity.class);
			// The intent is built before the online check, but an offline airer returns with a
			// toast and never launches it.
			if(!device.isOnline()){
				Util.showToast(context, context.getResources().getString(R.string.device_offline_state));
				return;
			}
			break;
		case 29:
			intent = new Intent(context, SecurityGateWay_MainActivity.class);
			break;
		case 30://窗帘  百分比窗帘
			if(device.getSubtype()==2){
				intent = new Intent(context, CurtainPercentBS_Activity.class);
			}else{
				intent = new Intent(context, Curtain_Activity.class);
			}
			break;
		case 31://机器人
			intent = new Intent(context, Robot_SettingActivity.class);
			break;
		case 32://全能开关
			intent = new Intent(context, Omnipotent_ListActvity.class);
			break;
		case 35:
			intent = new Intent(context, TimerPlug_MainActivity.class);
			break;
		case 36://地热
			intent = new Intent(context, FloorHeat_MainActivity.class);
			break;
		case 39://浴霸
			intent = new Intent(context, Bathheater_MainActivity.class);
			break;
		case 40://扫地小助手
			intent = new Intent(context, SweepFloor_MainActivity.class);
			break;
		case 41://情景开关
			intent = new Intent(context, OnlineSceneMainActivity.class);
			break;
		case 254:
			// Type 254 opens no activity here. An online device becomes the current music device
			// and its pid goes to uUidCallBackListener, which must be set beforehand, while an
			// offline one only gets a toast.
			if(device.isOnline()){
				GlobalData.setMusic_id(device.getId());
				uUidCallBackListener.CallBack(device.getPid());
			}else{
				Util.showToast(context, context.getResources().getString(R.string.tip43));
			}
			isGo = true;
			break;
		case 255://视频设备
			intent = new Intent(context, Camera_VideoActivity_v2.class);
			// The video screen is the only target that also receives the device name as an extra.
			intent.putExtra("name", device.getName());
			break;
		default:
			Util.showToast(context, context.getResources().getString(R.string.the_device_act_design));
			isGo = true;
			break;
		}
		if(!isGo){	
			if(intent==null){
				Util.showToast(context, context.getResources().getString(R.string.the_device_act_design));
			}else{
				intent.putExtra("device_id", device_id);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Shows a four-option menu for a device. The option order here must match the numbers handled
	 * in the callback: 0 add to common devices, 1 move, 2 rename, 3 delete. The list is built on
	 * every call but only passed when the dialog is first created.
	 */
	private void  OnLongClick(final Device device,final int position){
		ArrayList<String> array_list = new ArrayList<>();
		array_list.add(context.getResources().getString(R.string.add_common_device));
		array_list.add(context.getResources().getString(R.string.move_to));
		array_list.add(context.getResources().getString(R.string.modify_device_name));
		array_list.add(context.getResources().getString(R.string.del_device));
		if(dialogWithCheckType_list==null){
			dialogWithCheckType_list = new DialogWithCheckType_List(context, array_list);
		}
		dialogWithCheckType_list.setCallbacklistener(new  DialogWithCheckType_List.CallBackListener(){
			@Override
			public void callback(int num) {
				switch (num) {
					case 0://添加到常用设备
						// Every network action checks the connection first and shows the er0 toast
						// instead of sending when disconnected.
						if (PublicCmdHelper.getInstance().isConnected()) {
							CMD26_AddNormalDevice cmd26_addNormalDevice = new CMD26_AddNormalDevice();
							NormalDevice connectNormalDevice = new NormalDevice();
							connectNormalDevice.setDevid(device.getId());
							// The new common device is ordered after all existing ones: with three
							// entries in GlobalData.normalList it gets order 3.
							connectNormalDevice.setOrder(GlobalData.normalList.size());
							cmd26_addNormalDevice.setInfo(connectNormalDevice);
							PublicCmdHelper.getInstance().sendCmd(cmd26_addNormalDevice);
						}else{
							Util.showToast(context,
									context.getResources().getString(R.string.er0));
						}
						break;
					case 1://移动到
						// Tenants cannot move, rename or delete devices; each of those options
						// shows the tip109 message and stops, while adding to common devices stays
						// open to them.
						if(MyApplication.sPreferenceUtil.getIsTenant()){
			                    if(dialogWithCancel==null){
			                            dialogWithCancel=new DialogWithCancel(context);
			                    }
			                    dialogWithCancel.setMsg(context.getResources().getString(R.string.tip109));
			                    dialogWithCancel.show();
							return ;
						}
						intent = new Intent(context,Device_MoveToActivity.class);
						intent.putExtra("device", device);
						context.startActivity(intent);
						break;
				case 2://修改名字
					if(MyApplication.sPreferenceUtil.getIsTenant()){
                        if(dialogWithCancel==null){
                                dialogWithCancel=new DialogWithCancel(context);
                        }
                        dialogWithCancel.setMsg(context.getResources().getString(R.string.tip109));
                        dialogWithCancel.show();
					return ;
				}
				DialogWithChangeName dialogWithChangeName = new DialogWithChangeName(context, context.getResources().getString(R.string.modity_name), device.getName(), new DialogWithChangeName.CallBackListener_() {
						@Override
						public void callback(String content) {
							// The new name is rejected when empty or already used in the current
							// room. Only then is the device's name changed locally, before the
							// command goes out.
							if (content==null||content.length()==0) {
								Util.showToast(context,
										context.getResources().getString(R.string.device_name_cannot_be_empty));
							}else{
								if(Isrename(content)){
									if(PublicCmdHelper.getInstance().isConnected()){
											device.setName(content);
											// A device with no group id gets a status query by id;
											// one with a group id gets the modify command built
											// from the renamed device.
											if(TextUtils.isEmpty(device.getGroupid())){

												CMD06_QueryDeviceStatus cmd06_queryDeviceStatus = new CMD06_QueryDeviceStatus(device.getId());
												PublicCmdHelper.getInstance().sendCmd(cmd06_queryDeviceStatus);
											}else{
												CMD12_ModifyDevice cmd_modifyDevice = new CMD12_ModifyDevice(device);
												PublicCmdHelper.getInstance().sendCmd(cmd_modifyDevice);
											}
									}else{
										Util.showToast(context,
												context.getResources().getString(R.string.er0));
									}
								}else{
									Util.showToast(context,
											context.getResources().getString(R.string.cannot_rename_equipment_please_modify));
								}
							}
						}
					});
					dialogWithChangeName.show();
					break;
				case 3:// 删除
					if(MyApplication.sPreferenceUtil.getIsTenant()){
                        if(dialogWithCancel==null){
                                dialogWithCancel=new DialogWithCancel(context);
                        }
                        dialogWithCancel.setMsg(context.getResources().getString(R.string.tip109));
                        dialogWithCancel.show();
					return ;
				}
					DialogWithOkAndCancel dialogWithQuit = new DialogWithOkAndCancel(context,  context.getResources().getString(R.string.tip),  context.getResources().getString(R.string.is_del),
							context.getResources().getString(R.string.str_cancel),context.getResources().getString(R.string.str_ok),new DialogWithOkAndCancel.UpDataListener() {
						@Override
						public void Callback() {
							if (PublicCmdHelper.getInstance().isConnected()) {
								// The progress dialog is posted to the main looper, so it appears
								// even if the confirm callback runs off the UI thread. The delete
								// command is sent straight after, without waiting for the dialog.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										Util.showProgressDialog(context, "");
									}
								});
								PublicCmdHelper.getInstance().sendCmd(new CMD10_DelDevice(device.getId()));
							}else{
								Util.showToast(context,
										context.getResources().getString(R.string.er0));
							}
						}
					});
					dialogWithQuit.show();
					break;
				default:
					break;
				}
			}
		});
		dialogWithCheckType_list.show();	
	}
	
	
	public List<Device> getList() {
		return list;
	}

	
	public void setRoomList(List<Room> roomList) {
		this.roomList = roomList;
	}
	
		
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void setRoomListCallBackListenr(
			RoomListCallBackListenr roomListCallBackListenr) {
		this.roomListCallBackListenr = roomListCallBackListenr;
	}


	public interface  CallBackListener{
		 void  CallBack(Device device);
	}
	
	public interface  RoomListCallBackListenr{
		 void  CallBack(List<Room> roomList);
	}
	
	
	/**
	 * Switches the shown room and redraws every row; a room with a null device list shows as
	 * empty. currentIndex must be a valid index into roomList.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		list = roomList.get(currentIndex).getDeviceList();
		if(list==null){
			list = new ArrayList<Device>();
		}
		notifyDataSetChanged();
	}

	
	/**
	 * 自己手动刷新 一个
	 */
	public void UpdataWithOneDevice2(final Device witch_device2){
		if(witch_device2==null||witch_device2.getId()==null){
			return;
		}
		List<Room> room_List =   roomList;
		int  RoomListLength = room_List.size();
		for(int i=0;i<RoomListLength;i++){
			List<Device> device_List =   room_List.get(i).getDeviceList();
			// The position is kept in a field, and the posted Runnable gets its own copy of the
			// value taken when it is posted.
			int_Updata_postion = 0 ;
			int  DeviceListLenth = device_List==null?0:device_List.size();
			for(int k=0;k<DeviceListLenth;k++){
				int_Updata_postion = k;
				if(witch_device2.getId().equals(device_List.get(k).getId())){
					
					System.out.println("找到了");
					witch_device2.setName(device_List.get(k).getName());
					witch_device2.setGroupid(device_List.get(k).getGroupid());
					witch_device2.setNetinfo(device_List.get(k).getNetinfo());
					witch_device2.setPlace(device_List.get(k).getPlace());
					witch_device2.setFirmver(device_List.get(k).getFirmver());
					// The replacement is made in place at the same index, so the order of the
					// room's devices is unchanged.
					roomList.get(i).getDeviceList().remove(int_Updata_postion);
					roomList.get(i).getDeviceList().add(int_Updata_postion, witch_device2);
					// The whole room list is handed to roomListCallBackListenr on every match, so
					// that listener must be set before this method runs.
					roomListCallBackListenr.CallBack(roomList);
					// Only a match in the room on screen redraws. For example, a device found at
					// index 2 of room 1 while currentIndex is 1 is rebound with
					// notifyItemChanged(2); a match in another room only updates the data.
					if(getCurrentIndex()==i){
						setList(roomList.get(i).getDeviceList());
						final int changedPosition = int_Updata_postion;
						// The item update is posted to the main looper with a 1 ms delay, so it
						// runs on the UI thread even when this method is called from another
						// thread.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							
							@Override
							public void run() {
								System.out.println("要刷新了");
								notifyItemChanged(changedPosition);
							}
						}, 1);

					}
					// Returning after the first match leaves any later copy with the same id, in
					// this or another room, unchanged.
					return;
				}
			}
		}
	}

	/**
	 * id 回调
	 */
	public interface  UUidCallBackListener{
		void  CallBack(String pid);
	}

	public void setuUidCallBackListener(
			UUidCallBackListener uUidCallBackListener) {
		this.uUidCallBackListener = uUidCallBackListener;
	}
}
