package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * Maps a voice key onto the wall heater as its scene dialog writes devdata: characters 8-9 "67"
 * (the switch key), 12-13 "80" on or "00" off.
 */
public class HeaterUtil {

	public Device getDevice(String key, Device device) {
		TranDevice tranDevice = (TranDevice) device;
		StringBuffer state = new StringBuffer(tranDevice.getDevdata());
		while (state.length() < 14) {
			state.append("0");
		}
		if (key.contains("开") || key.contains("Open")) {
			state.replace(12, 14, "80");
		} else if (key.contains("关") || key.contains("Close")) {
			state.replace(12, 14, "00");
		} else {
			return tranDevice;
		}
		state.replace(8, 10, Integer.toHexString(103));
		tranDevice.setDevdata(state.toString());
		return tranDevice;
	}
}
