/*
 * Models a central air-conditioning device whose whole state is a hex string held in a
 * TranDevice's devdata. It decodes that string into child type, version, room temperature, switch,
 * mode, wind speed and set temperature, and pushes these to an IAir_CentralView. Each setter
 * rewrites one fixed two-character slot and sends the device back through the same view.
 * setDiviceId must be called first: it stores the id and listener and posts a Runnable that finds
 * the device in GlobalData and calls getData. The child type in chars 0-4 selects the mode table,
 * the temperature range and where the set temperature sits.
 */
package com.prirolia.activities.air.model;

import android.os.Handler;

import com.prirolia.activities.air.model.m.IAir_CentralModel;
import com.prirolia.activities.air.view.IAir_CentralView;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Air_CentralModel implements IAir_CentralModel{
	/**
	 * Holds the last accepted room temperature, so a reading of 100 or more keeps the previous
	 * value.
	 */
	private int roomTemp;
	/**
	 * Stays null until the posted Runnable finds a matching device, so every reader and setter
	 * checks it first.
	 */
	private TranDevice tranDevice;
	private String device_id;
	private List<JSONObject> modes;
	private List<JSONObject> wind_speed;
	private IAir_CentralView listener;
	private Handler handler;
	private String auto=Utils.getResString(R.string.air_model_auto);
	private String make_cold=Utils.getResString(R.string.air_model_make_cold);;
	private String remove_wet=Utils.getResString(R.string.air_model_remove_wet);;
	private String make_hot=Utils.getResString(R.string.air_model_make_hot);;
	private String song_wind=Utils.getResString(R.string.air_model_song_wind);;
	private String high=Utils.getResString(R.string.air_wind_speed_high);;
	private String middle=Utils.getResString(R.string.air_wind_speed_middle);;
	private String low=Utils.getResString(R.string.air_wind_speed_low);;
	/**
	 * Toast shown by setTemp, setMode and setWind_speed when the switch slot does not read A1.
	 */
	private String hint="请先打开空调";
	@Override
	public List<JSONObject> getMode() {
		// One list instance is reused and refilled, so callers holding an earlier result see it
		// change.
		if(modes==null){
			modes=new ArrayList<JSONObject>();
		}else{
			modes.clear();
		}
		try{
			// Codes depend on the child type, so one label can map to different codes: make_cold
			// is B1 for types 1 and 3 but B2 for type 2. An unknown type leaves the list empty.
			switch (getChildType()) {
			case 1:
				modes.add(new JSONObject().put("mode_name", auto).put("mode_code","B0"));
				modes.add(new JSONObject().put("mode_name", make_cold).put("mode_code","B1"));
				modes.add(new JSONObject().put("mode_name", make_hot).put("mode_code","B3"));
				modes.add(new JSONObject().put("mode_name", remove_wet).put("mode_code","B2"));
				modes.add(new JSONObject().put("mode_name", song_wind).put("mode_code","B4"));
				break;
			case 2:
				modes.add(new JSONObject().put("mode_name", make_cold).put("mode_code","B2"));
				modes.add(new JSONObject().put("mode_name", make_hot).put("mode_code","B1"));
				modes.add(new JSONObject().put("mode_name", song_wind).put("mode_code","B4"));
				break;
			case 3:
				modes.add(new JSONObject().put("mode_name", make_cold).put("mode_code","B1"));
				modes.add(new JSONObject().put("mode_name", make_hot).put("mode_code","B0"));
				modes.add(new JSONObject().put("mode_name", song_wind).put("mode_code","B2"));
				break;
			}
		}catch (Exception e) {
		}
		return modes;
	}

	public int getChildType() {
		// Reads the first four chars as hex, e.g. "0003" gives 3. With no device getSubData
		// returns "0", so the type is 0 and matches no case.
		String childType_str=getSubData(0, 4);
		return Integer.parseInt(childType_str, 16);
	}

	@Override
	public List<JSONObject> getWind_speed() {
		if(wind_speed==null){
			wind_speed=new ArrayList<JSONObject>();
		}else{
			wind_speed.clear();
		}
		try{
			// The wind-speed codes are the same for every child type.
			wind_speed.add(new JSONObject().put("name",auto).put("code","A0"));
			wind_speed.add(new JSONObject().put("name", high).put("code","A1"));
			wind_speed.add(new JSONObject().put("name", middle).put("code","A2"));
			wind_speed.add(new JSONObject().put("name", low).put("code","A3"));
		}catch (Exception e) {
		}
		return wind_speed;
	}

	public void getData() {
		if(tranDevice==null){
			return;
		}
		final String data=tranDevice.getDevdata();
		// 18 chars reach the end of the set-temperature slot used by types 1 and 2. Shorter data
		// sends nothing to the view.
		if(data.length()>=18){
			final String childType_str=data.substring(0, 4);
			final String version_str=data.substring(4, 8);
			final String switch_str=data.substring(10, 12);
			final String mode_str=data.substring(12, 14);
			final String windSpeed_str=data.substring(14, 16);
			// The room temperature is a signed byte in two's complement: "F6" is 246, which
			// becomes 246-256 = -10, while "1A" stays 26.
			int temp_temp=Integer.parseInt(data.substring(8, 10), 16);
			if(temp_temp>127){
				temp_temp=temp_temp-256;
			}
			if(temp_temp<100){//传过来的温度值>100 舍弃
				roomTemp=temp_temp;
			}
			
			int version_int=Integer.parseInt(version_str, 16);
			// Stays -1 when the child type matches no case.
			int setTemp=-1;
			final int childType=Integer.parseInt(childType_str, 16);
			switch (childType) {
			case 1:
				final String setTemp_str1=data.substring(16, 18);
				setTemp=Integer.parseInt(setTemp_str1, 16);
				break;
			case 2:
				final String setTemp_str2=data.substring(16, 18);
				setTemp=Integer.parseInt(setTemp_str2, 16);
				break;
			case 3:
				// Type 3 keeps its set temperature one byte later, at chars 18-20.
				final String setTemp_str3=data.substring(18, 20);
				setTemp=Integer.parseInt(setTemp_str3, 16);
				break;
			}
			if(listener!=null){
				// Mode and wind speed reach the view as display labels, not raw codes. An
				// unmatched code arrives as "- -".
				listener.obtainData(tranDevice,childType,version_int,roomTemp,getSwitch(switch_str),
						getMode_str(mode_str),getWindSpeed_str(windSpeed_str),setTemp);
			}
		}
	}
	/**
	 * Any value other than A1, in either case, counts as off.
	 */
	private boolean getSwitch(String str){//  A0 or A1
		return "A1".equalsIgnoreCase(str);
	}
	private String getWindSpeed_str(String str){
		// Falls back to "- -" when no entry's code matches. The lookup ignores case.
		String result="- -";
		final List<JSONObject> list=getWind_speed();
		try {
			for(JSONObject json:list){
				final String code=json.getString("code");
				if(code.equalsIgnoreCase(str)){
					result=json.getString("name");
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	private String getMode_str(String str){
		String result="- -";
		final List<JSONObject> list=getMode();
		try {
			for(JSONObject json:list){
				final String code=json.getString("mode_code");
				if(code.equalsIgnoreCase(str)){
					result=json.getString("mode_name");
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * @return设定温度最小值
	 */
	@Override
	public int getMIN_setTemp() {
		// Returns -1 when the child type is unknown, including when no device is loaded.
		int result=-1;
		final int childType=getChildType();
		switch (childType) {
		case 1:
			result=16;
			break;
		case 2:
			result=5;
			break;
		case 3:
			result=5;
			break;
		}
		return result;
	}

	/**
	 * @return设定温度最大值
	 */
	@Override
	public int getMAX_setTemp() {
		int result=-1;
		final int childType=getChildType();
		switch (childType) {
		case 1:
			result=30;
			break;
		case 2:
			result=35;
			break;
		case 3:
			result=35;
			break;
		}
		return result;
	}

	
	/**
	 * Builds a copy of devdata with the switch slot set to A1, but does not send it. Returns null
	 * when there is no device or the data is under 18 chars.
	 */
	public String getSwitchOnData() {
		if(tranDevice==null){
			return null;
		}
		final String data=tranDevice.getDevdata();
		if(data.length()>=18){
			final StringBuffer buffer=new StringBuffer(data);
			buffer.replace(10, 12, "A1");
			return buffer.toString();
		}else{
			return null;
		}
	}
	
	@Override
	public void setTemp(int temp) {
		// Checks run in order: connection, device, online, then switch on. Each failure ends the
		// call without sending, and all but the null-device case show a toast.
		if(!PublicCmdHelper.getInstance().isConnected()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.er0));
			return;
		}
		if(tranDevice==null){
			return;
		}
		if(!tranDevice.isOnline()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.device_off_line));
			return;
		}
		final String data=tranDevice.getDevdata();
		// 12 chars are the minimum needed to read the switch slot at 10-12.
		if(data.length()<12){
			return;
		}
		final String switch_str=data.substring(10, 12);
		final boolean switch_boolean=getSwitch(switch_str);
		if(!switch_boolean){
			Util.showToast(MyApplication.getInstance(), hint);
			return;
		}
		if(data.length()>=18){
			final StringBuffer buffer=new StringBuffer(data);
			try{
				switch (getChildType()) {
				case 1:
	                // The temperature is written as two upper-case hex chars, e.g. 26 becomes
	                // "1A".
	                buffer.replace(16, 18, get16Stringto2(Integer.toHexString(temp)));
					break;
				case 2:
					buffer.replace(16, 18, get16Stringto2(Integer.toHexString(temp)));
					break;
				case 3:
					buffer.replace(18, 20, get16Stringto2(Integer.toHexString(temp)));
					break;
				}
			}catch (Exception e) {
			}
			if(listener!=null){
				// devdata is only changed when a listener exists, so without one the edit is
				// dropped entirely.
				tranDevice.setDevdata(buffer.toString());
				listener.sendDevice(tranDevice);
			}
		}
	}

	@Override
	public void setSwitch(boolean paramBoolean) {
		if(!PublicCmdHelper.getInstance().isConnected()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.er0));
			return;
		}
		if(tranDevice==null){
			return;
		}
		if(!tranDevice.isOnline()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.device_off_line));
			return;
		}
		final String data=tranDevice.getDevdata();
		// Unlike the other setters, this one does not require the unit to be on already.
		if(data.length()>=18){
			final StringBuffer buffer=new StringBuffer(data);
			try{
				if(paramBoolean){
					buffer.replace(10, 12, "A1");
				}else{
					buffer.replace(10, 12, "A0");
				}
			}catch (Exception e) {
			}
			if(listener!=null){
				tranDevice.setDevdata(buffer.toString());
				listener.sendDevice(tranDevice);
				// Reposts the lookup, so the view is refreshed from GlobalData after the switch
				// command.
				handlerTask();
			}
		}
	}

	@Override
	public void setMode(String string) {
		if(!PublicCmdHelper.getInstance().isConnected()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.er0));
			return;
		}
		if(tranDevice==null){
			return;
		}
		if(!tranDevice.isOnline()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.device_off_line));
			return;
		}
		final String data=tranDevice.getDevdata();
		if(data.length()<12){
			return;
		}
		final String switch_str=data.substring(10, 12);
		final boolean switch_boolean=getSwitch(switch_str);
		if(!switch_boolean){
			Util.showToast(MyApplication.getInstance(), hint);
			return;
		}
		if(data.length()>=18){
			final StringBuffer buffer=new StringBuffer(data);
			try{
				// The string is written as given, normally a mode_code from getMode. A string that
				// is not two chars long changes the data's length and shifts every later slot.
				buffer.replace(12, 14, string);
			}catch (Exception e) {
			}
			if(listener!=null){
				tranDevice.setDevdata(buffer.toString());
				listener.sendDevice(tranDevice);
			}
		}
		
	}

	@Override
	public void setWind_speed(String string) {
		if(!PublicCmdHelper.getInstance().isConnected()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.er0));
			return;
		}
		if(tranDevice==null){
			return;
		}
		if(!tranDevice.isOnline()){
			Util.showToast(MyApplication.getInstance(), Utils.getResString(R.string.device_off_line));
			return;
		}
		final String data=tranDevice.getDevdata();
		if(data.length()<12){
			return;
		}
		final String switch_str=data.substring(10, 12);
		final boolean switch_boolean=getSwitch(switch_str);
		if(!switch_boolean){
			Util.showToast(MyApplication.getInstance(), hint);
			return;
		}
		if(data.length()>=18){
			final StringBuffer buffer=new StringBuffer(data);
			try{
				buffer.replace(14, 16, string);
			}catch (Exception e) {
			}
			if(listener!=null){
				tranDevice.setDevdata(buffer.toString());
				listener.sendDevice(tranDevice);
			}
		}
	}
	/**
	 * Pads a hex string to two chars: "f" becomes "0F" and "1a" becomes "1A". Longer strings, such
	 * as a temperature over 255 or any negative value, give "00".
	 */
	private String get16Stringto2(String string){
		String result="00";
		if(string.length()==2){//用于例如16  
			result=string.toUpperCase();
		}else if(string.length()==1){//用于例如F
			final StringBuffer buffer= new StringBuffer();
			buffer.append("0").append(string);
			result=buffer.toString().toUpperCase();
		}
		return result;
	}
	/**
	 * Returns "0" when there is no device or the range is outside the data.
	 */
	private String getSubData(int start,int end){
		if(tranDevice==null){
			return "0";
		}
		final String data=tranDevice.getDevdata();
		try{
			return data.substring(start, end);
		}catch (Exception e) {
		}
		return "0";
	}

	@Override
	public void setDiviceId(String device_id, IAir_CentralView listener) {
		this.device_id=device_id;
		this.listener=listener;
		handlerTask();
	}

	private void handlerTask(){
		if(handler==null){
			// A Handler created here binds to the calling thread's Looper, so the Runnable runs on
			// that thread.
			handler=new Handler();
		}else{
			// Clears any pending post so only one lookup stays queued.
			handler.removeCallbacksAndMessages(null);
		}
		handler.post(runnable);
	}
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			try {
			if(device_id!=null){
				// Scans every device for a matching id. If none matches, the view is not notified
				// and tranDevice keeps its old value.
				for(int i=0;i<GlobalData.getInfos().size();i++){
					final Device device=GlobalData.getInfos().get(i);
					if(device.getId().equals(device_id)){
						// The cast assumes the matched device is a TranDevice. A failed cast is
						// caught by the outer catch and only printed.
						tranDevice=(TranDevice)GlobalData.getInfos().get(i);
						if(tranDevice==null){
							if(listener!=null){
								listener.device_null();
							}
							return;
						}
						getData();
						return;
					}
				}
			} else {
				// Notifies the view when setDiviceId was given a null id.
				if(listener!=null){
					listener.device_id_null();
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
