/*
 * Pairs a boolean result with a TimerTask schedinfo; result defaults to false and schedinfo to
 * null.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.TimerTask;

/**
 * Body of CMD23_ServerDelTimerResult.
 */
public class DelTimerResult {

	public boolean result;
	public TimerTask schedinfo;

	public DelTimerResult() {
	}

	public DelTimerResult(boolean result, TimerTask schedinfo) {
		this.result = result;
		this.schedinfo = schedinfo;
	}
}
