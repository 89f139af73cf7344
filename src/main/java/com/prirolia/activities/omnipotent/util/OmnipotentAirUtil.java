package com.prirolia.activities.omnipotent.util;

import com.prirolia.bean.OmnipotentKeyDean;

public class OmnipotentAirUtil {

	/** Mode letters of the state keys, in the order of their codes 00..04. */
	private static final String MODES = "rhadw";

	private static final String[] FUNCTION_KEYS = { "mode", "temp+", "temp-", "fanspeed", "swing" };

	/**
	 * Appends the key's 8-hex-char code for an air conditioner to the caller's buffer and returns
	 * that same buffer. "on" is 01000000 and "off" 00000000. Version 1 code sets hold one code per
	 * whole state, keyed mode_sSpeed_Temp (mode r cool, h heat, a auto, d dry, w fan; e.g.
	 * "r_s1_26"): 02, then mode, speed and temperature as one byte each. Other versions have one
	 * code per function key: mode 03, temp+ 04, temp- 05, fanspeed 06, swing 07, then 000000. Any
	 * other key appends FFFFFFFF.
	 */
	public static StringBuffer uploadCodeMethod(int version, OmnipotentKeyDean bean, StringBuffer string) {
		StringBuffer str = string;
		String key = bean.getKey();
		if (key.equals("on")) {
			str.append("01000000");
		} else if (key.equals("off")) {
			str.append("00000000");
		} else if (version == 1) {
			String[] parts = key.split("_");
			if (parts.length >= 3 && parts[0].length() == 1 && MODES.indexOf(parts[0].charAt(0)) >= 0
					&& parts[1].matches("s[0-9]+") && parts[2].matches("[0-9]+")) {
				str.append("02");
				str.append(String.format("%02X", MODES.indexOf(parts[0].charAt(0))));
				str.append(String.format("%02X", Integer.parseInt(parts[1].substring(1))));
				str.append(String.format("%02X", Integer.parseInt(parts[2])));
			} else {
				str.append("FFFFFFFF");
			}
		} else {
			int code = -1;
			for (int i = 0; i < FUNCTION_KEYS.length; i++) {
				if (FUNCTION_KEYS[i].equals(key)) {
					code = 3 + i;
				}
			}
			if (code < 0) {
				str.append("FFFFFFFF");
			} else {
				str.append(String.format("%02X", code));
				str.append("000000");
			}
		}
		return str;
	}
}
