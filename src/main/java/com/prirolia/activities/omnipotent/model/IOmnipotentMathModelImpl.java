/*
 * Looks up devices in a shared global list and turns remote-control match data into hex command
 * strings for an infrared device. Each asynchronous method starts a new worker thread, does its
 * work there, and reports the result through a presenter callback, so callbacks run on that worker
 * thread rather than the caller's. parsingMathCode and parsingCompleteCode turn server results
 * into bean lists. judgesend, testLeft, testRight and testSwitch take one matched bean and build a
 * string beginning with "A3". uploadCode builds one "A4" string for the key at a given index. Each
 * builder writes its string into the TranDevice with setDevdata and then passes that device back.
 */
package com.prirolia.activities.omnipotent.model;

import com.prirolia.activities.omnipotent.model.m.IOmnipotentMathModel;
import com.prirolia.activities.omnipotent.presenter.OmnipotentMathPresenter;
import com.prirolia.activities.omnipotent.util.OmnipotentAirUtil;
import com.prirolia.activities.omnipotent.util.OmnipotentFanUtil;
import com.prirolia.activities.omnipotent.util.OmnipotentProjectorUtil;
import com.prirolia.activities.omnipotent.util.OmnipotentTVorDVBUtil;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.bean.OmnipotentMathCodeDean;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.ykan.model.KeyCode;
import com.prirolia.ykan.model.MatchRemoteControl;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IOmnipotentMathModelImpl implements IOmnipotentMathModel {

	/**
	 * Holds only the most recently started worker. Each call replaces it without joining or
	 * stopping the earlier thread, so several workers can run at once.
	 */
	private Thread thread;

	public IOmnipotentMathModelImpl() {
	}

	/**
	 * Scans the global device list in order and returns the first device whose id equals
	 * device_id. Returns null when no device matches, or at once without locking when device_id is
	 * null.
	 */
	@Override
	public Device initData(String device_id) {
		Device device = null;
		if (device_id != null) {
			// Locks on the list object itself so the size check and indexed reads see one
			// consistent list. This only works if code that changes the list locks on the same
			// object.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId()
							.equals(device_id)) {
						device = GlobalData.getInfos().get(i);
						break;
					}
				}
				return device;
			}
		}
		return device;
	}

	/**
	 * Builds one OmnipotentMathCodeDean per matched remote and fills only the key codes that the
	 * given type needs. It sorts the list by order number and passes it to the callback on the
	 * worker thread. The device-type switches in the builders below read back exactly these
	 * fields.
	 */
	@Override
	public void parsingMathCode(final int type,
			final MatchRemoteControlResult matchRemoteControlResult,
			final OmnipotentMathPresenter.CallBackListener callBackListener) {
		final List<OmnipotentMathCodeDean> array_code = new ArrayList<OmnipotentMathCodeDean>();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// getSm() sets how many entries of getRs() are read, so it must not exceed the
				// size of that list.
				for (int i = 0; i < matchRemoteControlResult.getSm(); i++) {                 //场景码中有[i]个遥控列表
					HashMap<String, KeyCode> mHashMap = ((MatchRemoteControl) matchRemoteControlResult.getRs().get(i)).getRcCommand();
					Iterator<Map.Entry<String, KeyCode>> iterator = mHashMap.entrySet().iterator();
					OmnipotentMathCodeDean data = new OmnipotentMathCodeDean();
					data.setRid(((MatchRemoteControl) matchRemoteControlResult.getRs().get(i)).getRid());
					data.setVersion(((MatchRemoteControl) matchRemoteControlResult.getRs().get(i)).getVersion());
					data.setRmodel(((MatchRemoteControl) matchRemoteControlResult.getRs().get(i)).getRmodel());
					// The zip value gets a leading "0", so zip 1 is stored as "01". The builders
					// below append this field unchanged.
					data.setZip("0"+((MatchRemoteControl) matchRemoteControlResult.getRs().get(i)).getZip());
					data.setOrder_no(((MatchRemoteControl) matchRemoteControlResult.getRs().get(i)).getOrderNo());
					// Each HashMap entry is checked against the key names for this type, and
					// entries with other names are ignored. If a remote lacks a needed key, that
					// field stays unset, and the builder that later reads it calls length() on it.
					while (iterator.hasNext()) {
							Map.Entry<String, KeyCode> entry = iterator.next();
							KeyCode keyCode = entry.getValue();
							switch (type) {
								case 1:
									
									if (entry.getKey().equals("ok")) {
										data.setOk_kn(entry.getKey());
										data.setOk_srcCode(keyCode.getSrcCode());
									} else if (entry.getKey().equals("vol+")) {
										data.setVol_kn(entry.getKey());
										data.setVol_srcCode(keyCode.getSrcCode());
									} else if (entry.getKey().equals("ch+")) {
										data.setCh_kn(entry.getKey());
										data.setCh_srcCode(keyCode.getSrcCode());
									}
									break;
								case 2:
									if (entry.getKey().equals("power")) {    
										data.setPower_kn(entry.getKey());
										data.setPower_srcCode(keyCode.getSrcCode());
									} else if (entry.getKey().equals("vol+")) {
										data.setVol_kn(entry.getKey());
										data.setVol_srcCode(keyCode.getSrcCode());
									} else if (entry.getKey().equals("ch+")) {
										data.setCh_kn(entry.getKey());
										data.setCh_srcCode(keyCode.getSrcCode());
									}
									break;
								// Types 5 and 6 store the "power" key in the On fields. Type 7
								// stores the "on" key there, so a builder that reads getOn_srcCode
								// works for all three.
								case 5:
									
									if (entry.getKey().equals("power")) {
										data.setOn_kn(entry.getKey());
										data.setOn_srcCode(keyCode.getSrcCode());
									} 
									break;
								// Type 10 keeps "back" instead of "ch+". testLeft reads the Back
								// code for this type.
								case 10:
									if (entry.getKey().equals("power")) {    
										data.setPower_kn(entry.getKey());
										data.setPower_srcCode(keyCode.getSrcCode());
									} else if (entry.getKey().equals("vol+")) {
										data.setVol_kn(entry.getKey());
										data.setVol_srcCode(keyCode.getSrcCode());
									} else if (entry.getKey().equals("back")) {
										data.setBack_kn(entry.getKey());
										data.setBack_srcCode(keyCode.getSrcCode());
									}
									break;
								case 6:
									if (entry.getKey().equals("power")) {
										data.setOn_kn(entry.getKey());
										data.setOn_srcCode(keyCode.getSrcCode());
									} 
									break;
								case 7:
									if (entry.getKey().equals("on")) {     
										data.setOn_kn(entry.getKey());
										data.setOn_srcCode(keyCode.getSrcCode());
									}
									break;
								default:
									break;
							}
					}
					array_code.add(data);
				}
				// A raw Comparator is used, so the compiler does not check types here.
				// SortComparator still gets OmnipotentMathCodeDean elements.
				Comparator comp = new SortComparator();
				Collections.sort(array_code, comp);
				callBackListener.CallBack(array_code);
			}
		});
		thread.start();

	}

	
	/**
	 * Gives ascending order by order number. Both values are boxed as Integer and compared, so
	 * orders 3, 1, 2 come out as 1, 2, 3.
	 */
	public class SortComparator implements Comparator<OmnipotentMathCodeDean> {
	 
		//如果要按照升序排序，则o1 小于o2，返回负数，相等返回0，01大于02返回正数
        @Override
        public int compare(OmnipotentMathCodeDean lhs, OmnipotentMathCodeDean rhs) {
                return (new Integer(lhs.getOrder_no()).compareTo(new Integer(rhs.getOrder_no())));
        }
	}

	/**
	 * Reads only the first RemoteControl in listResult. Its rcCommand must be a JSON object whose
	 * values are JSON objects, each with a "src" field. Every key becomes one OmnipotentKeyDean
	 * that carries the given version.
	 */
	@Override
	public void parsingCompleteCode(final int version,
			final List<RemoteControl> listResult,
			final OmnipotentMathPresenter.CallBackListener_Complete callBackListener_complete) {
		final List<OmnipotentKeyDean> list = new ArrayList<OmnipotentKeyDean>();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Any failure, such as an empty listResult, invalid JSON or a missing "src" field,
				// ends the loop. The callback still fires with the beans collected so far, which
				// may be an empty list.
				try {
					JSONObject jsonObject = new JSONObject(
							((RemoteControl) listResult.get(0)).getRcCommand());
					Iterator iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						String value = "";
						value = jsonObject.getString(key);
						OmnipotentKeyDean bean = new OmnipotentKeyDean();
						bean.setVersion(version);
						bean.setKey(key);
						// The value string is parsed again as JSON because getString returns the
						// nested object as text.
						JSONObject obj = new JSONObject(value);
						bean.setKeyCode(obj.getString("src"));
						list.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBackListener_complete.CallBack(list);
			}
		});
		thread.start();
	}

	/**
	 * Builds the frame "A3" + id + type + code sign + "0" + version + zip, then adds the length
	 * and code of the key chosen by the device type. Type 1 uses ok, types 2 and 10 use power, and
	 * types 5, 6 and 7 use on. For any other type the string ends after zip.
	 */
	@Override
	public void judgesend(final TranDevice tranDevice,
			final OmnipotentDean omnipotentDean,final OmnipotentMathCodeDean  omnipotentMathCodeDean,
			final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
		final TranDevice device = tranDevice;
		final StringBuffer str = new StringBuffer("A3");
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				str.append(omnipotentDean.getId());
				str.append(omnipotentDean.getType());
				str.append(omnipotentDean.getCode_sign());
				str.append("0");
				str.append(omnipotentMathCodeDean.getVersion());
				str.append(omnipotentMathCodeDean.getZip());
				// The type string is read as hex, so "0A" becomes 10 and selects case 10. A type
				// that is not valid hex throws NumberFormatException on the worker thread.
				switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
				case 1:
					// The length is the code's byte count: each byte is two hex characters. A
					// 12-character code gives 6, which is appended as "6". The value has no
					// padding and is lowercase, so a 40-character code gives "14" and a
					// 20-character code gives "a".
					str.append(Integer.toHexString((omnipotentMathCodeDean.getOk_srcCode().length()) / 2));
					str.append(omnipotentMathCodeDean.getOk_srcCode());
					break;
				case 2:
					str.append(Integer.toHexString((omnipotentMathCodeDean.getPower_srcCode().length()) / 2));
					str.append(omnipotentMathCodeDean.getPower_srcCode());
					break;
				case 5:
					str.append(Integer.toHexString((omnipotentMathCodeDean.getOn_srcCode().length()) / 2));
					str.append(omnipotentMathCodeDean.getOn_srcCode());
					break;
				case 10:
					str.append(Integer.toHexString((omnipotentMathCodeDean.getPower_srcCode().length()) / 2));
					str.append(omnipotentMathCodeDean.getPower_srcCode());
					break;

				case 6:
					str.append(Integer.toHexString((omnipotentMathCodeDean.getOn_srcCode().length()) / 2));
					str.append(omnipotentMathCodeDean.getOn_srcCode());
					break;
					
				case 7:
					str.append(Integer.toHexString((omnipotentMathCodeDean.getOn_srcCode().length()) / 2));
					str.append(omnipotentMathCodeDean.getOn_srcCode());
					break;
				default:
					break;
				}
				// With a null device, the string is built but the callback is never called.
				if (device != null) {
					device.setDevdata(str.toString());
					callBackListenrt_Device.CallBack(tranDevice);
				}
			}
		});
		thread.start();

	}

	/**
	 * Builds one "A4" upload frame for the key at uploadCodeIndex. The frame is id, type, code
	 * sign, a version field, the key count and the key index, then a type-specific section from a
	 * util class, then the key's byte length and code. The caller calls this once per index.
	 */
	@Override
	public void uploadCode(TranDevice tranDevice,
			final OmnipotentDean omnipotentDean, final int version,
			final List<OmnipotentKeyDean> omnipotentKeyDeanList,final int uploadCodeIndex,
			final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
		final TranDevice tran = tranDevice;
		
		final StringBuffer[] str = { new StringBuffer("A4") };
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				str[0].append(omnipotentDean.getId());
				str[0].append(omnipotentDean.getType());
				str[0].append(omnipotentDean.getCode_sign());
				// For type "06", a list that has a "poweroff" key forces the version field to
				// "02". Otherwise the field is "0" plus version, so version 1 gives "01".
				if(omnipotentDean.getType().equals("06")){
					//风扇的智能类型，
					boolean isMany=false;
					for (OmnipotentKeyDean omnipotentKeyDean:omnipotentKeyDeanList) {
						if(omnipotentKeyDean.getKey().equals("poweroff")){
							isMany=true;
							break;
						}
					}
					if(isMany){
						str[0].append("02");
					}else {
						str[0].append("0" + version);
					}
				}
				else{
					str[0].append("0" + version);
				}
				// The key count is left-padded to four hex digits. Five keys give "0005" and 300
				// keys give "12c", which becomes "012c". Counts of 65536 or more give five or more
				// digits and are appended unpadded.
				String codeNumber=Integer.toHexString((omnipotentKeyDeanList.size()));
				if (codeNumber.length()==1) {
					codeNumber="000"+codeNumber;
				}else if(codeNumber.length()==2){
					codeNumber="00"+codeNumber;
				}else if(codeNumber.length()==3) {
					codeNumber="0"+codeNumber;
				}
				str[0].append(codeNumber);
			
				System.out.println("当前条数："+uploadCodeIndex);
				
				// The index uses the same four-digit padding, so index 10 becomes "000a".
				String codeIndexNumber=Integer.toHexString(uploadCodeIndex);
				if (codeIndexNumber.length()==1) {
					codeIndexNumber="000"+codeIndexNumber;
				}else if(codeIndexNumber.length()==2){
					codeIndexNumber="00"+codeIndexNumber;
				}else if(codeIndexNumber.length()==3) {
					codeIndexNumber="0"+codeIndexNumber;
				}
				str[0].append(codeIndexNumber);
				
				// uploadCodeIndex must be between 0 and size minus 1, or get throws on the worker
				// thread and no callback is sent.
				OmnipotentKeyDean bean = omnipotentKeyDeanList.get(uploadCodeIndex);
				// Types are matched as exact, case-sensitive strings here, unlike the hex parse in
				// the other builders. "0a" matches no branch, and any other type skips the util
				// step and goes straight to the length and code.
				if (omnipotentDean.getType().equals("01")
						|| omnipotentDean.getType().equals("02")
						|| omnipotentDean.getType().equals("0A")) {
					// Each util receives the builder and returns the one to keep appending to, so
					// its return value must be stored back into str[0].
					str[0] = OmnipotentTVorDVBUtil.uploadCodeMethod(bean,
							str[0]);
					
				} else if (omnipotentDean.getType().equals("07")) {
					str[0] = OmnipotentAirUtil.uploadCodeMethod(version, bean,
							str[0]);
				} else if (omnipotentDean.getType().equals("05")) {
					str[0] = OmnipotentProjectorUtil.uploadCodeMethod(bean,
							str[0]);
				} else if (omnipotentDean.getType().equals("06")) {
					str[0] = OmnipotentFanUtil.uploadCodeMethod(bean,str[0]);
				}
				// Byte length, counted as in judgesend, followed by the raw key code.
				str[0].append(Integer.toHexString(bean.getKeyCode().length() / 2));
				str[0].append(bean.getKeyCode());
				
				tran.setDevdata(str[0].toString());
				callBackListenrt_Device.CallBack(tran);
			}
		});
		thread.start();

	}

	/**
	 * Builds the same "A3" frame as judgesend but selects a different key per type. Types 1 and 2
	 * use the ch+ code, and type 10 uses the back code. For other types the frame ends after zip.
	 * The device is used without a null check.
	 */
	@Override
	public void testLeft(final TranDevice tranDevice,
			final OmnipotentDean omnipotentDean,final OmnipotentMathCodeDean  omnipotentMathCodeDean,
			final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
		final TranDevice device = tranDevice;
		final StringBuffer str = new StringBuffer("A3");
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				str.append(omnipotentDean.getId());
				str.append(omnipotentDean.getType());
				str.append(omnipotentDean.getCode_sign());
				str.append("0");
				str.append(omnipotentMathCodeDean.getVersion());
				str.append(omnipotentMathCodeDean.getZip());
				switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
					case 1:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getCh_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getCh_srcCode());
						break;
					case 2:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getCh_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getCh_srcCode());
						break;
					case 10:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getBack_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getBack_srcCode());
						break;
					default:
					break;
				}
				device.setDevdata(str.toString());
				callBackListenrt_Device.CallBack(tranDevice);
			}
		});
		thread.start();

	}

	/**
	 * Same "A3" frame, using the vol+ code for types 1, 2 and 10.
	 */
	@Override
	public void testRight(final TranDevice tranDevice,
			final OmnipotentDean omnipotentDean,final OmnipotentMathCodeDean  omnipotentMathCodeDean,
			final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
		final TranDevice device = tranDevice;
		final StringBuffer str = new StringBuffer("A3");
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				str.append(omnipotentDean.getId());
				str.append(omnipotentDean.getType());
				str.append(omnipotentDean.getCode_sign());
				str.append("0");
				str.append(omnipotentMathCodeDean.getVersion());
				str.append(omnipotentMathCodeDean.getZip());
				switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
					case 1:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getVol_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getVol_srcCode());
						break;
					case 2:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getVol_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getVol_srcCode());
						break;
					case 10:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getVol_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getVol_srcCode());
						break;
					default:
						break;
				}
				// The frame is written and sent only if the device already holds some data. If it
				// has none, nothing is sent.
				if (device != null && device.getDevdata() != null) {
					device.setDevdata(str.toString());
					callBackListenrt_Device.CallBack(tranDevice);
				}
			}
		});
		thread.start();

	}

	/**
	 * Same key choice per type as judgesend. Unlike judgesend, it does not check the device for
	 * null before writing and calling back.
	 */
	@Override
	public void testSwitch(final TranDevice tranDevice,
			final OmnipotentDean omnipotentDean,final OmnipotentMathCodeDean  omnipotentMathCodeDean,
			final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
		final TranDevice device = tranDevice;
		final StringBuffer str = new StringBuffer("A3");
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				str.append(omnipotentDean.getId());
				str.append(omnipotentDean.getType());
				str.append(omnipotentDean.getCode_sign());
				str.append("0");
				str.append(omnipotentMathCodeDean.getVersion());
				str.append(omnipotentMathCodeDean.getZip());
				switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
					case 1:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getOk_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getOk_srcCode());
						break;
					case 2:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getPower_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getPower_srcCode());
						break;
					case 5:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getOn_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getOn_srcCode());
						break;
					case 10:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getPower_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getPower_srcCode());
						break;
					case 7:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getOn_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getOn_srcCode());
						break;
					case 6:
						str.append(Integer.toHexString((omnipotentMathCodeDean.getOn_srcCode().length()) / 2));
						str.append(omnipotentMathCodeDean.getOn_srcCode());
						break;
					default:
						break;
				}
				device.setDevdata(str.toString());
				callBackListenrt_Device.CallBack(tranDevice);
			}
		});
		thread.start();
	}
}
