/*
 * Drives a list of common devices. Each row shows a device's name, icon and state text plus either
 * an on/off switch or an arrow. Tapping a row opens the screen for its type, a long press offers
 * rename or removal, and a drag mode lets rows be reordered. Rows come from two parallel lists:
 * datas holds the Device objects and normal_datas the matching common-list entries, so a position
 * must refer to the same device in both. Reordering and drag start go to the onStartDragListener,
 * while power toggles, renames and deletions are sent as commands through PublicCmdHelper.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.road.RoadManyActivity;
import com.prirolia.activities.road.RoadSingleActivity;
import com.prirolia.activities.robot.Robot_SettingActivity;
import com.prirolia.activities.safe.Safe_MainActivity;
import com.prirolia.activities.safe.Safe_SOS_MainActivity;
import com.prirolia.activities.onlinescene.OnlineSceneMainActivity;
import com.prirolia.activities.sweepfloor.SweepFloor_MainActivity;
import com.prirolia.activities.timerplug.TimerPlug_MainActivity;
import com.prirolia.activities.tvlock.TVLockActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.custom_view.recyclerView.AdapterCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD28_DelNormalDevice;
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

public class CommonAdapter_v2 extends RecyclerView.Adapter<CommonAdapter_v2.MyHolder> implements AdapterCallBack {

	private Context context;

	private List<Device> datas;
	/**
	 * Holds the common-list entries that parallel datas; their ids and order values are what a
	 * delete command carries.
	 */
	private List<NormalDevice> normal_datas;

	private final onStartDragListener listener;
	private DeviceIconUtil deviceIconUtil;
	private DialogWithCheckType_List dialogWithCheckType_list;// dialog_list对象
	private DialogWithCancel dialogWithCancel;// 警告dialog
	/**
	 * OnClick sets this to false when a type has no screen to open, which skips the shared launch
	 * step at the end.
	 */
	private boolean isTrue = true;
	private boolean isDrag;// 是否进入排序状态
	/**
	 * Holds the preferences that record whether the lock guide has already been shown.
	 */
	private SharedPreferences preferences;// 保存判断当前用户登陆是否为第一次登陆的对象
	private boolean isFirstInto = true;// 判断当前用户是否是第一次进入APP标记
	private DeviceStateUtil2 deviceStateUtil2;
	private DevicePowerUtil devicePowerUtil;
	public CommonAdapter_v2(Context context, List<Device> datas,List<NormalDevice> normal_datas, onStartDragListener listener) {
		this.context = context;
		this.listener = listener;
		this.datas = datas;
		this.normal_datas = normal_datas;
		// These helpers are created once and reused for every row's icon, state text and power
		// command.
		deviceIconUtil = new DeviceIconUtil(context);
		deviceStateUtil2 = new DeviceStateUtil2(context);
		devicePowerUtil = new DevicePowerUtil(context);
	}

	@Override
	public int getItemCount() {
		// The row count follows normal_datas, but binding also reads datas at the same position,
		// so datas must be at least as long.
		return normal_datas == null ? 0 : normal_datas.size();
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, final int position) {
		final Device device = datas.get(position);
		final NormalDevice normal_data = normal_datas.get(position);

		holder.txt_name.setText(device.getName());

		// The icon depends on whether the device is online as well as on the device itself.
		holder.img_icon.setImageResource(deviceIconUtil.image(device,device.isOnline()));
		
		// The state bean supplies both the status text and the power flag that sets the switch
		// below.
		final DeviceStateBean deviceStateBean = deviceStateUtil2.state(device);
		holder.txt_content.setText(deviceStateBean.getState());
		
		// In drag mode only the handle shows. The click, long-click and switch listeners below are
		// attached only in normal mode.
		if (isDrag) {
			holder.img_drag.setVisibility(View.VISIBLE);
			holder.img_arrow.setVisibility(View.GONE);
			holder.wiperSwitch.setVisibility(View.GONE);
		} else {
			// 是否显示开关按钮
			if (device.getType() == 7 || device.getType() == 8 || device.getType() == 6 || device.getType() == 11
					|| device.getType() == 12 || device.getType() == 14 || device.getType() == 17
					|| device.getType() == 18 || device.getType() == 19 || device.getType() == 24
					|| device.getType() == 21 || device.getType() == 22 || device.getType() == 25
					|| device.getType() == 26 || device.getType() == 9 || device.getType() == 254
					|| device.getType() == 255 || device.getType() == 27 || device.getType() == 28
					|| device.getType() == 29 || device.getType() == 30 || device.getType() == 31
					|| device.getType() == 32 || device.getType() == 33 || device.getType() == 34
					|| device.getType() == 36 || device.getType() == 39 || device.getType() == 40) {
				// The listed types always get an arrow and no switch, whatever their online state,
				// so tapping the row is their only control.
				holder.img_arrow.setVisibility(View.VISIBLE);
				holder.wiperSwitch.setVisibility(View.GONE);
			} else {
				// For the remaining types, an offline device gets the arrow and an online one gets
				// the switch, except as handled just below.
				if (device.isOnline()) {
					if (device.getType()==1||device.getType()==2||device.getType()==3) {
						// For example, a type-2 device with two power entries gets the arrow and
						// opens the multi-channel screen, while one entry, or no list at all,
						// gives a switch.
						if (device.getPower()!=null && device.getPower().size()>1) {
							holder.img_arrow.setVisibility(View.VISIBLE);
							holder.wiperSwitch.setVisibility(View.GONE);
						}else {
							holder.wiperSwitch.setVisibility(View.VISIBLE);
							holder.img_arrow.setVisibility(View.GONE);
							holder.wiperSwitch.setChecked(deviceStateBean.getPower());
						}
					} else {
						holder.wiperSwitch.setVisibility(View.VISIBLE);
						holder.img_arrow.setVisibility(View.GONE);
						holder.wiperSwitch.setChecked(deviceStateBean.getPower());
					}
				} else {
					holder.img_arrow.setVisibility(View.VISIBLE);
					holder.wiperSwitch.setVisibility(View.GONE);
				}
			}
			holder.img_drag.setVisibility(View.GONE);
			// A tap goes to OnClick, which chooses the screen by device type.
			holder.layout_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OnClick(device);
				}
			});

			holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					OnLongClick(device, normal_data,position);
					// Returning true consumes the long press so it is not also delivered as a
					// click.
					return true;
				}
			});
			
			holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
				
				@Override
				public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
					// The switch's new state is sent as a power command for this device.
					devicePowerUtil.pwoer(device, CheckState);
				}
			});
		}

		
		// The handle's touch listener is attached in both modes; pressing down on it asks the
		// listener to begin dragging this row.
		holder.img_drag.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					listener.onStarDrag(holder);
				}
				// Returning false leaves the touch unconsumed, so the view still receives its
				// normal handling.
				return false;
			}
		});
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parant, int type) {
		View view = LayoutInflater.from(parant.getContext()).inflate(R.layout.item_common, parant, false);
		MyHolder holder = new MyHolder(view);
		return holder;
	}

	@Override
	public boolean onItemMove(int formPosition, int toPosition) {
		listener.onSort(formPosition, toPosition);
		notifyItemMoved(formPosition, toPosition);
		return false;
	}

	public class MyHolder extends RecyclerView.ViewHolder {

		LinearLayout layout_back;
		TextView txt_name;
		TextView txt_content;
		ImageView img_icon;
		ImageView img_drag,img_arrow;
		WiperSwitch wiperSwitch;
		public MyHolder(View itemView) {
			super(itemView);
			layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
			txt_name = (TextView) itemView.findViewById(R.id.tv_device_name);
			txt_content = (TextView) itemView.findViewById(R.id.tv_online);
			img_icon = (ImageView) itemView.findViewById(R.id.iv_aircondition);
			img_drag = (ImageView) itemView.findViewById(R.id.img_drag);
			img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
			wiperSwitch = (WiperSwitch) itemView.findViewById(R.id.wiperSwitch);
		}
	}

	/**
	 * Picks the target screen from the device's type code, then, if isTrue is still set and the id
	 * is non-null, adds the id as an extra and starts the screen. The context must be an Activity.
	 * Null data does nothing.
	 */
	public void OnClick(Device data) {

		Intent intent = null;
		if (data != null) {
			isTrue = true;
			switch (data.getType()) {
			case 1:
			case 2:
			case 3:
				// For types 1 to 3, one power entry opens RoadSingleActivity, any other count
				// opens RoadManyActivity, and no list opens nothing.
				if(data.getPower()!=null){
					if(data.getPower().size() == 1){
						intent = new Intent(context, RoadSingleActivity.class);
					}else{
						intent = new Intent(context, RoadManyActivity.class);
					}
				}else{
					isTrue = false;
				}
				break;
			case 16:
			case 30:
				// Subtype 2 selects the percentage curtain screen for both curtain type codes.
				if (data.getSubtype() == 2) {
					intent = new Intent(context, CurtainPercentBS_Activity.class);
				} else {
					intent = new Intent(context, Curtain_Activity.class);
				}
				break;
			case 4:
				intent = new Intent(context, Light_CActivity.class);
				break;
			case 13:
				intent = new Intent(context, Light_CWActivity.class);
				break;
			case 15:
				intent = new Intent(context, Light_RGBActivity.class);
				break;
			case 6:
			case 12:
			case 11:
				intent = new Intent(context, Light_RGB_CWActivity.class);
				break;
			case 18:
				intent = new Intent(context, AirDetector_MainActivity.class);
				break;
			case 20:
				intent = new Intent(context, Air_CentralMain2Activity.class);
				break;
			case 5:
			case 10:
				intent = new Intent(context, Air_MainActivity.class);
				break;
				
			case 21:
			case 22:
				intent = new Intent(context, Safe_MainActivity.class);
				break;
			case 26:
				// Subtype 5 opens the SOS screen instead of the ordinary security screen.
				if (data.getSubtype() == 5) {
					intent = new Intent(context, Safe_SOS_MainActivity.class);
				} else {
					intent = new Intent(context, Safe_MainActivity.class);
				}
				break;
				
			case 7:
				intent = new Intent(context, TVLockActivity.class);
				break;
				
           case 25:
        	   		// Lock serials are read from the in-memory GlobalData.SN map, with the
        	   		// database as fallback when the map has none.
        	   		List<DeviceSN> list = GlobalData.SN.get(data.getId());// 获取全局变量的sn信息
				if (list == null || list.size() == 0) {
					// 变量里没有sn信息 去数据库取
					list = DBHelper.getInstance(context).getLockSN(data.getId());
				}
				if (list.size() != 0) {
					// The first time any lock is opened, the guide is shown and the flag is
					// cleared, so later taps go straight to the lock screen. The key is fixed, so
					// the flag is shared by all locks.
					preferences = context.getSharedPreferences(GlobalData.path_name, context.MODE_PRIVATE);
					isFirstInto = preferences.getBoolean("isFirstIntoStartGuide", true);
					if (isFirstInto) {
						intent = new Intent(context, Lock_GuideActivity.class);
						SharedPreferences.Editor editor = preferences.edit();
	                    editor.putBoolean("isFirstIntoStartGuide", false);
	                    editor.commit();
					}else {
						intent = new Intent(context, Lock_MainActivity.class);
					}
					// Only the first serial is passed on, with its first three characters removed.
					intent.putExtra("sn", list.get(0).getSn().substring(3));
				}else{
					// With no serial, nothing opens.
					return;
				}
				break;
				
           case 35:
        	   intent = new Intent(context, TimerPlug_MainActivity.class);
        	   break;
          
           case 9:
           case 14:
           case 24:
        	   intent = new Intent(context, Device_MsgActivity.class);
        	   break;
           case 8:
        	   // An id whose first seven characters equal the fixed prefix opens the help screen,
        	   // so the id must be at least seven characters long.
        	   if(data.getId().substring(0, 7).equals("085553F")){
        		   intent = new Intent(context, Elizabeth_HelpActivity.class);
        	   }else{
        		   intent = new Intent(context, Device_MsgActivity.class);
        	   }
        	   break;
        	   
           case 28:
        	   intent = new Intent(context, Airer_MainActivity.class);
        	   // An offline device of this type shows a toast and returns before anything
        	   // launches.
        	   if(!data.isOnline()){
        		   Util.showToast(context, context.getResources().getString(R.string.device_offline_state));
        		   return;
        	   }
        	   break;
           case 23:
        	   intent = new Intent(context, Heater_MainActivity.class);
        	   break;
        	   
           case 31:
        	   intent = new Intent(context, Robot_SettingActivity.class);
        	   break;
        	   
           case 32:
        	   intent = new Intent(context, Omnipotent_ListActvity.class);
        	   break;
           case 36:
        	   intent = new Intent(context, FloorHeat_MainActivity.class);
        	   break;
           case 39:
        	   intent = new Intent(context, Bathheater_MainActivity.class);
        	   break;
           case 40:
        	   intent = new Intent(context, SweepFloor_MainActivity.class);
        	   break;
           case 41:
        	   intent = new Intent(context, OnlineSceneMainActivity.class);
        	   break;
           case 254:
        	   //跳转到音乐界面 
        	   if(data.isOnline()){
        		   // Music devices open no screen here. When online, the id is stored globally and
        		   // the pid goes to uUidCallBackListener, which must already be set; when
        		   // offline, a toast is shown.
        		   GlobalData.setMusic_id(data.getId());
        		   uUidCallBackListener.CallBack(data.getPid());
        	   }else{
        		   Util.showToast(context, context.getResources().getString(R.string.tip43));
        	   }
        	   isTrue = false;
        	   break;
           case 255:
        	   intent = new Intent(context, Camera_VideoActivity_v2.class);
        	   intent.putExtra("name", data.getName());
        	   break;
			default:
				// Unrecognised types only show a toast.
				isTrue = false;
				Util.showToast(context, context.getResources().getString(R.string.the_device_act_design));
				break;
			}
			if (isTrue) {
				if(data!=null){
					if(data.getId()!=null){
						intent.putExtra("device_id", data.getId());
						((Activity) context).startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Offers two actions in a fixed order: index 0 renames and index 1 deletes, matching the cases
	 * in showDialog.
	 */
	public void OnLongClick(Device data, NormalDevice normal_data, int position) {

		ArrayList<String> array_list = new ArrayList<String>();
		array_list.add(context.getResources().getString(R.string.modify_device_name));
		array_list.add(context.getResources().getString(R.string.del_common_device));

		showDialog(array_list, position, data, normal_data);
	}

	/**
	 * Replaces the entries without notifying the view, so callers must refresh it and keep the
	 * list aligned with datas.
	 */
	public void setNormal_datas(List<NormalDevice> normal_datas) {
		this.normal_datas = normal_datas;
	}

	public void setDrag(boolean drag) {
		isDrag = drag;
		// Rebinds every row so all of them switch between handle display and normal display at
		// once.
		notifyDataSetChanged();
	}

	/**
	 * Receives the pid of a music device that was tapped while online.
	 */
	public UUidCallBackListener uUidCallBackListener;
	public void setuUidCallBackListener(UUidCallBackListener uUidCallBackListener){
		this.uUidCallBackListener = uUidCallBackListener;
	}
	
	public interface UUidCallBackListener{
		void CallBack(String pid);
	}
	
	// 显示dialog
	public void showDialog(ArrayList<String> array_string, final int position, final Device data,
			final NormalDevice normal_data) {
		// The list dialog is built once, with the labels from the first call; later calls only
		// replace its callback before showing it.
		if (dialogWithCheckType_list == null) {
			dialogWithCheckType_list = new DialogWithCheckType_List(context, array_string);
		}
		dialogWithCheckType_list.setCallbacklistener(new DialogWithCheckType_List.CallBackListener() {

			@Override
			public void callback(int num) {
				switch (num) {
				case 0:
					// Tenant accounts cannot rename devices and see a notice instead.
					if (MyApplication.sPreferenceUtil.getIsTenant()) {
						if (dialogWithCancel == null) {
							dialogWithCancel = new DialogWithCancel(context);
						}
						dialogWithCancel.setMsg(context.getResources().getString(R.string.tip109));
						dialogWithCancel.show();

					} else {
						new DialogWithChangeName(context, context.getResources().getString(R.string.modity_name),
								data.getName(), new DialogWithChangeName.CallBackListener_() {

							@Override
							public void callback(String content) {
								// Empty names and unchanged names are rejected with a toast.
								// Otherwise the local Device is renamed first and the modify
								// command then carries it.
								if (content != null && content.length() != 0) {
									if (!content.equals(data.getName())) {
										data.setName(content);
										CMD12_ModifyDevice cmd12 = new CMD12_ModifyDevice(data);
										PublicCmdHelper.getInstance().sendCmd(cmd12);
									} else {
										Util.showToast(context,
												context.getResources().getString(R.string.cannot_rename_equipment_please_modify));
									}
								} else {
									Util.showToast(context,
											context.getResources().getString(R.string.device_name_cannot_be_empty));
								}
							}
						}).show();
					}
					break;

				case 1:
					new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
							context.getResources().getString(R.string.is_del), context.getResources().getString(R.string.str_cancel),
							context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {

						@Override
						public void Callback() {
							// 删除普通设备
							CMD28_DelNormalDevice cmd28 = new CMD28_DelNormalDevice();
							// The delete command gets a fresh entry holding only the id and order
							// of the chosen row.
							NormalDevice normalDevice = new NormalDevice();
							normalDevice.setDevid(normal_data.getDevid());
							normalDevice.setOrder(normal_data.getOrder());
							cmd28.setInfo(normalDevice);
							PublicCmdHelper.getInstance().sendCmd(cmd28);
						}
					}).show();
					break;

				default:
					break;
				}
			}
		});
		dialogWithCheckType_list.show();
	}

	public List<Device> getDatas() {
		return datas;
	}

	/**
	 * Replaces the devices without notifying the view, so it must be kept aligned with
	 * normal_datas.
	 */
	public void setDatas(List<Device> datas) {
		this.datas = datas;
	}

}
