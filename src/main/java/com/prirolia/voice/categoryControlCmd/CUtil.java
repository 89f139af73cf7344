package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;

/**
 * Maps a voice key onto a C light (brightness 1-100): on, off, brighter, darker, or a percentage
 * such as "50%".
 */
public class CUtil {

	public Device getDevice(String key, Device device) {
		LightCDevice light = (LightCDevice) device;
		int percent = Brightness.percent(key);
		if (percent > 0) {
			light.setPower(true);
			light.setLight(Math.min(100, percent));
		} else if (key.contains("开") || key.contains("Open")) {
			light.setPower(true);
		} else if (key.contains("关") || key.contains("Close")) {
			light.setPower(false);
		} else if (key.contains("亮") || key.contains("Bright")) {
			light.setPower(true);
			light.setLight(Brightness.up(light.getLight()));
		} else if (key.contains("暗") || key.contains("Dark")) {
			light.setLight(Brightness.down(light.getLight()));
		}
		return light;
	}
}
