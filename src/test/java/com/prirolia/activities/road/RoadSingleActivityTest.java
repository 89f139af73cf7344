/*
 * Checks the one-way switch screen against the StandIn server. The screen opens with the device's
 * loaded name as its title. A click on the switch turns the device on at the server and selects
 * the switch image. A click on the remote-control button stores a pairing for the device.
 */
package com.prirolia.activities.road;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A one-way switch (type 1 with one power): on/off and pairing. */
@RunWith(RobolectricTestRunner.class)
public class RoadSingleActivityTest {

	private static final String ID = "00124B00010101";
	private final StandIn standIn = new StandIn();

	@Before
	public void login() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	@Test
	public void switchOnAndPair() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoadSingleActivity.class);
		intent.putExtra("device_id", ID);
		final RoadSingleActivity screen = Robolectric.buildActivity(RoadSingleActivity.class, intent).setup().get();
		// Socket is the name held for this id in the data loaded at login.
		assertEquals("Socket", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
		screen.findViewById(R.id.img_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				Device stored = standIn.server.getState().device(StandIn.USER, ID);
				// Polls the server's copy, so it passes only once the command has been sent and
				// applied there.
				return stored.isPower();
			}
		});
		assertTrue(screen.findViewById(R.id.img_switch).isSelected());

		screen.findViewById(R.id.img_remote_control).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().pairing(StandIn.USER, ID) != null;
			}
		});
		// 128 is 0x80, only the top bit; the two-way screen test expects 0x40 when its second way
		// is paired.
		assertEquals(128, standIn.server.getState().pairing(StandIn.USER, ID).intValue());
	}
}
