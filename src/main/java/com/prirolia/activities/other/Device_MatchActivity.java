package com.prirolia.activities.other;

/**
 * Pairing state: while a device is being paired, control results are not merged into the device
 * list.
 */
public class Device_MatchActivity {

	public static boolean is_pairing = false;
}
