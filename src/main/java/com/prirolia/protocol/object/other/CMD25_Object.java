/*
 * Holds a list of TimerInfo under command byte 0x25; the list is null until assigned.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.TimerInfo;

import java.util.List;

/**
 * Content of CMD25_ServerQueryTimerResult.
 */
public class CMD25_Object extends CommandObject {

	public List<TimerInfo> timerList;

	public CMD25_Object() {
		super((byte) 0x25);
	}
}
