package com.prirolia.protocol.object.device;

/**
 * A gas/smoke sensor (type 22). The LAN codec also decodes type 26 into this class, so it is a
 * SafeDevice.
 */
public class SecurityDevice extends SafeDevice {

	public SecurityDevice() {
		super();
	}

	public SecurityDevice(String id, String pid, String name, String place, boolean online, String devdata) {
		super(id, pid, name, place, online, devdata);
	}

}
