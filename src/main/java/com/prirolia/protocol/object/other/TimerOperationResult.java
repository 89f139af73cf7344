/*
 * Plain data holder pairing a result flag with a timer task and a Device kept as ctrlinfo; the
 * constructors only assign the public fields.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

/**
 * Body of the add and modify timer replies.
 */
public class TimerOperationResult {

	public boolean result;
	public TimerTask schedinfo;
	public Device ctrlinfo;

	public TimerOperationResult() {
	}

	public TimerOperationResult(boolean result, TimerTask schedinfo, Device ctrlinfo) {
		this.result = result;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}
}
