package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * Maps a voice key onto the clothes airer's mode byte (devdata characters 10-11), as its scene
 * dialog encodes it: wind dry 00000010, bake dry 00000110, disinfection 00010000, light 00000001,
 * off 00000000.
 */
public class AirerUtil {

	public Device getDevice(String key, Device device) {
		TranDevice tranDevice = (TranDevice) device;
		String bits = null;
		if (key.contains("关") || key.contains("Close")) {
			bits = "00000000";
		} else if (key.contains("风干")) {
			bits = "00000010";
		} else if (key.contains("烘干")) {
			bits = "00000110";
		} else if (key.contains("消毒")) {
			bits = "00010000";
		} else if (key.contains("照明") || key.contains("开") || key.contains("Open")) {
			bits = "00000001";
		}
		if (bits != null) {
			StringBuffer devdata = new StringBuffer(tranDevice.getDevdata());
			while (devdata.length() < 12) {
				devdata.append("0");
			}
			devdata.replace(10, 12, String.format("%02X", Integer.parseInt(bits, 2)));
			tranDevice.setDevdata(devdata.toString());
		}
		return tranDevice;
	}
}
