/*
 * Applies the first matching voice word to the CW light and returns the same object; the branches
 * run in order, so a percentage outranks every word and on outranks off.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;

/**
 * Maps a voice key onto a CW light: on, off, brighter, darker, a percentage of brightness, warmer
 * or cooler white (colour temperature 1-100).
 */
public class CWUtil {

	public Device getDevice(String key, Device device) {
		LightCWDevice light = (LightCWDevice) device;
		int percent = Brightness.percent(key);
		// 0% falls through to the words; 150% is set as 100.
		if (percent > 0) {
			light.setPower(true);
			light.setBrightness(Math.min(100, percent));
		} else if (key.contains("开") || key.contains("Open")) {
			light.setPower(true);
		} else if (key.contains("关") || key.contains("Close")) {
			light.setPower(false);
		} else if (key.contains("亮") || key.contains("Bright")) {
			light.setPower(true);
			light.setBrightness(Brightness.up(light.getBrightness()));
		} else if (key.contains("暗") || key.contains("Dark")) {
			light.setBrightness(Brightness.down(light.getBrightness()));
		} else if (key.contains("暖") || key.contains("Warm")) {
			// Warmer takes 25 off the colour temperature, not below 1, so 10 gives 1; cooler adds
			// 25, up to 100.
			light.setColortemp(Brightness.down(light.getColortemp()));
		} else if (key.contains("冷") || key.contains("Cool")) {
			light.setColortemp(Brightness.up(light.getColortemp()));
		}
		return light;
	}
}
