package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;

/**
 * Maps a voice key onto a wall switch of several ways: on or off for every way at once.
 */
public class ManyRoadUtil {

	public Device getDevice(String key, Device device) {
		if (key.contains("开") || key.contains("Open")) {
			for (Power power : device.getPower()) {
				power.setOn(true);
			}
		} else if (key.contains("关") || key.contains("Close")) {
			for (Power power : device.getPower()) {
				power.setOn(false);
			}
		}
		return device;
	}
}
