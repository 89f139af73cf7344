/*
 * Replaces the device's power list with a single way 0, on or off; a key with neither word leaves
 * the device unchanged.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a voice key onto a one-way wall switch: on or off.
 */
public class SingleRoadUtil {
	List<Power> list = new ArrayList<Power>();

	public Device getDevice(String key, Device device) {
		// Open is checked first, so a key holding both words turns the switch on.
		if (key.contains("开") || key.contains("Open")) {
			list.clear();
			list.add(new Power(0, true));
			device.setPowers(list);
		} else if (key.contains("关") || key.contains("Close")) {
			list.clear();
			list.add(new Power(0, false));
			device.setPowers(list);
		}
		return device;
	}
}
