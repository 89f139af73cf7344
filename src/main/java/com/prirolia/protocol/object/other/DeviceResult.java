package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.Device;

/**
 * Body of the device add, modify and delete replies: the outcome and the device concerned.
 */
public class DeviceResult {

	public boolean result;
	public Device info;
	/**
	 * Only the delete reply sets this.
	 */
	public boolean deleteall;

	public DeviceResult() {
	}

	public DeviceResult(boolean result, Device info) {
		this.result = result;
		this.info = info;
	}

	public DeviceResult(boolean result, Device info, boolean deleteall) {
		this.result = result;
		this.info = info;
		this.deleteall = deleteall;
	}
}
