/*
 * Checks that the RGB+CW lamp's screen keeps its two parts exclusive: in the power list entry 1 is
 * the colour part and entry 0 the white part, as the assertions show. Turning colour on must turn
 * white off, on the server and on the white switch; then, on the white page, turning white on and
 * setting its brightness must turn colour off again. Each step waits with await for the server's
 * stored lamp.
 */
package com.prirolia.activities.light;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RGB+CW lamp (type 6): its white and colour parts are never on together. */
@RunWith(RobolectricTestRunner.class)
public class Light_RGB_CWActivityTest {

	private static final String ID = "00124B00010601";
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

	private LightRGBDevice stored() {
		return (LightRGBDevice) standIn.server.getState().device(StandIn.USER, ID);
	}

	@Test
	public void colourOnTurnsWhiteOffThenDimWhite() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Light_RGB_CWActivity.class);
		intent.putExtra("device_id", ID);
		final Light_RGB_CWActivity screen = Robolectric.buildActivity(Light_RGB_CWActivity.class, intent).setup().get();
		// The lamp starts with its white part on, shown by the selected switch and the visible
		// colour-temperature panel.
		assertTrue(screen.findViewById(R.id.iv_switch).isSelected());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llt_colortemp_layout).getVisibility());

		screen.findViewById(R.id.irr_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return stored().getPower().get(1).isOn();
			}
		});
		// Once colour is on, white is off both in the stored power list and on the screen's white
		// switch.
		assertFalse(stored().getPower().get(0).isOn());
		assertFalse(screen.findViewById(R.id.iv_switch).isSelected());

		// btn_right moves to the white page; the switch clicked next turns the white part on
		// there.
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llt_cw_layout).getVisibility());
		screen.findViewById(R.id.iv_switch).performClick();
		SeekBar brightness = (SeekBar) screen.findViewById(R.id.seek_brightness);
		brightness.setProgress(20);
		// As on the CW screen, the brightness is sent only from the stop-tracking callback.
		shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
		await(new StandIn.Condition() {
			public boolean met() {
				// brightness1 holds the white part's brightness, so waiting for 20 means the
				// slider value reached the server.
				return stored().getBrightness1() == 20;
			}
		});
		assertTrue(stored().getPower().get(0).isOn());
		assertFalse(stored().getPower().get(1).isOn());
	}
}
