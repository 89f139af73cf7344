package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;

/**
 * Maps a voice key onto an RGB+CW light. It has the same two channels (white, colour) as the
 * RGB+C light, so RGBCUtil's words apply; warmer and cooler white move the colour temperature
 * (1-100) of the white channel.
 */
public class RGBCWUtil {

	public Device getDevice(String key, Device device) {
		if (key.contains("暖") || key.contains("Warm") || key.contains("冷") || key.contains("Cool")) {
			LightRGBDevice light = (LightRGBDevice) device;
			int temp = light.getColortemp();
			light.setColortemp(key.contains("暖") || key.contains("Warm") ? Math.max(1, temp - 25) : Math.min(100, temp + 25));
			return light;
		}
		return new RGBCUtil().getDevice(key, device);
	}
}
