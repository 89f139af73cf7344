/*
 * Wraps one schedid string; the empty constructor leaves it null.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD22_DelTimer.
 */
public class DelTimer {

	public String schedid;

	public DelTimer() {
	}

	public DelTimer(String schedid) {
		this.schedid = schedid;
	}
}
