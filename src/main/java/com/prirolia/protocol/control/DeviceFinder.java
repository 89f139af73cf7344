package com.prirolia.protocol.control;

import com.prirolia.protocol.object.NetInfo;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device that gives a LAN route to another one.
 */
public class DeviceFinder {

	private DeviceFinder() {
	}

	/**
	 * A device with a parent (pid) is reached through that parent, when the list holds it with a
	 * LAN address. A device without a parent is reached directly when its netinfo.apmac is the
	 * router MAC serialNo (colons and case ignored, as in "a:b:c:d:e:f" = "0A0B0C0D0E0F").
	 *
	 * @param serialNo MAC of the router the phone is on; null or empty means no LAN route
	 * @return the device to open a LAN socket to, or null to go through the server
	 */
	public static Device find(String serialNo, Device device, List<Device> devices) {
		if (device == null || serialNo == null || serialNo.length() == 0) {
			return null;
		}
		String pid = device.getPid();
		if (pid != null && pid.length() > 0) {
			if (devices == null) {
				return null;
			}
			List<Device> copy;
			synchronized (devices) {
				copy = new ArrayList<Device>(devices);
			}
			for (Device parent : copy) {
				if (parent != null && pid.equals(parent.getId()) && hasLanAddress(parent)) {
					return parent;
				}
			}
			return null;
		}
		NetInfo netinfo = device.getNetinfo();
		if (netinfo != null && netinfo.getApmac() != null && hasLanAddress(device)
				&& normalizeMac(netinfo.getApmac()).equals(normalizeMac(serialNo))) {
			return device;
		}
		return null;
	}

	private static boolean hasLanAddress(Device device) {
		NetInfo netinfo = device.getNetinfo();
		return netinfo != null && netinfo.getDevip() != null && netinfo.getDevip().length() > 0;
	}

	private static String normalizeMac(String mac) {
		StringBuilder sb = new StringBuilder();
		for (String part : mac.split(":")) {
			if (part.length() == 1) {
				sb.append('0');
			}
			sb.append(part);
		}
		return sb.toString().toUpperCase();
	}
}
