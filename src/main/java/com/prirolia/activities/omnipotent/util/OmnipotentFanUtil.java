/*
 * Turns a fan remote key name from the bean into an eight-hex-character code and appends it to the
 * caller's buffer. The code is a two-character command byte followed by six zeros, and any
 * unrecognised key appends eight F characters instead.
 */
package com.prirolia.activities.omnipotent.util;

import com.prirolia.bean.OmnipotentKeyDean;

public class OmnipotentFanUtil {

	/**
	 * Appends to the passed buffer in place and returns that same object, so every call grows it
	 * by exactly eight characters. A null key throws NullPointerException at the first equals
	 * call.
	 */
	public static StringBuffer uploadCodeMethod(OmnipotentKeyDean bean, StringBuffer string) {
		StringBuffer str = string;
		if (bean.getKey().equals("power")) {
			
			str.append("00");
			str.append("000000");
			
		} else if (bean.getKey().equals("poweroff")) {
			
			str.append("01");
			str.append("000000");
			
		} else if (bean.getKey().equals("fanspeed")) {
			
			str.append("02");
			str.append("000000");
			
		} else if (bean.getKey().equals("mode")) {
			
			str.append("09");
			str.append("000000");
			
		} else if (bean.getKey().equals("timer")) {
			
			str.append("05");
			str.append("000000");
			
		} else if (bean.getKey().equals("oscillation")) {
			
			str.append("08");
			str.append("000000");
			
		} else if (bean.getKey().equals("mute")) {
			
			str.append("0C");
			str.append("000000");
			
		} else {
			
			str.append("FFFFFFFF");
			
		}
		return str;
	}
}
