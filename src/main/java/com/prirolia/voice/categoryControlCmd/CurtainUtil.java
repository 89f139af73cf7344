package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a voice key onto a curtain: way 0 opens, way 1 closes, way 2 stops, one way on at a time.
 */
public class CurtainUtil {
	List<Power> list = new ArrayList<Power>();

	public Device getDevice(String key, Device device) {
		int way = -1;
		if (key.contains("开") || key.contains("Open")) {
			way = 0;
		} else if (key.contains("关") || key.contains("Close")) {
			way = 1;
		} else if (key.contains("停") || key.contains("Stop")) {
			way = 2;
		}
		if (way >= 0) {
			list.clear();
			for (int i = 0; i < 3; i++) {
				list.add(new Power(i, i == way));
			}
			device.setPowers(list);
		}
		return device;
	}
}
