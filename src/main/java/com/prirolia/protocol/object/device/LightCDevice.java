/*
 * Adds one int brightness field, light, to Device, stored with no range check; the id, names,
 * online flag and power list all come from Device.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.Power;

import java.util.List;

/**
 * A dimmable light (type 4): one way of power plus a brightness level.
 */
public class LightCDevice extends Device {
	/**
	 * 亮度
	 */
	private int light;

	public LightCDevice() {
		super();
	}

	public LightCDevice(String id, String pid, String name, String place, boolean online, List<Power> power, int light) {
		super(id, pid, name, place, online, power);
		this.light = light;
	}

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Device's fields come first, then ", light:" and the value, so the text ends like
		// "netinfo:null, light:50".
		sb.append(super.toString());
		sb.append(", light:").append(light);
		return sb.toString();
	}

}
