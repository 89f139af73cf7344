package com.prirolia.protocol.object.device;

/**
 * A door lock (type 25). Its state and commands travel in devdata; the lock screens also treat it
 * as a LockDoorDevice for the alarm settings.
 */
public class GateLockDevice extends LockDoorDevice {

	public GateLockDevice() {
		super();
	}

	public GateLockDevice(String id, String pid, String name, String place, boolean online, String devdata) {
		super(id, pid, name, place, online, devdata);
	}

}
