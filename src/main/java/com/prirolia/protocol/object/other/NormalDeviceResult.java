package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.NormalDevice;

/**
 * Body of the add and delete common-device replies.
 */
public class NormalDeviceResult {

	public boolean result;
	public NormalDevice info;

	public NormalDeviceResult() {
	}

	public NormalDeviceResult(boolean result, NormalDevice info) {
		this.result = result;
		this.info = info;
	}
}
