/*
 * Builds a new six-character command for one bath heater function from a voice command and stores
 * it as the device's devdata, replacing whatever was there. The function word picks the middle
 * byte, and the open or close word decides whether the last byte repeats it or is 00, as in the
 * method's table.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

public class BathHeaterUtil {

	/**
	 * 取暖一:80 80 80 / 80 80 00 取暖二:80 40 40 / 80 40 00 吹风:80 20 20 / 80 20 00
	 * 换气:80 10 10 / 80 10 00 照明:80 08 08 / 80 08 00 (on / off)
	 */
	public Device getDevice(String key, Device device) {
		TranDevice traDevice = (TranDevice) device;
		// The previous devdata is never read; a key with no known function word, or with one but
		// without 开, 关, Open or Close, stores an empty command.
		StringBuffer cmd = new StringBuffer();
		if (key.contains("取暖一")) {
			// 开 is tested before 关, so a key containing both counts as open.
			if (key.contains("开") || key.contains("Open")) {
				cmd.append("808080");
			} else if (key.contains("关") || key.contains("Close")) {
				cmd.append("808000");
			}
		} else if (key.contains("取暖二")) {
			if (key.contains("开") || key.contains("Open")) {
				cmd.append("804040");
			} else if (key.contains("关") || key.contains("Close")) {
				cmd.append("804000");
			}

		} else if (key.contains("吹风")) {
			if (key.contains("开") || key.contains("Open")) {
				cmd.append("802020");
			} else if (key.contains("关") || key.contains("Close")) {
				cmd.append("802000");
			}

		} else if (key.contains("换气")) {
			if (key.contains("开") || key.contains("Open")) {
				cmd.append("801010");
			} else if (key.contains("关") || key.contains("Close")) {
				cmd.append("801000");
			}
		} else if (key.contains("照明")) {
			if (key.contains("开") || key.contains("Open")) {
				cmd.append("800808");
			} else if (key.contains("关") || key.contains("Close")) {
				cmd.append("800800");
			}

		}
		traDevice.setDevdata(cmd.toString());

		return traDevice;
	}

}
