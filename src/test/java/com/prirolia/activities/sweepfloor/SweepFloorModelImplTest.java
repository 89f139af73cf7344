/*
 * Checks the hex devdata strings the sweeper model writes into a TranDevice: a clock frame, a
 * schedule frame, and on/off frames for voice and fan. Each call gets a fresh device, and devdata
 * reads the string back.
 */
package com.prirolia.activities.sweepfloor;

import static org.junit.Assert.assertEquals;

import com.prirolia.activities.sweepfloor.model.SweepFloorModelImpl;
import com.prirolia.protocol.object.device.TranDevice;

import org.junit.Test;

/** The sweeper's devdata encodings: clock and schedule frames, with out-of-range values clamped. */
public class SweepFloorModelImplTest {

	private final SweepFloorModelImpl model = new SweepFloorModelImpl();

	@Test
	public void clockFrameIsDayHourMinute() {
		// Day 3, hour 14 and minute 5 give 03 0e 05 after the 8C header.
		assertEquals("8C030e05", devdata(model.setTime(new TranDevice(), 3, 14, 5)));
		// Day 9, hour 30 and minute 75 are clamped to 6, 23 and 59, which gives 06 17 3B.
		assertEquals("8C06173B", devdata(model.setTime(new TranDevice(), 9, 30, 75)));
	}

	@Test
	public void scheduleFrameIsDayBitsHourMinute() {
		boolean[] days = { true, false, false, false, false, false, true };
		// The seven day flags pack into the one byte 82, followed by hour 07 and minute 2d.
		assertEquals("8D82072d", devdata(model.appointment(new TranDevice(), days, 7, 45)));
		// Null days and negative times give all zeros.
		assertEquals("8D000000", devdata(model.appointment(new TranDevice(), null, -1, -1)));
	}

	@Test
	public void switchFramesCarryTheFlag() {
		assertEquals("8A01", devdata(model.voice(new TranDevice(), true)));
		assertEquals("8B00", devdata(model.fan(new TranDevice(), false)));
	}

	private static String devdata(Object device) {
		return ((TranDevice) device).getDevdata();
	}
}
