/*
 * Holds a devid string and a force flag, which defaults to false.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD10_DelDevice.
 */
public class DeleteDevice {

	public String devid;
	public boolean force;

	public DeleteDevice() {
	}

	public DeleteDevice(String devid, boolean force) {
		this.devid = devid;
		this.force = force;
	}
}
