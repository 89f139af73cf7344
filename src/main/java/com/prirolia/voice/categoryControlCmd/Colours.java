package com.prirolia.voice.categoryControlCmd;

/**
 * The colour words and their RGB values, as RGBCUtil sets them.
 */
class Colours {

	private static final String[][] WORDS = { { "蓝", "Blue" }, { "红", "Red" }, { "绿", "Green" }, { "黄", "Yellow" },
			{ "粉", "Pink" }, { "紫", "Purple" }, { "橙", "Orange" } };
	private static final int[][] RGB = { { 0, 0, 255 }, { 255, 0, 0 }, { 0, 255, 0 }, { 255, 255, 0 }, { 255, 0, 255 },
			{ 161, 18, 227 }, { 255, 168, 0 } };

	/** The RGB value of the first colour word in the key, or null. */
	static int[] of(String key) {
		for (int i = 0; i < WORDS.length; i++) {
			if (key.contains(WORDS[i][0]) || key.contains(WORDS[i][1])) {
				return RGB[i];
			}
		}
		return null;
	}
}
