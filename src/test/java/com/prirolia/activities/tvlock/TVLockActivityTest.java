package com.prirolia.activities.tvlock;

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

/** The TV lock (type 7): way 0 the TV's power, way 1 off = locked. */
@RunWith(RobolectricTestRunner.class)
public class TVLockActivityTest {

	private static final String ID = "00124B00010701";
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

	/**
	 * Fetches the server's current copy on every call, so each assertion sees the latest write.
	 */
	private Device stored() {
		return standIn.server.getState().device(StandIn.USER, ID);
	}

	@Test
	public void lockThenSwitchOff() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVLockActivity.class);
		intent.putExtra("device_id", ID);
		final TVLockActivity screen = Robolectric.buildActivity(TVLockActivity.class, intent).setup().get();
		final TextView state = (TextView) screen.findViewById(R.id.txt_state);
		// The screen starts showing the TV on and unlocked.
		assertEquals(screen.getString(R.string.on), state.getText().toString());

		screen.findViewById(R.id.img_lock).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return screen.getString(R.string.lock).equals(state.getText().toString());
			}
		});
		// Locking clears way 1 without touching the TV's power on way 0.
		assertTrue(!stored().getPower().get(1).isOn());
		assertTrue(stored().getPower().get(0).isOn());

		screen.findViewById(R.id.img_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return !stored().getPower().get(0).isOn();
			}
		});
		// Switching the TV off does not release the lock.
		assertTrue(!stored().getPower().get(1).isOn());
	}
}
