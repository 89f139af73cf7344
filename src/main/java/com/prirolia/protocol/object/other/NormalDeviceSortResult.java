/*
 * Plain data holder pairing a result flag with a list of common devices; both constructors only
 * assign the public fields.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.NormalDevice;

import java.util.List;

/**
 * Body of CMD2B_ServerSortNormalDeviceResult.
 */
public class NormalDeviceSortResult {

	public boolean result;
	public List<NormalDevice> info;

	public NormalDeviceSortResult() {
	}

	public NormalDeviceSortResult(boolean result, List<NormalDevice> info) {
		this.result = result;
		this.info = info;
	}
}
