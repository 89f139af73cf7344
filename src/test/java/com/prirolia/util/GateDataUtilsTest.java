/*
 * Checks the lock frames that GateDataUtils builds, each compared as hex from
 * Util.bytesToHexString, all for the serial 1A2B3C4D.
 */
package com.prirolia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The lock frames: command byte, 4-byte serial, then the command's data. */
public class GateDataUtilsTest {
	private static final byte[] SN = Util.hexStringToBytes("1A2B3C4D");

	@Test
	public void passwordOpenCarriesLengthDigitsAndPhoneId() {
		// The frame is A2, the serial, length 04, then 1234 as ASCII 31 32 33 34 and the phone id
		// 90 as 39 30; a null id adds nothing after the digits.
		assertEquals("A21A2B3C4D04313233343930", Util.bytesToHexString(GateDataUtils.remotePasOpenGate(SN, "1234", "90")));
		assertEquals("A21A2B3C4D0439393939", Util.bytesToHexString(GateDataUtils.remotePasOpenGate(SN, "9999", null)));
	}

	@Test
	public void sharedCodeOneShotOpenAndUnlockMethods() {
		assertEquals("A31A2B3C4D06303132333435", Util.bytesToHexString(GateDataUtils.setChangePas(SN, "012345", null)));
		assertEquals("A11A2B3C4D", Util.bytesToHexString(GateDataUtils.oneShotOpenGate(SN, null)));
		assertEquals("AA1A2B3C4DF0", Util.bytesToHexString(GateDataUtils.canOpenGate((byte) 0xF0, SN)));
	}
}
