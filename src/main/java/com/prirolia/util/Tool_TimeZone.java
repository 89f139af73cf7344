package com.prirolia.util;

import java.util.TimeZone;

/**
 * The phone's time zone as the history queries send it.
 */
public class Tool_TimeZone {

	/** The default time zone's raw offset from UTC in milliseconds, without daylight saving. */
	public static int getDefaultTimeZoneRawOffset() {
		return TimeZone.getDefault().getRawOffset();
	}
}
