package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;

/**
 * Maps a voice key onto an air conditioner (types 5 and 10): on, off, a mode, a fan speed or a
 * temperature such as "26度". The temperature field holds degrees minus 16 (16-30 → 0-14); modes
 * 0 auto, 1 cool, 2 dry, 3 fan, 4 heat; speeds 0 auto, 1 low, 2 middle, 3 high.
 */
public class AirUtil {

	public Device getDevice(String key, Device device) {
		AirDevice air = (AirDevice) device;
		if (key.contains("开") || key.contains("Open")) {
			air.setPower(true);
		} else if (key.contains("关") || key.contains("Close")) {
			air.setPower(false);
		} else if (key.contains("制冷")) {
			air.setMode(1);
		} else if (key.contains("制热")) {
			air.setMode(4);
		} else if (key.contains("除湿")) {
			air.setMode(2);
		} else if (key.contains("送风")) {
			air.setMode(3);
		} else if (key.contains("度")) {
			for (String number : key.split("\\D+")) {
				if (number.length() > 0 && key.contains(number + "度")) {
					int degrees = Integer.parseInt(number);
					if (degrees >= 16 && degrees <= 30) {
						air.setTemp(degrees - 16);
					}
				}
			}
		} else if (key.contains("自动")) {
			air.setSpeed(0);
		} else if (key.contains("高")) {
			air.setSpeed(3);
		} else if (key.contains("中")) {
			air.setSpeed(2);
		} else if (key.contains("低")) {
			air.setSpeed(1);
		}
		return air;
	}
}
