package com.prirolia.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random numbers for one-time codes.
 */
public class RandomUtil {

	private static final Random random = new SecureRandom();

	/** A random whole number from min to max, both included. */
	public static int getRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
