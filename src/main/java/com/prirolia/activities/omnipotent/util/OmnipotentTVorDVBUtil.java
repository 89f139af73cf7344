package com.prirolia.activities.omnipotent.util;

import com.prirolia.bean.OmnipotentKeyDean;

public class OmnipotentTVorDVBUtil {

	private static final String[] KEYS = { "power", "mute", "vol+", "vol-", "ch+", "ch-", "menu", "ok", "up", "down",
			"left", "right", "back", "home", "signal", "boot" };

	/**
	 * Appends the key's 8-hex-char code for a TV, set-top box or network box to the caller's
	 * buffer and returns that same buffer: two hex chars from the key table (power 00 .. boot 0F,
	 * digits "0".."9" 10 .. 19) followed by 000000; any other key appends FFFFFFFF.
	 */
	public static StringBuffer uploadCodeMethod(OmnipotentKeyDean bean, StringBuffer string) {
		StringBuffer str = string;
		int code = -1;
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i].equals(bean.getKey())) {
				code = i;
			}
		}
		if (bean.getKey().length() == 1 && Character.isDigit(bean.getKey().charAt(0))) {
			code = 0x10 + (bean.getKey().charAt(0) - '0');
		}
		if (code < 0) {
			str.append("FFFFFFFF");
		} else {
			str.append(String.format("%02X", code));
			str.append("000000");
		}
		return str;
	}
}
