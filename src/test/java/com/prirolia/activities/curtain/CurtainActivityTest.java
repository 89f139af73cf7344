/*
 * Tests the curtain screen for two seeded devices. One is a power-ways curtain whose state is read
 * from its power list; the other is a percent curtain whose state is its devdata string. Before a
 * later tap, a test re-registers the listener and clears received, then awaits arrived(9), so only
 * the message from that tap counts. It then checks the server's stored device and the screen text.
 */
package com.prirolia.activities.curtain;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The curtain screen as the device list starts it: type 16 (power ways) and type 30 (devdata). */
@RunWith(RobolectricTestRunner.class)
public class CurtainActivityTest {
	private static final String CURTAIN = "00124B00011001";
	private static final String SCREEN = "00124B00011E02";
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private Curtain_Activity open(String id) {
		Curtain_Activity screen = Robolectric.buildActivity(Curtain_Activity.class, new Intent().putExtra("device_id", id)).setup().get();
		// the screen's onResume drops the test's recorder from the handlers
		standIn.listen();
		return screen;
	}

	private String devdata(String id) {
		Device d = standIn.server.getState().device(StandIn.USER, id);
		// Returns null when the device is missing or is not a TranDevice.
		return d instanceof TranDevice ? ((TranDevice) d).getDevdata() : null;
	}

	@Test
	public void openThenStopPowerCurtain() throws Exception {
		Curtain_Activity screen = open(CURTAIN);
		TextView state = (TextView) screen.findViewById(R.id.tv_state);
		assertEquals("Curtain", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

		screen.findViewById(R.id.btn_open).performClick();
		await(standIn.arrived(9));
		Device stored = standIn.server.getState().device(StandIn.USER, CURTAIN);
		// Open switches way 0 on and leaves way 2 off; stop reverses them below.
		assertTrue(stored.getPower().get(0).isOn());
		assertEquals(false, stored.getPower().get(2).isOn());
		assertEquals(screen.getString(R.string.on), state.getText().toString());

		// The recorder is reattached and emptied so that arrived(9) waits for the stop message
		// rather than the open one already received.
		standIn.listen();
		standIn.received.clear();
		screen.findViewById(R.id.btn_stop).performClick();
		await(standIn.arrived(9));
		stored = standIn.server.getState().device(StandIn.USER, CURTAIN);
		assertEquals(false, stored.getPower().get(0).isOn());
		assertTrue(stored.getPower().get(2).isOn());
		assertEquals(screen.getString(R.string.curtain_pause), state.getText().toString());
	}

	@Test
	public void percentCurtainMovesToPositionAndCloses() throws Exception {
		Curtain_Activity screen = open(SCREEN);
		SeekBar seek = (SeekBar) screen.findViewById(R.id.seek_percent);
		// seeded "05": five tenths closed
		assertEquals(5, seek.getProgress());

		// Progress 7 is sent when the listener's onStopTrackingTouch runs, as at the end of a
		// drag, and shows as 70%.
		seek.setProgress(7);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		await(standIn.arrived(9));
		assertEquals("00010001E00103", devdata(SCREEN));
		assertEquals("70%", ((TextView) screen.findViewById(R.id.tv_percent)).getText().toString());

		standIn.listen();
		standIn.received.clear();
		screen.findViewById(R.id.btn_close).performClick();
		await(standIn.arrived(9));
		// Closing stores its own devdata and resets the slider to 0.
		assertEquals("00010001E0400A", devdata(SCREEN));
		assertEquals(0, seek.getProgress());
		assertEquals(screen.getString(R.string.close), ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());
	}
}
