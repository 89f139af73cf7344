package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * Maps a voice key onto the timer plug: "81" on, "80" off, as its scene dialog sends them.
 */
public class TimerPlugUtil {

	public Device getDevice(String key, Device device) {
		TranDevice tranDevice = (TranDevice) device;
		if (key.contains("开") || key.contains("Open")) {
			tranDevice.setDevdata("81");
		} else if (key.contains("关") || key.contains("Close")) {
			tranDevice.setDevdata("80");
		}
		return tranDevice;
	}
}
