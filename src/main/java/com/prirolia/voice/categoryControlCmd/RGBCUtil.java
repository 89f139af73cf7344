/*
 * Applies a voice command to a two-channel light and returns the device: power entry 0 with
 * brightness1 serves white light, and power entry 1 with brightness2 serves colour. The first
 * matching keyword decides the action: power on or off, brighten or dim the active channel, a
 * fixed colour, a channel switch, colour mode 1, or night light. Fixed colours set RGB, force mode
 * 0 and turn on only channel 1, and brightness uses a 1 to 15 scale. A key matching no keyword
 * returns the device untouched.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;

import java.util.ArrayList;
import java.util.List;

public class RGBCUtil {
	/**
	 * One list per instance, cleared at the start of each branch that rebuilds the power state and
	 * then handed to the device; ControlUtil creates a new instance for every command.
	 */
	List<Power> list = new ArrayList<Power>();

	public Device getDevice(String key, Device device) {
		// Turning on lights only channel 0; "on" must be the whole key, while the other words may
		// appear anywhere in it.
		if (key.contains("开")||key.contains("Open")||key.equals("on")) {
			list.clear();
			list.add(new Power(0, true));
			list.add(new Power(1, false));
			device.setPowers(list);
		} else if (key.contains("关")||key.contains("Close")) {
			list.clear();
			list.add(new Power(0, false));
			list.add(new Power(1, false));
			device.setPowers(list);
		} else if (key.contains("亮")||key.contains("Bright")) {
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			// Stepping runs only when both power entries exist; otherwise the device is returned
			// unchanged.
			if (device.getPower().size() == 2) {
				int Bright = 0;
				// The white brightness is adjusted when entry 0 is on, otherwise the colour
				// brightness.
				if (device.getPower().get(0).isOn()) {
					Bright = lightRGBDevice.getBrightness1();
				} else {
					Bright = lightRGBDevice.getBrightness2();
				}
				// "100" is tested before "10" because it contains "10"; each percentage maps onto
				// the 1-15 scale, e.g. 50 gives 8.
				if (key.contains("100")) {
					Bright = 15;
				} else if (key.contains("10")) {
					Bright = 1;
				} else if (key.contains("20")) {
					Bright = 3;
				} else if (key.contains("30")) {
					Bright = 5;
				} else if (key.contains("40")) {
					Bright = 7;
				} else if (key.contains("50")) {
					Bright = 8;
				} else if (key.contains("60")) {
					Bright = 10;
				} else if (key.contains("70")) {
					Bright = 12;
				} else if (key.contains("80")) {
					Bright = 13;
				} else if (key.contains("90")) {
					Bright = 14;
				} else {
					// With no number in the key, brighten by 4 and cap at 15, e.g. 13 becomes 17
					// and then 15.
					if (Bright<15)
						Bright += 4;
					if (Bright > 15)
						Bright = 15;
				}
				if (device.getPower().get(0).isOn()) {
					lightRGBDevice.setBrightness1(Bright);
				} else {
					lightRGBDevice.setBrightness2(Bright);
				}
				device = lightRGBDevice;
			}
		} else if (key.contains("暗")||key.contains("Dark")) {
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			if (device.getPower().size() == 2) {
				int Bright = 0;
				if (device.getPower().get(0).isOn()) {
					Bright = lightRGBDevice.getBrightness1();
				} else {
					Bright = lightRGBDevice.getBrightness2();
				}
				// Here a larger number gives a lower level: 10 gives 14 and 90 gives 1.
				if (key.contains("10")) {
					Bright = 14;
				} else if (key.contains("20")) {
					Bright = 13;
				} else if (key.contains("30")) {
					Bright = 12;
				} else if (key.contains("40")) {
					Bright = 10;
				} else if (key.contains("50")) {
					Bright = 8;
				} else if (key.contains("60")) {
					Bright = 7;
				} else if (key.contains("70")) {
					Bright = 5;
				} else if (key.contains("80")) {
					Bright = 3;
				} else if (key.contains("90")) {
					Bright = 1;
				} else {
					// With no number, dim by 4 but never below 1, e.g. 3 becomes -1 and then 1; a
					// level of 0 is also raised to 1.
					if (Bright>0)
						Bright -= 4;
					if (Bright < 1)
						Bright = 1;
				}
				if (device.getPower().get(0).isOn()) {
					lightRGBDevice.setBrightness1(Bright);
				} else {
					lightRGBDevice.setBrightness2(Bright);
				}
				device = lightRGBDevice;
			}
		} else if (key.contains("蓝")||key.contains("Blue")) {
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			lightRGBDevice.setR(0);
			lightRGBDevice.setG(0);
			lightRGBDevice.setB(255);
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setMode(0);
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;
		} else if (key.contains("红")||key.contains("Red")) {
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			lightRGBDevice.setR(255);
			lightRGBDevice.setG(0);
			lightRGBDevice.setB(0);
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setMode(0);
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;
		} else if (key.contains("绿")||key.contains("Green")) {
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			lightRGBDevice.setR(0);
			lightRGBDevice.setG(255);
			lightRGBDevice.setB(0);
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setMode(0);
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;
		} else if (key.contains("黄")||key.contains("Yellow")) {
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			lightRGBDevice.setR(255);
			lightRGBDevice.setG(255);
			lightRGBDevice.setB(0);
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setMode(0);
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;
		} else if (key.contains("粉")||key.contains("Pink")) {
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			lightRGBDevice.setR(255);
			lightRGBDevice.setG(0);
			lightRGBDevice.setB(255);
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setMode(0);
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;
		} else if (key.contains("紫")||key.contains("Purple")) {
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			lightRGBDevice.setR(161);
			lightRGBDevice.setG(18);
			lightRGBDevice.setB(227);
			lightRGBDevice.setMode(0);
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;
		} else if (key.contains("橙")||key.contains("Orange")) {
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			lightRGBDevice.setR(255);
			lightRGBDevice.setG(168);
			lightRGBDevice.setB(0);
			lightRGBDevice.setMode(0);
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;

		} else if (key.contains("白色")||key.contains("White")) {
			// White switches the lit channel to entry 0 but leaves mode and RGB as they were.
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			list.add(new Power(0, true));
			list.add(new Power(1, false));
			lightRGBDevice.setPowers(list);
			device = lightRGBDevice;
		} else if (key.contains("彩色")||key.contains("Color")) {
			// Colour mode 1 turns on channel 1 without touching RGB.
			list.clear();
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			list.add(new Power(0, false));
			list.add(new Power(1, true));
			lightRGBDevice.setPowers(list);
			lightRGBDevice.setMode(1);
			device = lightRGBDevice;
		}else if (key.contains("夜灯")) {
			LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
			// With both entries present, the night light drops the active channel to brightness 1,
			// also setting colour temperature 0x3c when white is on; otherwise it stores a new
			// list with only channel 1 on through setPower and sets brightness2 to 1.
			if (device.getPower().size() == 2) {
				if (device.getPower().get(0).isOn()) {
					lightRGBDevice.setBrightness1(1);
					lightRGBDevice.setColortemp(0x3c);
				}else {
					lightRGBDevice.setBrightness2(1);
				}
		
			}else {
				list.clear();
				list.add(new Power(0, false));
				list.add(new Power(1, true));
				lightRGBDevice.setPower(list);
				lightRGBDevice.setBrightness2(1);
			}
			device = lightRGBDevice;
		}
		return device;
	}
}
