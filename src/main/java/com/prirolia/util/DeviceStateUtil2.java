/*
 * Turns a Device into a DeviceStateBean holding a localized status text, an on/off flag and the
 * online flag. The worker method state(Device, Boolean) switches on the numeric device type and
 * casts the device to the matching subclass where it needs more readings. It builds the text from
 * Android string resources, either from typed getters (mode, speed, brightness, temperature) or by
 * slicing the hex string from getDevdata() at fixed character offsets. The text is built in the
 * field str and the result in deviceStateBean, and both are replaced at the start of each call, so
 * concurrent calls on one instance would overwrite each other.
 */
package com.prirolia.util;

import android.content.Context;

import com.prirolia.bean.DeviceStateBean;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

import java.util.List;

/**
 * 获取设备状态字符串类
 * 
 */
public class DeviceStateUtil2 {
	/**
	 * Status text for the current call; reset to empty at the start of every non-null call and
	 * copied into the bean at the end.
	 */
	String str = "";
	Context context;
	Boolean isScene = false;
	/**
	 * A fresh bean is created on each non-null call, so a bean returned earlier is not changed by
	 * later calls.
	 */
	DeviceStateBean deviceStateBean;// 返回的对象
	Device device;

	/**
	 * The context is used here only to look up string resources, so it has to stay usable for as
	 * long as state is called.
	 */
	public DeviceStateUtil2(Context context) {
		this.context = context;
	}

	/**
	 * For type 20 this shows the full air-conditioner details, not the plain on/off text used for
	 * scenes.
	 */
	public DeviceStateBean state(Device device) {
		return state(device, false);
	}

	/**
	 * 
	 * @param device 要判断的设备
	 * @param isScene 要判断的是否来自场景
	 * @return 设备状态
	 */
	public DeviceStateBean state(Device device, Boolean isScene) {
		// A null device gets an empty bean with no state text or online flag set, and the fields
		// from the previous call stay as they were.
		if (device == null)
			return new DeviceStateBean();
		deviceStateBean = new DeviceStateBean();
		this.device = device;
		str = "";
		// Each case fills str and sets power. A type with no case leaves the text empty and power
		// at the bean's default, but state and online are still written after the switch.
		switch (device.getType()) {
		case 1:
		case 2:
		case 3:
			if (device.isOnline()) {// 上线
				// More than one Power entry means a multi-way switch: each way adds its label from
				// Util.TextWay, then on or off, then a space. The bean's power still comes from
				// device.isPower(), not from the separate ways.
				if (device.getPower().size() > 1) {
					for (Power pr : device.getPower()) {// 多路开关
						str += Util.TextWay(context, pr.getWay())

						+ (pr.isOn() ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off))

						+ " ";
					}
				} else {// 是单路开关
					str += device.isPower() ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off);
				}
				deviceStateBean.setPower(device.isPower());
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 4:
			if (device.isOnline()) {// 上线
				str += device.isPower() ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off);
				deviceStateBean.setPower(device.isPower());
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 5:
			if (device.isOnline()) {// 上线
				AirType5Device dd = (AirType5Device) device;
				// Power is read from the cast subclass. When on, the text lists on, mode, wind
				// speed and set temperature, in that order.
				if (((AirType5Device) device).isPower()) {// 开启
					str += context.getResources().getString(R.string.on) + " ";
					str += context.getResources().getString(R.string.air_model) + ": ";
					// Modes 0 to 4 map to air_model_auto, air_model_make_cold,
					// air_model_remove_wet, air_model_song_wind and air_model_make_hot. Any other
					// value leaves the mode label with no value.
					if(dd.getMode()==0){
						str += context.getResources().getString(R.string.air_model_auto) + " ";
					}else if(dd.getMode()==1){
						str += context.getResources().getString(R.string.air_model_make_cold) + " ";
					}else if(dd.getMode()==2){
						str += context.getResources().getString(R.string.air_model_remove_wet) + " ";
					}else if(dd.getMode()==3){
						str += context.getResources().getString(R.string.air_model_song_wind) + " ";
					}else if(dd.getMode()==4){
						str += context.getResources().getString(R.string.air_model_make_hot) + " ";
					}
					str += context.getResources().getString(R.string.air_wind_speed) + ": ";
					// Speed 0 reuses the auto mode string, and 1 to 3 are low, middle and high.
					// Other values append nothing after the label.
					if(dd.getSpeed()==0){
						str += context.getResources().getString(R.string.air_model_auto) + " ";
						}
					else if(dd.getSpeed() ==1){
						str += context.getResources().getString(R.string.air_wind_speed_low) + " ";
					}
					else if(dd.getSpeed() ==2){
						str += context.getResources().getString(R.string.air_wind_speed_middle) + " ";
					}
					else if(dd.getSpeed() ==3){
						str += context.getResources().getString(R.string.air_wind_speed_high) + " ";
					}
					// The stored temperature is an offset from 16, e.g. getTemp() of 10 is shown
					// as 26.
					str += context.getResources().getString(R.string.temperature)
							+ ": " + (dd.getTemp() + 16);
				} else {// 关闭
					// When off, only the indoor room temperature is shown, followed by a degree
					// Celsius sign.
					str += context.getResources().getString(R.string.off) + " "
							+ context.getResources().getString(R.string.air_indoor) + ": "
							+ dd.getRoomtemp() + "\u00b0C";
				}
				deviceStateBean.setPower(device.isPower());
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 6:
		case 11:
			if (device.isOnline()) {// 上线
               LightRGBDevice dd = (LightRGBDevice) device;
               List<Power> listP = dd.getPower();
               	// Index 0 is read as the warm white channel and index 1 as the coloured channel.
               	// With fewer than two entries nothing is appended and power is not set.
               	if (listP.size()>=2) {//正常RGB灯
					str +=   
							 context.getResources().getString(R.string.stained)+ 
							": "+
							(listP.get(1).isOn()? context.getResources().getString(R.string.on) :  context.getResources().getString(R.string.off))+
							" "+
							context.getResources().getString(R.string.warm_white)+
							 ": "+
							 (listP.get(0).isOn()? context.getResources().getString(R.string.on) :context.getResources().getString(R.string.off))+
							 " ";
					// Only one brightness is shown, and the coloured channel takes precedence over
					// white. The raw value is scaled by 20/3, e.g. 15 becomes 100.
					if (listP.get(1).isOn()) {//彩光开
						str += context.getResources().getString(R.string.brightness)+
								": "+
								 (dd.getBrightness2()*20/3);
					}else if (listP.get(0).isOn()) {//白灯开
						str +=   context.getResources().getString(R.string.brightness)+
							": "+(
									dd.getBrightness1()*20/3
								 )+
								" ";
				        // The colour temperature is divided by 1.27 and truncated, so a raw value
				        // near 127 shows as about 100.
				        str +=context.getResources().getString(R.string.color_temperature)+
							": "+
						(int)(dd.getColortemp()/1.27)
								;
					}
					// Power is on when either channel is on, whatever device.isPower() says.
					if (device.getPower().get(0)
							.isOn() ||
							device.getPower().get(1)
							.isOn()
							){
					deviceStateBean.setPower(true);
				} else {
					deviceStateBean.setPower(false);
				}
					
				
			}
               } else {// 离线

				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
   
			break;
		case 7:// 门磁
			if (device.isOnline()) {// 上线
				// The door sensor needs at least two entries: entry 0 gives power, and entry 1
				// being off means locked. With a null list or fewer entries the text stays empty
				// and power is not set.
				if (device.getPower() != null
						&& device.getPower().size() > 1) {// 多路开关
					if (device.getPower().get(0)
							.isOn()) {
						deviceStateBean.setPower(true);
					} else {
						deviceStateBean.setPower(false);
					}

					if (!device.getPower().get(1)
							.isOn()) {// 锁
						str += context.getResources().getString(R.string.lock);
					} else {// 未锁
						// When unlocked, the text is on or off according to entry 0, read back
						// from the bean that was just set.
						str += deviceStateBean.getPower() ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off);
						str += " ";
					}
				}

			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 9:
		case 25:
		case 32:
			// These types only report online text and always set power to false.
			if (device.isOnline()) {// 上线

				str += device.isOnline() ? context.getResources().getString(R.string.on_line) : context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 10:
			if (device.isOnline()) {// 上线
				// Same text layout as type 5, but power comes from the on/off branch taken here
				// rather than from device.isPower().
				AirTypeADevice dd = (AirTypeADevice) device;
				if (((AirTypeADevice) device).isPower()) {// 开启
                    str += context.getResources().getString(R.string.on) + " ";
					str += context.getResources().getString(R.string.air_model) + ": ";
					if(dd.getMode()==0){
						str += context.getResources().getString(R.string.air_model_auto) + " ";
					}else if(dd.getMode()==1){
						str += context.getResources().getString(R.string.air_model_make_cold) + " ";
					}else if(dd.getMode()==2){
						str += context.getResources().getString(R.string.air_model_remove_wet) + " ";
					}else if(dd.getMode()==3){
						str += context.getResources().getString(R.string.air_model_song_wind) + " ";
					}else if(dd.getMode()==4){
						str += context.getResources().getString(R.string.air_model_make_hot) + " ";
					}
					str += context.getResources().getString(R.string.air_wind_speed) + ": ";
					if(dd.getSpeed()==0){
				str += context.getResources().getString(R.string.air_model_auto) + " ";
						}
					else if(dd.getSpeed() ==1){
						str += context.getResources().getString(R.string.air_wind_speed_low) + " ";
					}
					else if(dd.getSpeed() ==2){
						str += context.getResources().getString(R.string.air_wind_speed_middle) + " ";
					}
					else if(dd.getSpeed() ==3){
						str += context.getResources().getString(R.string.air_wind_speed_high) + " ";
					}
					str += context.getResources().getString(R.string.temperature)
                            + " "+ (dd.getTemp() + 16);
                    deviceStateBean.setPower(true);
                } else {// 关闭
                    str += context.getResources().getString(R.string.off) + " "
                            + context.getResources().getString(R.string.air_indoor) + ": "
                            + dd.getRoomtemp() + "\u00b0C";
                    deviceStateBean.setPower(false);
                }
            } else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 12:
			if (device.isOnline()) {// 上线
               LightRGBDevice dd = (LightRGBDevice) device;
               List<Power> listP = dd.getPower();
               	// Same channel layout as types 6 and 11, but no colour temperature follows the
               	// white brightness.
               	if (listP.size()>=2) {//正常RGB灯
					str +=   
							 context.getResources().getString(R.string.stained)+ 
							": "+
							(listP.get(1).isOn()? context.getResources().getString(R.string.on) :  context.getResources().getString(R.string.off))+
							" "+
							context.getResources().getString(R.string.warm_white)+
							 ": "+
							 (listP.get(0).isOn()? context.getResources().getString(R.string.on) :  context.getResources().getString(R.string.off))+
							 " ";
					// The coloured brightness wins over white, and both use the same 20/3 scaling,
					// e.g. 15 shows 100.
					if (listP.get(1).isOn()) {//彩光开
						str += context.getResources().getString(R.string.brightness)+
								  ": "+
								 (dd.getBrightness2()*20/3);
					}else if (listP.get(0).isOn()) {//白灯开
						str +=      context.getResources().getString(R.string.brightness)  + ": "+
								(dd.getBrightness1()*20/3);
					}
					if (listP.get(0).isOn()||listP.get(1).isOn()){
					deviceStateBean.setPower(true);
				} else {
					deviceStateBean.setPower(false);
				}
					
				
			}
               } else {// 离线

				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 13:
			if (device.isOnline()) {// 上线
				LightCWDevice dd = (LightCWDevice) device;
				str += device.isPower() ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off);
				str += " ";

				// The leading on/off word comes from device.isPower(), but brightness, colour
				// temperature and the bean's power follow only the first channel. The scaling
				// matches the RGB lights: 20/3 for brightness and division by 1.27 for colour
				// temperature.
				if (device.getPower().get(0)
						.isOn()) {// 亮度
					str += context.getResources().getString(R.string.brightness)+
							": "+
							(dd.getBrightness()*20/3)+
										" "	;
					str += 
									 context.getResources().getString(R.string.color_temperature)
									+ ": "
									+ ((int) (dd.getColortemp()/1.27));
					deviceStateBean.setPower(true);
				} else {
					deviceStateBean.setPower(false);
				}
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 15:
			if (device.isOnline()) {// 上线
				LightRGBDevice dd = (LightRGBDevice) device;
				str += device.isPower() ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off);
				str += " ";
				// Only the first power entry is checked, and brightness2 is shown for it, scaled
				// by 20/3.
				if ( dd.getPower()  != null) {

					if (device.getPower().get(0)
									.isOn()) {// 彩光
						str += context.getResources().getString(R.string.brightness) +
								": "+
					(dd.getBrightness2()*20/3);
						deviceStateBean.setPower(true);
					} else {
						deviceStateBean.setPower(false);
					}
				}
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 16:// 窗帘
			if (device.isOnline()) {// 上线
				List<Power> listP = device.getPower();
				if (listP != null && listP.size() > 0) {
					// With two entries the state is on only when entry 0 alone is set and closed
					// only when entry 1 alone is set. Both set or neither set shows pause.
					if (listP.size() == 2) {// 两路: 开、关
						boolean open = listP.get(0).isOn();
						boolean close = listP.get(1).isOn();
						if (open && !close) {// 开
							str += context.getResources().getString(R.string.on);
							deviceStateBean.setPower(true);
						} else if (!open && close) {// 关
							str += context.getResources().getString(R.string.close);
							deviceStateBean.setPower(false);
						} else {// 停
							str += context.getResources().getString(R.string.curtain_pause);
							deviceStateBean.setPower(false);
						}
					} else if (listP.size() == 3) {// 三路: 开、关、停
						boolean open = listP.get(0).isOn();
						boolean close = listP.get(1).isOn();
						boolean pause = listP.get(2).isOn();
						if (open) {
							str += context.getResources().getString(R.string.on);
							deviceStateBean.setPower(true);
						} else if (close) {
							str += context.getResources().getString(R.string.close);
							deviceStateBean.setPower(false);
						} else if (pause) {
							str += context.getResources().getString(R.string.curtain_pause);
							deviceStateBean.setPower(false);
						}
					}
				}
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 20:// 透传空调
			if (device.isOnline()) {// 上线
				TranDevice dd = (TranDevice) device;
				// The device data is a hex string read by character offset. At least 18 characters
				// are needed, and shorter data is shown as off.
				StringBuffer sb = new StringBuffer(dd.getDevdata());
				if (sb.length() >= 18) {
					// In scenes only characters 10 to 12 matter: "A1" means on and anything else
					// means off.
					if (isScene) {// 场景中只显示开关
						if (sb.substring(10, 12).equals("A1")) {
							str += context.getResources().getString(R.string.on);
							deviceStateBean.setPower(true);
						} else {
							str += context.getResources().getString(R.string.off);
							deviceStateBean.setPower(false);
						}
					} else if (sb.substring(10, 12).equals("A1")) {// 开
						str += context.getResources().getString(R.string.on) + " ";
						str += context.getResources().getString(R.string.air_model) + ": ";
						// Characters 12 to 14 hold the mode code, and its meaning depends on the
						// four-character prefix, e.g. "B1" is make_cold under "0001" but make_hot
						// under "0002". An unknown prefix or code leaves only the mode label.
						String model = sb.substring(12, 14);
						if (sb.substring(0, 4).equals("0001")) {
							if (model.equals("A1")) {
								str += context.getResources().getString(R.string.air_model_cold_wind) + " ";
							} else if (model.equals("A2")) {
								str += context.getResources().getString(R.string.air_model_warm_wind) + " ";
							} else if (model.equals("B0")) {
								str += context.getResources().getString(R.string.air_model_auto) + " ";
							} else if (model.equals("B1")) {
								str += context.getResources().getString(R.string.air_model_make_cold) + " ";
							} else if (model.equals("B2")) {
								str += context.getResources().getString(R.string.air_model_remove_wet) + " ";
							} else if (model.equals("B3")) {
								str += context.getResources().getString(R.string.air_model_make_hot) + " ";
							} else if (model.equals("B4")) {
								str += context.getResources().getString(R.string.air_model_song_wind) + " ";
							}
						} else if (sb.substring(0, 4).equals("0002")) {
							if (model.equals("B1")) {
								str += context.getResources().getString(R.string.air_model_make_hot) + " ";
							} else if (model.equals("B2")) {
								str += context.getResources().getString(R.string.air_model_make_cold) + " ";
							} else if (model.equals("B4")) {
								str += context.getResources().getString(R.string.air_model_song_wind) + " ";
							}
						} else if (sb.substring(0, 4).equals("0003")) {
							if (model.equals("B0")) {
								str += context.getResources().getString(R.string.air_model_make_hot) + " ";
							} else if (model.equals("B1")) {
								str += context.getResources().getString(R.string.air_model_make_cold) + " ";
							} else if (model.equals("B2")) {
								str += context.getResources().getString(R.string.air_model_song_wind) + " ";
							}
						}
						str += context.getResources().getString(R.string.air_wind_speed) + ": ";
						// Speed codes at characters 14 to 16 are A0 auto, A1 high, A2 middle and
						// A3 low; note that high and low are in the reverse of types 5 and 10.
						String speed = sb.substring(14, 16);
						if (speed.equals("A0")) {
							str += context.getResources().getString(R.string.air_model_auto) + " ";
						} else if (speed.equals("A1")) {
							str += context.getResources().getString(R.string.air_wind_speed_high) + " ";
						} else if (speed.equals("A2")) {
							str += context.getResources().getString(R.string.air_wind_speed_middle) + " ";
						} else if (speed.equals("A3")) {
							str += context.getResources().getString(R.string.air_wind_speed_low) + " ";
						}
						// The temperature is a two-digit hex number, e.g. "1A" shows 26. For
						// prefix "0003" it sits at characters 18 to 20 and is shown only if there
						// are at least 20 characters; otherwise it is at 16 to 18. Non-hex digits
						// throw NumberFormatException out of state.
						if (sb.substring(0, 4).equals("0003")) {
							if (sb.length() >= 20) {
								str += context.getResources().getString(R.string.temperature) + ": "
										+ Integer.parseInt(sb.substring(18, 20), 16);
							}
						} else {
							str += context.getResources().getString(R.string.temperature) + ": "
									+ Integer.parseInt(sb.substring(16, 18), 16);
						}
						deviceStateBean.setPower(true);
					} else {// 关
						str += context.getResources().getString(R.string.off);
						deviceStateBean.setPower(false);
					}
				} else {
					str += context.getResources().getString(R.string.off);
					deviceStateBean.setPower(false);
				}
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 21:
		case 22:
		case 24:
		case 26:
		case 27:
		case 29:
		case 31:
		case 33:
		case 34:
		case 255:

			// These types show no text and always set power to false, even when online.
			str = "";
			deviceStateBean.setPower(false);
			break;
		case 39:
			if (device.isOnline()) {// 上线

				// Same online-only text and power false as types 9, 25 and 32.
				str += device.isOnline() ? context.getResources().getString(R.string.on_line) : context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 23:
			if (device.isOnline()) {// 上线
				TranDevice ds = (TranDevice) device;
				// Characters 12 to 14 decide the state: "80" is on and anything else is off. Data
				// shorter than 14 characters makes substring throw
				// StringIndexOutOfBoundsException.
				String str_devdate = new StringBuffer(ds.getDevdata())
						.substring(12, 14);
				if (str_devdate.equals("80")) {// 开
					str += context.getResources().getString(R.string.on);
					deviceStateBean.setPower(true);
				} else {// 关
					str += context.getResources().getString(R.string.off);
					deviceStateBean.setPower(false);
				}
			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 28:// 升降
			if (device.isOnline()) {// 上线
				TranDevice ds = (TranDevice) device;
				// At least 20 characters are required. Null or shorter data is shown as offline
				// even though the device is online.
				if (ds.getDevdata() != null
						&& ds.getDevdata().length() >= 20) {
					// Characters 10 to 12 are turned into a bit string read by position: chars 0-1
					// give direction ("01" rise, "10" drop, "00" pause), char 3 antivirus, chars
					// 5-6 drying ("11" bakedry, "01" winddry) and char 7 light.
					StringBuffer str_state = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(ds
							.getDevdata().substring(10, 12)));
					if (str_state.substring(0, 2).equals("01")) {// 上
						str += context.getResources().getString(R.string.rise) + " ";
					} else if (str_state.substring(0, 2).equals("10")) {// 下
						str += context.getResources().getString(R.string.drop) + " ";
					} else if (str_state.substring(0, 2).equals("00")) {// 停
						str += context.getResources().getString(R.string.curtain_pause) + " ";
					}
					if (str_state.substring(3, 4).equals("1")) {// 开 杀菌
						str += context.getResources().getString(R.string.antivirus)+": "
								+ context.getResources().getString(R.string.on) + " ";
					}

					if (str_state.substring(7, 8).equals("1")) {// 开 灯光
						str += context.getResources().getString(R.string.lighted)+": "
								+ context.getResources().getString(R.string.on) + " ";
					}
					if (str_state.substring(5, 7).equals("11")) {// 开 烘干
						str += context.getResources().getString(R.string.bakedry)+": "
								+ context.getResources().getString(R.string.on);
					} else if (str_state.substring(5, 7).equals("01")) {// 开 风干
						str += context.getResources().getString(R.string.winddry)+": "
								+ context.getResources().getString(R.string.on);
					}
					// Power is on whenever the data is long enough, whatever the bits say.
					deviceStateBean.setPower(true);
				} else {// 数据不完整, 按离线处理
					str = context.getResources().getString(R.string.off_line);
					deviceStateBean.setPower(false);
				}

			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}

			break;
		case 30:// 窗纱
			if (device.isOnline()) {// 上线

				TranDevice dd = (TranDevice) device;
				// Characters 8 to 12 form the command code F1. str is assigned here, not appended,
				// so the text always starts with the percent label.
				String F1 = dd.getDevdata().substring(8,12);
				
		        str = context.getResources().getString(R.string.curtains_bs_percent1);
				// Subtype 2 reports an opening percentage. Other subtypes report on, off, pause or
				// a derived percentage.
				switch (device.getSubtype()) {
				case 2:
					switch (F1) {
					// Each code is accepted in two forms, e.g. "E080" and "8080" both show 100%
					// and set power on.
					case "E080":
					case "8080":

			        	str += "100%";
						deviceStateBean.setPower(true);
						break;
					case "E040":
					case "4040":
				     	str += "0%";
						deviceStateBean.setPower(false);
						break;
					case "E001":
					case "0101":
						// Characters 12 to 14 hold the position as hex, e.g. "32" shows 50%. Any
						// parse or substring failure shows "--%" instead.
						try {
							int percent = Integer.parseInt(String.valueOf(dd.getDevdata().substring(12,14)), 16);
							str += percent + "%";
						} catch (Exception e) {

							str += "--%";
						}
						deviceStateBean.setPower(true);
						break;
					case "E020":
					case "2020":
						try {
							int percent = Integer.parseInt(String.valueOf(dd.getDevdata().substring(12,14)), 16);
							str += percent + "%";
						} catch (Exception e) {

							str += "--%";
						}
						
						// Power follows the raw byte: "64" (100) is on and "00" is off. Other
						// values leave power unset, and an exception sets it on.
						try {
							String state = dd.getDevdata().substring(12,14);
							if ("64".equals(state)) {
								deviceStateBean.setPower(true);
							} else if ("00".equals(state)) {
								deviceStateBean.setPower(false);
							}
						} catch (Exception e) {
							deviceStateBean.setPower(true);
						}
						break;
					}
					break;
				default:
					// If F1 matches none of the codes, the text is only the percent label and
					// power is not set.
					if (F1.equals("E080") || F1.equals("8080")) {// 开
                    str += context.getResources().getString(R.string.on) + " ";
						deviceStateBean.setPower(true);
					} else if (F1.equals("E040") || F1.equals("4040")) {// 关

						str += context.getResources().getString(R.string.off) + " ";
						deviceStateBean.setPower(false);
					} else if (F1.equals("E020") || F1.equals("2020")) {// 停止

                        str += context.getResources().getString(R.string.curtain_pause) + " ";
						deviceStateBean.setPower(true);
					} else if (F1.equals("E001") || F1.equals("0101")) {// 百分比
						// The raw level is capped at 10, inverted and multiplied by ten, e.g. 3
						// gives 70%, and 10 or above gives 0%. Non-hex digits throw
						// NumberFormatException out of state.
						int status = Integer.parseInt(
								String.valueOf(dd.getDevdata().substring(12,14)), 16);
						if (status > 10) {
							status = 10;
						}
						status = -status + 10;
						
						str += status * 10 + "%"

						+ context.getResources().getString(R.string.on)
						;
						deviceStateBean.setPower(true);
					}
					break;
				}

			} else {// 离线
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
			
			
		case 35:
			if (device.isOnline()) {// 上线

				TranDevice dd = (TranDevice) device;

				// Two-character data is a short status: "80" is off and "81" is on. Data of at
				// least 62 characters is decoded in full, and any other length leaves the text
				// empty and power unset.
				if (dd.getDevdata().equals("80")) {// 断电状态
					deviceStateBean.setPower(false);
					str = context.getResources().getString(R.string.off) + " ";
				} else if (dd.getDevdata().equals("81")) {// 开
                    str = context.getResources().getString(R.string.on) + " ";
                    deviceStateBean.setPower(true);
                } else if (dd.getDevdata().length() >= 62) {// 完整状态数据
					// The first character of the bit string made from characters 8 to 12 is the
					// on/off flag.
					StringBuffer state = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(
							dd.getDevdata().substring(8, 12)));// 灯光和设备状态
					
					if (state.substring(0, 1).equals("1")) {// 开
						str += context.getResources().getString(R.string.on) + " ";
						deviceStateBean.setPower(true);
					} else {// 关
						str += context.getResources().getString(R.string.off) + " ";
						deviceStateBean.setPower(false);
					}
					// The device temperature is the hex byte at characters 14 to 16, e.g. "2D"
					// shows 45°C.
					str += context.getResources().getString(R.string.device)+
							context.getResources().getString(R.string.temperature)
							+ ": "
							+ Integer.parseInt(dd.getDevdata().substring(14, 16), 16) + "\u00b0C";
				}
			} else {// 离线

				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 40:// 扫地机
			if(device.isOnline()){
				TranDevice dd = (TranDevice) device;
				if(dd!=null){
					String d=dd.getDevdata();
					if(d!=null) {
					// A 16-character status holds the mode as the hex byte at characters 8 to 10,
					// e.g. "05" selects charging_mode. Zero and values above 9 show standby.
					if(d.length()==16){
						switch (Integer.parseInt(d.substring(8, 10),16)) {
						case 1:
							str +=context.getResources().getString(R.string.auto_clean);
							break;
						case 2:
							str +=context.getResources().getString(R.string.auto_core_clean);
							break;	
						case 3:
							str +=context.getResources().getString(R.string.remote_control_mode);
							break;	
						case 4:
							str +=context.getResources().getString(R.string.auto_recharge);
							break;	
						case 5:
							str +=context.getResources().getString(R.string.charging_mode);
							break;	
						case 6:
							str +=context.getResources().getString(R.string.sleep_mode);
							break;	
						case 7:
							str +=context.getResources().getString(R.string.errer_mode);
							break;	
						case 8:
							str +=context.getResources().getString(R.string.time_mode);
							break;	
						case 9:
							str +=context.getResources().getString(R.string.edge_clean);
							break;	
						default:
							str +=context.getResources().getString(R.string.standby);
							break;
						}
						
						
					}else if(d.length()==2)
					if(d.equals("82"))
						str+=context.getResources().getString(R.string.auto_clean);
					else if(d.equals("83"))
						str+=context.getResources().getString(R.string.auto_core_clean);
					else if(d.equals("84"))
						str+=context.getResources().getString(R.string.edge_clean);
					
					// Power is set to true for any non-null data, including lengths other than 16
					// and 2 that add no text. Null data leaves both text and power unset.
					deviceStateBean.setPower(true);
					}
				}}else{
					str = context.getResources().getString(R.string.off_line);
					deviceStateBean.setPower(false);
				}
			break;
			
			
		case 36:// 联动
			if (device.isOnline()) {
				// Types 36 and 254 treat being online as power on.
				str = context.getResources().getString(R.string.on_line);
				deviceStateBean.setPower(true);
			} else {
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		case 254:
			if (device.isOnline()) {
				str = context.getResources().getString(R.string.on_line);
				deviceStateBean.setPower(true);
			} else {
				str = context.getResources().getString(R.string.off_line);
				deviceStateBean.setPower(false);
			}
			break;
		}
		// For every non-null device the text and online flag are written here, so the bean carries
		// them even when its case set neither text nor power.
		deviceStateBean.setState(str);
		deviceStateBean.setOnline(device.isOnline());

		return deviceStateBean;
	}
}
