package com.prirolia.protocol.object.device;

/**
 * A door sensor (type 21), with the alarm windows and last action of a SafeDevice.
 */
public class LockDoorDevice extends SafeDevice {

	public LockDoorDevice() {
		super();
	}

	public LockDoorDevice(String id, String pid, String name, String place, boolean online, String devdata) {
		super(id, pid, name, place, online, devdata);
	}

}
