/*
 * Tests the wall heater's control screen and its energy page against the StandIn's server. Setup
 * reuses FloorHeatTest's helpers to log in, open the screen and reload its additional info, then
 * waits for the infrared layout to show. One test reads the temperatures and remote keys, switches
 * the heater through a touch, presses and learns keys, and changes the heater's type. The other
 * opens the energy page from the intent the screen starts, checks its readings and clears the
 * count. Both tests read slices of the server's stored data through state().
 */
package com.prirolia.activities.heater;

import static com.prirolia.activities.floorheat.FloorHeatTest.closeAll;
import static com.prirolia.activities.floorheat.FloorHeatTest.open;
import static com.prirolia.activities.floorheat.FloorHeatTest.loadInfo;
import static com.prirolia.activities.floorheat.FloorHeatTest.loginAndLoadInfo;
import static com.prirolia.activities.floorheat.FloorHeatTest.shows;
import static com.prirolia.activities.floorheat.FloorHeatTest.text;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prirolia.activities.air.Air_PowerInfoActivity;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wall heater (type 23), opened as the device list opens it, and its energy page. */
@RunWith(RobolectricTestRunner.class)
public class HeaterTest {
	/**
	 * Shared with HeaterSetTest, which opens its settings screen for the same device.
	 */
	static final String HEATER = "00124B00011701";
	private final StandIn standIn = new StandIn();
	private Heater_MainActivity heater;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		loginAndLoadInfo(standIn);
		heater = open(Heater_MainActivity.class, new Intent().putExtra("device_id", HEATER));
		// Sent after open, for the reason given on FloorHeatTest.loadInfo.
		loadInfo(standIn, HEATER);
		await(new StandIn.Condition() {
			public boolean met() {
				// Both tests start once the infrared layout is visible.
				return heater.findViewById(R.id.layout_infrared).getVisibility() == View.VISIBLE;
			}
		});
	}

	@After
	public void stop() throws Exception {
		closeAll();
		standIn.stop();
	}

	@Test
	public void switchesSendsAndLearnsRemoteKeysAndChangesType() throws Exception {
		assertEquals("22\u00b0C", text(heater, R.id.tv_room_temp));
		assertEquals("55\u00b0C", text(heater, R.id.tv_equipment_temp));
		GridView grid = (GridView) heater.findViewById(R.id.girdView);
		// Grid positions 0 and 3 are the Power and Eco keys.
		assertEquals("Power", key(grid, 0).getText().toString());
		assertEquals("Eco", key(grid, 3).getText().toString());

		View sw = heater.findViewById(R.id.wiperSwitch);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point act as a tap on the switch's own touch handling.
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// Switching on sets characters 12–13 to "80", and the Power key then brings them back to
		// "00".
		awaitPower("80");
		key(grid, 0).performClick();
		awaitPower("00");

		// A long press on a key learns it, which the toast confirms.
		key(grid, 3).performLongClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return "Key learned".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		heater.findViewById(R.id.img_change).performClick();
		// btn_left in the change dialog swaps the infrared layout for the no-infrared one.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return heater.findViewById(R.id.layout_no_infrared).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, heater.findViewById(R.id.layout_infrared).getVisibility());
	}

	@Test
	public void energyPageReadsAndClearsTheCount() throws Exception {
		heater.findViewById(R.id.img_metering).performClick();
		Intent next = shadowOf(heater).getNextStartedActivity();
		// Opened through open, so closeAll ends this page as well.
		final Air_PowerInfoActivity power = open(Air_PowerInfoActivity.class, next);
		// The shown formats are kWh and current to two decimals and voltage to one decimal.
		assertEquals("100.00", text(power, R.id.txt_kwh));
		assertEquals("230.0", text(power, R.id.txt_v));
		assertEquals("2.00", text(power, R.id.txt_a));

		power.findViewById(R.id.btn_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(shows(power, R.id.txt_kwh, "0.00"));
		// Characters 20–27 hold the count as eight hex digits, all zero once cleared.
		assertEquals("00000000", state().substring(20, 28));
	}

	private static TextView key(GridView grid, int position) {
		// Builds a fresh row from the adapter with no view to reuse, so the grid does not need a
		// layout pass to return a key.
		return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txt_key);
	}

	private String state() {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, HEATER)).getDevdata();
	}

	private void awaitPower(final String value) throws InterruptedException {
		await(new StandIn.Condition() {
			public boolean met() {
				// Characters 12–13 of the stored data, compared as stored.
				return state().substring(12, 14).equals(value);
			}
		});
	}
}
