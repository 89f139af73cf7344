package com.prirolia.util;

import java.util.TimeZone;

/**
 * The phone's time zone as the history queries send it.
 */
public class Tool_TimeZone {

	/**
	 * Offset of the phone's default time zone from UTC in milliseconds, without daylight saving
	 * (UTC+8 gives 28,800,000).
	 */
	public static int getDefaultTimeZoneRawOffset() {
		return TimeZone.getDefault().getRawOffset();
	}
}
