package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;

/**
 * Maps a voice key onto a one-way RGB light: on and off, and the colour words of RGBCUtil (a
 * colour also switches the light on).
 */
public class RGBUtil {

	public Device getDevice(String key, Device device) {
		LightRGBDevice light = (LightRGBDevice) device;
		if (key.contains("开") || key.contains("Open")) {
			light.setPower(true);
		} else if (key.contains("关") || key.contains("Close")) {
			light.setPower(false);
		} else if (key.contains("彩色") || key.contains("Color")) {
			light.setPower(true);
			light.setMode(1);
		} else {
			int[] rgb = Colours.of(key);
			if (rgb != null) {
				light.setPower(true);
				light.setR(rgb[0]);
				light.setG(rgb[1]);
				light.setB(rgb[2]);
				light.setMode(0);
			}
		}
		return light;
	}
}
