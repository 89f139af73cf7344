/*
 * Writes an on or off state into a device object in the form its type uses, then posts that same
 * object on the default EventBus as a DevicePowerEvent. Some types switch an entry in the power
 * list and some replace the list. Air devices set group, key and flag fields. TranDevice types
 * rewrite hex characters in their devdata string. The caller's device is changed in place, so it
 * shows the new state after the call.
 */
package com.prirolia.util;

import android.content.Context;

import com.prirolia.event.DevicePowerEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备POWER工具类  设置设备的开关状态并POST出去
 */
public class DevicePowerUtil {

	Context context;
	/**
	 * Set to the argument on each call. The casts below point it at the same object, so the posted
	 * event carries the changed device.
	 */
	Device device;

	public DevicePowerUtil(Context context) {
		this.context = context;
	}

	/**
	 * Changes the device in place and posts it in a DevicePowerEvent. Nothing is posted for a null
	 * device, for types 1–3 with no power entries, or for types 20, 23 and 28 with too-short data.
	 * Unlisted types are posted unchanged.
	 */
	public void pwoer(Device d, boolean isPower) {
		if (d != null) {

			device = d;

			switch (device.getType()) {
			case 1:
			case 2:
				if (device.getPower() == null || device.getPower().size() == 0) {
					return;
				}
				device.getPower().get(0).setOn(isPower);
				break;

			case 3:
				if (device.getPower() == null || device.getPower().size() == 0) {
					return;
				}
				// A type 3 device with a single entry uses setPower(boolean); with several entries
				// only the first entry is switched.
				if (device.getPower().size() == 1) {
					device.setPower(isPower);
				} else {
					device.getPower().get(0).setOn(isPower);
				}
				break;

			case 4:
				device.setPower(isPower);
				break;

			case 5:
				AirType5Device ac = (AirType5Device) device;
				ac.setPower(isPower);

				// AIRGROUP is looked up by device id, and a stored value must parse as an int or
				// parseInt throws. keyval is reset to 0, and sysflag becomes 32 for on and 33 for
				// off.
				String group = GlobalData.AIRGROUP.get(device.getId());
				if (group != null) {
					ac.setGroup(Integer.parseInt(group));
				}
				ac.setKeyval(0);
				
				if (isPower) {
					ac.setSysflag(32);
				} else {
					ac.setSysflag(33);
				}
                break;
			case 6:
			case 11:
			case 12:
				// The list is replaced by two new entries: index 0 carries the requested state and
				// index 1 is always off. Any earlier entries are dropped.
				List<Power> power_2 = new ArrayList<Power>();
				power_2.add(new Power(0, isPower));
				power_2.add(new Power(1, false));
				device.setPower(power_2);
				break;
			case 10:
				AirTypeADevice airTypeADevice = (AirTypeADevice) device;
				airTypeADevice.setPower(isPower);
				airTypeADevice.setKeyval(0);
				String groupA = GlobalData.AIRGROUP.get(device.getId());
				if (groupA != null) {
					airTypeADevice.setGroup(Integer.parseInt(groupA));
				}
				if (isPower) {
					airTypeADevice.setSysflag(32);
				} else {
					airTypeADevice.setSysflag(33);
				}
				break;
			case 13:
				// The cast throws if the device is not this class. The first power entry must
				// exist.
				LightCWDevice lightCWDevice = (LightCWDevice)device;
				if (isPower) {
					device.getPower().get(0).setOn(true);
				} else {
					device.getPower().get(0).setOn(false);
				}
				device = lightCWDevice;
				break;
			case 15:
				
				LightRGBDevice lightRGBDevice = (LightRGBDevice)device;
				
				if (isPower) {
					device.getPower().get(0).setOn(true);
				} else {
					device.getPower().get(0).setOn(false);
				}
				
				device = lightRGBDevice;
				
				break;
			case 16:
				// Rebuilt to match the current list size: on sets index 0 true, off sets index 1
				// true, and the rest are false. Sizes other than 2 or 3 leave an empty list, so a
				// four-entry device ends with no power entries.
				List<Power> power_16 = new ArrayList<Power>();
				if (isPower) {
					if (device.getPower().size() == 2) {
						Power pw0 = new Power(0, true);
						Power pw1 = new Power(1, false);
						power_16.add(pw0);
						power_16.add(pw1);
					} else if (device.getPower().size() == 3) {
						Power pw0 = new Power(0, true);
						Power pw1 = new Power(1, false);
						Power pw2 = new Power(2, false);
						power_16.add(pw0);
						power_16.add(pw1);
						power_16.add(pw2);
					}

				} else {
					if (device.getPower().size() == 2) {
						Power pw0 = new Power(0, false);
						Power pw1 = new Power(1, true);
						power_16.add(pw0);
						power_16.add(pw1);
					} else if (device.getPower().size() == 3) {
						Power pw0 = new Power(0, false);
						Power pw1 = new Power(1, true);
						Power pw2 = new Power(2, false);
						power_16.add(pw0);
						power_16.add(pw1);
						power_16.add(pw2);
					}

				}
				device.setPower(power_16);
				break;
			case 20:
				TranDevice device_20 = (TranDevice) device;
				if (device_20.getDevdata().length() >= 18) {
					StringBuffer ledcb_1 = new StringBuffer(device_20.getDevdata());
					if (isPower) {
						// Characters 10–11 become "A1" or "A0", the same pair
						// TimerOperateView.show() reads for type 20.
						ledcb_1.replace(10, 12, "A1");
					} else {
						ledcb_1.replace(10, 12, "A0");
					}
					device_20.setDevdata(ledcb_1.toString());
					device = device_20;
				} else {
					return;
				}
				break;
			case 23:
				TranDevice device_23 = (TranDevice) device;
				if (device_23.getDevdata().length() >= 40) {
					StringBuffer ledcb = new StringBuffer(device_23.getDevdata());
					if (isPower) {
						// Characters 12–13 become "80" or "00", and characters 8–9 are set to
						// "67", the hex text of 0x67.
						ledcb.replace(12, 14, "80");
					} else {
						ledcb.replace(12, 14, "00");
					}
					ledcb.replace(8, 10, Integer.toHexString(0x67));

					device_23.setDevdata(ledcb.toString());
					device = device_23;
				} else {
					return;
				}
				break;
			case 28:
				TranDevice device_tran_sp = (TranDevice) device;
				if (device_tran_sp.getDevdata().length() < 12) {
					return;
				}

				StringBuffer sp = new StringBuffer(device_tran_sp.getDevdata());

				// The byte at characters 10–11 is turned into binary; its two leading digits
				// become "10" for on or "01" for off, and it is written back as hex.
				StringBuffer str_state = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(device_tran_sp.getDevdata().substring(10, 12)));

				if (isPower) { // 开启
					str_state.replace(0, 2, "10");
					sp.replace(10, 12, Tool_TypeTranslated.binaryString2hexString(str_state.toString()));
				} else {
					str_state.replace(0, 2, "01");
					sp.replace(10, 12, Tool_TypeTranslated.binaryString2hexString(str_state.toString()));
				}

				device_tran_sp.setDevdata(sp.toString());
				device = device_tran_sp;
				break;
			case 30:
				TranDevice device_tran_fan = (TranDevice) device;

				StringBuffer fan = new StringBuffer(device_tran_fan.getDevdata());
				if (isPower) { // 开启
					// Characters 8–11 are overwritten with one of two fixed four-character codes.
					fan.replace(8, 12, "8080");
				} else {
					fan.replace(8, 12, "4040");
				}

				device_tran_fan.setDevdata(fan.toString());
				device = device_tran_fan;
				break;
			case 35:
				TranDevice device_tran_fan1 = (TranDevice) device;
				if (isPower) { // 开启
					// The whole devdata is replaced by a single two-character value.
					device_tran_fan1.setDevdata("81");
				} else {
					device_tran_fan1.setDevdata("80");
				}
				device = device_tran_fan1;
				break;

			default:
				break;
			}

			// 最后POST出去
			EventBus.getDefault().post(new DevicePowerEvent(device));
		}
	}
}
