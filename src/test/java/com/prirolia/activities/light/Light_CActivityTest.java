/*
 * Tests the C light's screen for one device. Each test builds the screen from an intent that
 * carries the id in "device_id". stored() reads the server's copy of the light, while find() reads
 * the app's own copy in GlobalData. The tests switch the light on and dim it, start pairing, and
 * check that an offline light sends nothing.
 */
package com.prirolia.activities.light;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The C light's screen, started as the device list starts it for type 4. */
@RunWith(RobolectricTestRunner.class)
public class Light_CActivityTest {

	private static final String ID = "00124B00010401";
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
	 * A new screen for each call, started as the device list starts it.
	 */
	private Light_CActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Light_CActivity.class);
		intent.putExtra("device_id", ID);
		return Robolectric.buildActivity(Light_CActivity.class, intent).setup().get();
	}

	private LightCDevice stored() {
		return (LightCDevice) standIn.server.getState().device(StandIn.USER, ID);
	}

	@Test
	public void switchOnThenDim() throws Exception {
		Light_CActivity screen = open();
		final SeekBar seek = (SeekBar) screen.findViewById(R.id.seek_light);
		// The slider stays disabled while the lamp is off.
		assertTrue(!seek.isEnabled());
		screen.findViewById(R.id.iv_switch).performClick();
		// the slider opens when CMD09 brings the lit lamp back
		await(new StandIn.Condition() {
			public boolean met() {
				return seek.isEnabled();
			}
		});
		assertTrue(stored().isPower());
		seek.setProgress(35);
		// setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
		// directly, as it would be on release.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		await(new StandIn.Condition() {
			public boolean met() {
				// Both the server's copy and the app's copy must reach 35 before the test
				// continues.
				return stored().getLight() == 35 && ((LightCDevice) find()).getLight() == 35;
			}
		});
		assertTrue(screen.findViewById(R.id.iv_switch).isSelected());
	}

	@Test
	public void pairingAsksTheServer() throws Exception {
		final Light_CActivity screen = open();
		screen.findViewById(R.id.iv_remote_control).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return screen.getString(R.string.entered_the_pairing_state).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The server records 0x80 as this device's pairing state.
		assertEquals(Integer.valueOf(0x80), standIn.server.getState().pairing(StandIn.USER, ID));
	}

	@Test
	public void offlineLightSendsNothing() throws Exception {
		// The app's copy is marked offline before the screen is built, so the screen reads it as
		// offline from the start.
		find().setOnline(false);
		Light_CActivity screen = open();
		screen.findViewById(R.id.iv_switch).performClick();
		screen.findViewById(R.id.iv_remote_control).performClick();
		// A fixed wait rather than await, since nothing is expected to happen: it gives any send
		// time to reach the server.
		Thread.sleep(300);
		assertEquals(screen.getString(R.string.er105), ShadowToast.getTextOfLatestToast());
		assertTrue(!stored().isPower());
		// No pairing state may have been recorded for the device.
		assertNull(standIn.server.getState().pairing(StandIn.USER, ID));
	}

	private Device find() {
		// A linear scan of the app's device list that returns null if the id is absent.
		for (Device d : GlobalData.getInfos()) {
			if (d.getId().equals(ID)) {
				return d;
			}
		}
		return null;
	}
}
