/*
 * Decodes a curtain device's hex status string and builds hex control commands for it. setDiviceId
 * posts a lookup that finds the device by id in GlobalData.getInfos(), keeps it in tranDevice,
 * decodes fixed character ranges of its devdata for the listener, and then hands over the device.
 * Each setCurtain_* method joins the first eight status characters to an action code and passes
 * the result to send, so commands have an effect only after a lookup has found the device.
 */
package com.prirolia.activities.curtain.model;

import android.content.Context;
import android.os.Handler;

import com.prirolia.activities.curtain.model.m.ICurtainPercentBSModel;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;

public class CurtainPercentBSModel implements ICurtainPercentBSModel {
	
	private Context context;
	private Handler handler;
	private String device_id;
	private ICurtainPercentBSListener listener;
	private TranDevice tranDevice;
	
	public interface ICurtainPercentBSListener{
		public void device(TranDevice tranDevice);
		public void device_id_null();
		public void device_null();
		public void curtainState(int curtainState);
		public void curtainPercent(int percent);
		public void motorState(int motorState);
		public void init_factory(int init_factory);
		public void send(TranDevice tranDevice);
	}
 	
	/**
	 * Runs on the handler's thread. Any exception, including a failed cast to TranDevice, is
	 * reported as device_null, and so is an id with no match in the list; a null id gets
	 * device_id_null instead.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			try {
				if (device_id != null) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							tranDevice = (TranDevice) GlobalData.getInfos().get(i);
							if (tranDevice == null) {
								if (listener != null) {
									listener.device_null();
								}
								return;
							}

							String devdata = tranDevice.getDevdata();
							// getState reads characters 18 to 20, so a status shorter than 20
							// characters is not decoded and only the device is passed on.
							if (devdata.length() < 20) {
								if (listener != null) {
									listener.device(tranDevice);
								}
								return;
							}
							if (listener != null) {
								// Decoded values reach the listener before device() does.
								obtainCurtainState();
								getState();
								listener.device(tranDevice);
							}
							return;
						}
					}
					if (listener != null) {
						listener.device_null();
					}
				} else {
					if (listener != null) {
						listener.device_id_null();
					}
				}
			} catch (Exception e) {
				if (listener != null) {
					listener.device_null();
				}
			}
		}

	};
	
	@Override
	public int getChildType(){
		int childType = Integer.parseInt(getSubData(0,4),16);
		return childType ;
	}
	
	@Override
	public int getVersion(){
		int version = Integer.parseInt(getSubData(4,8),16);
		return version ;
	}
	
	@Override
	public void obtainCurtainState(){
		try {
			// Six characters: a four-character state code, then a two-digit hex percent. For
			// example "E0404B" reports curtainState 2 and percent 0x4B = 75; E080 reports 1, E020
			// reports 0, E001 reports only the percent, and any other code reports nothing.
			String str = getSubData(8, 14);
			int curtainState = -1;
			String curtainState_code = str.substring(0, 4);
			switch (curtainState_code) { 
				case "E080":
					curtainState = 0;
					break;
				case "E040":
					curtainState = 1;
					break;
				case "E020":
					curtainState = 2;
					break;
				case "E001":
					curtainState = 3;
					break;
			}
			switch (curtainState) {
				case 0:
					if (listener != null) {
						listener.curtainState(1);
						listener.curtainPercent(Integer.parseInt(str.substring(4, 6), 16));
					}
					break;
				case 1:
					if (listener != null) {
						listener.curtainState(2);
						listener.curtainPercent(Integer.parseInt(str.substring(4, 6), 16));
					}
					break;
				case 2:
					if (listener != null) {
						listener.curtainState(0);
						listener.curtainPercent(Integer.parseInt(str.substring(4, 6), 16));
					}
					break;
				case 3:
					if (listener != null) {
						listener.curtainPercent(Integer.parseInt(str.substring(4, 6), 16));
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public String controlCMD(){
		String CMD = getSubData(14,18);
		return CMD ;
	}
	
	public void getState(){
		String state = getSubData(18,20);
		// Each single character of the converted string is parsed with radix 16, so '1' gives 1
		// and '0' gives 0; the first goes to motorState, the second to init_factory.
		String binaryString = Tool_TypeTranslated.hexString2binaryString(state);
		String substring_motor = binaryString.substring(0, 1);
		String substring_init = binaryString.substring(1, 2);
		if (listener != null) {
			listener.motorState(Integer.parseInt(substring_motor, 16));
			listener.init_factory(Integer.parseInt(substring_init, 16));
		}
	}
	
	/**
	 * Returns "0" instead of throwing when no device has been looked up yet or devdata is too
	 * short for the range, so getChildType and getVersion then yield 0.
	 */
	private String getSubData(int beginIndex, int endIndex) {
		String substring = "0";
		try {
			String devdata = tranDevice.getDevdata();
			substring = devdata.substring(beginIndex, endIndex);
		} catch (Exception e) {
		}
		return substring;
	}

	@Override
	public void setDiviceId(Context context, String device_id, ICurtainPercentBSListener listener) {
		this.context = context;
		this.device_id = device_id;
		this.listener = listener;
		// The Handler is bound to the looper of the first calling thread; later calls drop any
		// pending lookup so only the newest id is resolved, and results arrive after this method
		// returns.
		if (handler == null) {
			handler = new Handler();
		} else {
			handler.removeCallbacksAndMessages(null);
		}
		handler.post(runnable);
	}
	
	private String need_code() {
		String substring = "";
		// A "0" result means the first eight status characters are unavailable, so a fixed prefix
		// stands in for them.
		if (getSubData(0, 8).equals("0")){
			substring = "00020001" ;
		}else{
			substring = getSubData(0, 8);
		}
		return substring;
	}
	
	@Override
	public void setCurtain_open() {
		// 00 02 00 01 80 80
		String str = need_code() + "8080";
		send(str);
	}

	@Override
	public void setCurtain_close() {
		// 00 02 00 01 40 40
		String str = need_code() + "4040";
		send(str);
	}

	@Override
	public void setCurtain_stop() {
		// 00 02 00 01 20 20
		String str = need_code() + "2020";
		send(str);
	}

	@Override
	public void setCurtain_percent(int percent) {
		// 00 02 00 01 01 01 05
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		String percentString = Integer.toHexString(percent);
		percentString = get16Stringto2(percentString);
		String str = need_code() + "0101" + percentString;
		send(str);
	}
	
	@Override
	public void setCurtain_motor() {
		// 00 02 00 01 A1 01
		String str = need_code() + "A101";
		send(str);
	}

	@Override
	public void setCurtain_init_factory() {
		// 00 02 00 01 A2 01
		String str = need_code() + "A201";
		send(str);
	}

	/**
	 * tranDevice refers to the entry held in GlobalData.getInfos(), so the command replaces that
	 * shared object's devdata; before any lookup has found a device, the command is dropped.
	 */
	public void send(String str){
		if (tranDevice != null) {
			tranDevice.setDevdata(str);
			if (listener != null) {
				listener.send(tranDevice);
			}
		}
	}

	/**
	 * 把16进制字符串长度转为满2位
	 */
	public String get16Stringto2(String string) {
		// Two digits pass through unchanged, one digit gets a leading zero, and any other length,
		// including empty, becomes "00".
		if (string.length() == 2) {

		} else if (string.length() == 1) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("0").append(string);
			string = buffer.toString();
		} else {
			string = "00";
		}
		return string;
	}
}
