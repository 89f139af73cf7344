package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * Maps a voice key onto a percent curtain, as its scene dialog writes characters 8-13 of devdata:
 * "8080" open, "4040" close, "0101" plus the tenths (01-09) for a percentage such as "30%".
 */
public class CurtainPercentUtil {

	public Device getDevice(String key, Device device) {
		TranDevice tranDevice = (TranDevice) device;
		StringBuffer devdata = new StringBuffer(tranDevice.getDevdata());
		while (devdata.length() < 14) {
			devdata.append("0");
		}
		String[] numbers = key.split("\\D+");
		int percent = -1;
		for (String number : numbers) {
			if (number.length() > 0 && key.contains(number + "%")) {
				percent = Integer.parseInt(number);
			}
		}
		if (percent == 100 || (percent < 0 && (key.contains("开") || key.contains("Open")))) {
			devdata.replace(8, 12, "8080");
		} else if (percent == 0 || (percent < 0 && (key.contains("关") || key.contains("Close")))) {
			devdata.replace(8, 12, "4040");
		} else if (percent > 0 && percent < 100) {
			devdata.replace(8, 12, "0101");
			devdata.replace(12, 14, "0" + Math.max(1, percent / 10));
		}
		tranDevice.setDevdata(devdata.toString());
		return tranDevice;
	}
}
