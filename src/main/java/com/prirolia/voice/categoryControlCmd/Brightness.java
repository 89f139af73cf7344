package com.prirolia.voice.categoryControlCmd;

/**
 * Brightness words shared by the C and CW light helpers: a spoken percentage, and the step of
 * "brighter" and "darker" on the 1-100 scale.
 */
class Brightness {

	/** The number before a "%" in the key, or -1. */
	static int percent(String key) {
		for (String number : key.split("\\D+")) {
			if (number.length() > 0 && key.contains(number + "%")) {
				return Integer.parseInt(number);
			}
		}
		return -1;
	}

	static int up(int value) {
		return Math.min(100, value + 25);
	}

	static int down(int value) {
		return Math.max(1, value - 25);
	}
}
