/*
 * Drives the central air screen through Robolectric against the StandIn's server, and checks both
 * what the screen shows and the devdata the server keeps. Each test starts the StandIn, logs in
 * and loads, then builds the activity for one device id and drains the main looper so the loaded
 * state is on screen. Actions that send a control go through tap, which waits for a command 9
 * reply before the assertions run.
 */
package com.prirolia.activities.air;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.dialog.DialogAir;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The central air conditioner (type 20, devdata) as the device list starts it. */
@RunWith(RobolectricTestRunner.class)
public class AirCentralMain2ActivityTest {
	private static final String CENTRAL = "00124B00011401";
	private final StandIn standIn = new StandIn();
	private Air_CentralMain2Activity screen;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		screen = Robolectric.buildActivity(Air_CentralMain2Activity.class, new Intent().putExtra("device_id", CENTRAL)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private String stored() {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, CENTRAL)).getDevdata();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Listening and clearing before the click leave only this click's reply to wait for; the
	 * looper is drained afterwards so the views reflect that reply.
	 */
	private void tap(View view) throws Exception {
		standIn.listen();
		standIn.received.clear();
		view.performClick();
		await(standIn.arrived(9));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void offUnitShowsRoomTemperatureAndRefusesSettings() {
		assertEquals("Central air", text(R.id.tv_title));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_na).getVisibility());
		// The room temperature byte, characters 8-9 of devdata, is 1A, which is 26.
		assertEquals(screen.getString(R.string.floorheat_check_temp_hint) + "26°C", text(R.id.txt_check_temp_hint));
		screen.findViewById(R.id.iv_temp_add).performClick();
		assertEquals("请先打开空调", ShadowToast.getTextOfLatestToast());
		// The refused press sends nothing, so the stored devdata keeps its starting value.
		assertEquals("000100011AA0B1A11800", stored());
	}

	@Test
	public void switchOnStepTemperatureAndPickModeAndSpeed() throws Exception {
		tap(screen.findViewById(R.id.btn_start_up));
		// Switching on turns the byte at 10-11 from A0 to A1; the set temperature at 16-17 is 18
		// hex, shown as 24.
		assertEquals("A1", stored().substring(10, 12));
		assertEquals("24", text(R.id.tv_temp));

		tap(screen.findViewById(R.id.iv_temp_add));
		// One step up: 19 hex is 25.
		assertEquals("19", stored().substring(16, 18));
		assertEquals("25", text(R.id.tv_temp));

		screen.findViewById(R.id.iv_mode).performClick();
		LinearLayout modes = ((DialogAir) ShadowDialog.getLatestDialog()).getLayout_contain();
		// child type 1: auto, cool, heat, dry, fan
		assertEquals(5, modes.getChildCount());
		// Index 2 is the third row, heat, which stores B3 at 12-13.
		tap(modes.getChildAt(2));
		assertEquals("B3", stored().substring(12, 14));
		assertEquals(screen.getString(R.string.air_model_make_hot), text(R.id.tv_mode));

		screen.findViewById(R.id.iv_wind_speed).performClick();
		LinearLayout speeds = ((DialogAir) ShadowDialog.getLatestDialog()).getLayout_contain();
		tap(speeds.getChildAt(3));
		assertEquals("A3", stored().substring(14, 16));
		assertEquals(screen.getString(R.string.air_wind_speed_low), text(R.id.tv_wind_speed));
		// the room temperature byte stays the unit's own
		assertEquals("1A", stored().substring(8, 10));
	}
}
