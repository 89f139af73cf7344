/*
 * Process-wide static state shared across the app: device lists, room and group maps, filter
 * settings, the current user and environment, LAN socket and serial-number maps, byte templates,
 * and drawable tables for device and scene icons. Only infos and refreshfInfos have helper methods
 * that take a lock (each list's own monitor), and only while each call runs. Every other
 * collection is a plain unsynchronized field that callers read and write directly. clearResource
 * resets the device and room state and leaves the rest in place.
 */
package com.prirolia.global;

import android.app.Activity;
import android.graphics.Bitmap;

import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.FilterBean;
import com.prirolia.bean.Room;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.object.AppEnv;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalData {
	public static  HashMap<String, GroupInfo> roomInfoMap = new HashMap<String, GroupInfo>();

	/** Whether one of the server's rooms already has this name. */
	public static boolean hasRoomNamed(String name) {
		// Scans the values one by one, skipping null groups, so an empty map returns false. A null
		// name throws NullPointerException as soon as a non-null group is reached.
		for (GroupInfo g : roomInfoMap.values()) {
			if (g != null && name.equals(g.getName())) {
				return true;
			}
		}
		return false;
	}

	public static String HOST;
	public static String check_upgrade_path = ""; 
	public static String path_name = "";
	public static String upload_path = "";

	public static String music_id;
	public static String type;

	public static void setMusic_id(String music_id) {
		GlobalData.music_id = music_id;
	}

	public static String getType() {
		return type;
	}

	public static void setType(String type) {
		GlobalData.type = type;
	}

	/**
	 * Has 42 entries in the same order as resIds_off, so the same position picks a device's
	 * on-state icon here and its off-state icon there. The scene panel and the robot entry use the
	 * same drawable in both tables.
	 */
	public static int[] resIds = { 
		R.drawable.img_unknown_icon,
		R.drawable.img_plug_icon, 
		R.drawable.ic_wifi_control_icon,
		R.drawable.img_light_control_icon,
		R.drawable.img_c_light, 
		R.drawable.img_aircondition_icon,
		R.drawable.img_rgb_cw_light_icon, 
		R.drawable.ic_tvlock_icon,  
		R.drawable.img_scene_panel_icon,
		R.drawable.img_center_control_icon, 
		R.drawable.img_aircondition_icon,
		R.drawable.img_rgb_cw_light_icon, 
		R.drawable.img_rgb_c_light_icon,
		R.drawable.img_cw_light_icon, 
		R.drawable.img_wan_gateway,
		R.drawable.img_rgb_light_icon,
		R.drawable.img_curtain_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_airdetector_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_air_central_icon,
		R.drawable.img_magnetometer_icon,
		R.drawable.img_smoke_icon,
		R.drawable.img_heater_icon,
		R.drawable.img_repeater_icon,
		R.drawable.img_gate_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_airer_icon,
		R.drawable.img_security_gateway_icon,
		R.drawable.img_curtain_icon,
		R.drawable.rebot_icon,
		R.drawable.img_omnipotent_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_plug_icon,
		R.drawable.img_floorheat_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_unknown_icon,
		R.drawable.img_bath_heater_icon,
		R.drawable.img_sweepfloor_icon, 
		R.drawable.img_online_scene_switch_icon
	};
	
	public static int[] resIds_off = { 
		R.drawable.img_unknown_icon_off,
		R.drawable.img_plug_icon_off, 
		R.drawable.ic_wifi_control_icon_off,
		R.drawable.img_light_control_icon_off,
		R.drawable.img_c_light_off,
		R.drawable.img_aircondition_icon_off,
		R.drawable.img_rgb_cw_light_icon_off, 
		R.drawable.ic_tvlock_icon_off,  
		R.drawable.img_scene_panel_icon,
		R.drawable.img_center_control_icon_off, 
		R.drawable.img_aircondition_icon_off,
		R.drawable.img_rgb_cw_light_icon_off, 
		R.drawable.img_rgb_c_light_icon_off,
		R.drawable.img_cw_light_icon_off, 
		R.drawable.img_wan_gateway_off,
		R.drawable.img_rgb_light_icon_off,
		R.drawable.img_curtain_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_airdetector_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_air_central_icon_off,
		R.drawable.img_magnetometer_icon_off,
		R.drawable.img_smoke_icon_off,
		R.drawable.img_heater_icon_off,
		R.drawable.img_repeater_icon_off,
		R.drawable.img_gate_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_airer_icon_off,
		R.drawable.img_security_gateway_icon_off,
		R.drawable.img_curtain_icon_off,
		R.drawable.rebot_icon,
		R.drawable.img_omnipotent_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_plug_icon_off,
		R.drawable.img_floorheat_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_unknown_icon_off,
		R.drawable.img_bath_heater_icon_off,
		R.drawable.img_sweepfloor_icon_off, 
		R.drawable.img_online_scene_switch_icon_off
	};

	/**
	 * Icons for devices that have no on/off variant, so this table has no off-state counterpart.
	 */
	public static int[] resIds_no_state = { 
		R.drawable.img_camera_icon,
		R.drawable.ic_infrared_icon, 
		R.drawable.ic_flooding_icon,
		R.drawable.ic_gas_icon, 
		R.drawable.img_health_icon, 
		R.drawable.img_sos_icon, 
		R.drawable.img_protection_icon,
		R.drawable.ic_music_icon, 
		R.drawable.img_yilishabai_icon
	};

	/**
	 * Twelve selected-state scene button drawables, looked up by position.
	 */
	public static int[] senceIds = { 
		R.drawable.btn_sport_model_selected, R.drawable.btn_gohome_model_selected,	R.drawable.btn_leavehome_model_selected,
		R.drawable.btn_girl_model_selected, R.drawable.btn_movie_model_selected,R.drawable.btn_sleep_model_selected,
		R.drawable.btn_dinner_model_selected,R.drawable.btn_communicate_model_selected,R.drawable.btn_clean_model_selected,
		R.drawable.btn_party_model_selected,R.drawable.btn_read_model_selected,
		R.drawable.btn_music_model_selected 
	};

	public static String user_phone;
	public static String FACTORY_ID;
	public static int APP_VERSION;

	public static boolean isExit = false;
	public static boolean isShowDebug = false;

	/**
	 * A plain list with no locking, unlike infos.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public static UserInfo userInfo;

	public static List<Device> infos = new ArrayList<Device>();

	/**
	 * Returns the shared list itself and releases the lock on return, so a caller that iterates it
	 * must hold synchronized(infos) to stay consistent with addInfo, removeInfos and the other
	 * helpers.
	 */
	public static List<Device> getInfos() {
		synchronized (infos) {
			return infos;
		}
	}

	/**
	 * Throws IndexOutOfBoundsException when index is negative or not below the current size.
	 */
	public static Device get(int index){
		synchronized (infos) {
			return infos.get(index);
		}
	}

	public static List<Device> refreshfInfos = new ArrayList<Device>();

	public static List<Device> getRefreshfInfos() {
		synchronized (refreshfInfos) {
			return refreshfInfos;
		}
	}

	/**
	 * Swaps the list reference without locking. Later getRefreshfInfos and addRefreshfInfos calls
	 * lock and use the new list.
	 */
	public static void setRefreshfInfos(List<Device> refreshfInfos) {
		GlobalData.refreshfInfos = refreshfInfos;
	}

	public static void addRefreshfInfos(Device deviceInfo) {
		synchronized (refreshfInfos) {
			refreshfInfos.add(deviceInfo);
		}
	}



	public static void addInfo(Device deviceInfo) {
		synchronized (infos) {
			infos.add(deviceInfo);
		}
	}

	/**
	 * Index may range from 0 to size, and later elements shift up by one. For example, inserting
	 * at 0 into [A, B] gives [X, A, B].
	 */
	public static void addInfoAtIndex(int index, Device deviceInfo) {
		synchronized (infos) {
			infos.add(index, deviceInfo);
		}
	}

	public static void clearDeviceInfos() {
		synchronized (infos) {
			infos.clear();
		}
	}

	/**
	 * The int parameter selects List.remove(int), which removes by position rather than by
	 * matching object. The elements after it shift down by one.
	 */
	public static void removeInfos(int index) {
		synchronized (infos) {
			infos.remove(index);
		}
	}

	public static FilterBean filterBean = new FilterBean();

	public static enum ChoosePicOrCon {
		PIC, CONIFGF;

	}

	/**
	 * Clears infos through clearDeviceInfos, so the infos lock is taken for that step. The
	 * sceneModes, normalList, tcps and SN maps are left untouched.
	 */
	public static void clearResource() {
		clearDeviceInfos();
		roomBitMap.clear();
		roomHashMap.clear();
		roomInfoMap.clear();
		rooms.clear();

		// The filter's lists are emptied in place rather than replaced, so any code holding these
		// same list objects sees them empty. A null list is skipped.
		List<Integer> list = filterBean.getTypes();
		if (list != null) {
			list.clear();
		}

		List<Room> rooms1 = filterBean.getRoomList();
		if (rooms1 != null) {
			rooms1.clear();
		}

	}

	public static Device device;
	public static AppEnv appEnv;
	public static List<NormalDevice> normalList= new ArrayList<NormalDevice>();
	
	public static List<SceneMode> sceneModes = new ArrayList<SceneMode>();


	public static List<Room> rooms = new ArrayList<Room>();
	public static HashMap<String, Bitmap> roomBitMap = new HashMap<String, Bitmap>();
	/**
	 * A LinkedHashMap, so iteration follows insertion order of the room keys.
	 */
	public static LinkedHashMap<String, Room> roomHashMap = new LinkedHashMap<String, Room>();

	public static Map<String, LanSocket> tcps = new HashMap<String, LanSocket>();
	//匹配
	public static boolean isAllRight = true;
	public static byte[] match = { 0x05, 0x00, 0x00, 0x01, 0x09, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x21, 0x00, 0x00, 0x00 };

		public static Map<String, List<DeviceSN>> SN = new HashMap<String, List<DeviceSN>>();
		public static Map<String, List<DeviceSNID>> SNID = new HashMap<String, List<DeviceSNID>>();
		public static Map<String, String> AIRGROUP = new HashMap<String, String>();
		/** An air conditioner's brand by device id, from its additional info ("AirBrand"). */
		public static Map<String, String> AIRBRAND = new HashMap<String, String>();
		/**
		 * All serial-number and air-conditioner maps here are keyed by string and are not cleared
		 * by clearResource.
		 */
		public static Map<String, String> CameraSN = new HashMap<String, String>();
		
		public static byte[] set_air = { 
			(byte) 0x06, 
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
}
