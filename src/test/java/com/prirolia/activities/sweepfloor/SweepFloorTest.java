/*
 * Drives the sweeper robot's main screen against the StandIn server, using the open, shows, text
 * and closeAll helpers from FloorHeatTest. Each action is checked both on screen, by label or
 * selection, and in slices of the devdata string the server stores for the robot. The fault test
 * writes that devdata directly, presses a button so that a later state shows the fault, and then
 * checks the fault dialog, its cleared view and the help list.
 */
package com.prirolia.activities.sweepfloor;

import static com.prirolia.activities.floorheat.FloorHeatTest.closeAll;
import static com.prirolia.activities.floorheat.FloorHeatTest.open;
import static com.prirolia.activities.floorheat.FloorHeatTest.shows;
import static com.prirolia.activities.floorheat.FloorHeatTest.text;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sweeper robot (type 40), opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SweepFloorTest {
	/**
	 * Sweeper device id used by both tests.
	 */
	static final String SWEEPER = "00124B00012801";
	private final StandIn standIn = new StandIn();
	private SweepFloor_MainActivity sweeper;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// The screen is opened in setUp, so each test begins on the loaded screen.
		sweeper = open(SweepFloor_MainActivity.class, new Intent().putExtra("device_id", SWEEPER));
	}

	@After
	public void stop() throws Exception {
		// Screens opened through FloorHeatTest.open are closed before the server stops.
		closeAll();
		standIn.stop();
	}

	@Test
	public void cleansTurnsTheFanOnAndGoesHome() throws Exception {
		assertEquals("Sweeper", text(sweeper, R.id.tv_title));
		// Initial state: standby, full battery and voice on.
		assertEquals("Standby", text(sweeper, R.id.txt_state));
		assertEquals("100%", text(sweeper, R.id.txt_electricity));
		assertTrue(sweeper.findViewById(R.id.btn_voice).isSelected());

		sweeper.findViewById(R.id.btn_auto_clean).performClick();
		await(shows(sweeper, R.id.txt_state, "Cleaning"));
		// Characters 8 to 10 of the stored devdata read 01 once cleaning starts.
		assertEquals("01", state().substring(8, 10));
		assertTrue(sweeper.findViewById(R.id.btn_auto_clean).isSelected());

		sweeper.findViewById(R.id.btn_fan).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return sweeper.findViewById(R.id.btn_fan).isSelected();
			}
		});
		// Characters 12 to 14 read C0 once the fan is on.
		assertEquals("C0", state().substring(12, 14));

		sweeper.findViewById(R.id.btn_recharge).performClick();
		await(shows(sweeper, R.id.txt_state, "Going to recharge"));
		assertTrue(sweeper.findViewById(R.id.btn_recharge).isSelected());
	}

	@Test
	public void showsAFaultUntilItIsClearedAndHelps() throws Exception {
		// the robot reports a stuck wheel (fault mode 7, bit 0 of the fault byte)
		((TranDevice) standIn.server.getState().device(StandIn.USER, SWEEPER)).setDevdata("0001000007808064");
		// The voice press only triggers a change; the test then waits for the screen to show the
		// fault written above.
		sweeper.findViewById(R.id.btn_voice).performClick();
		await(shows(sweeper, R.id.txt_state, "Fault"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.ll_content);
		// The fault dialog lists exactly one fault.
		assertEquals(1, content.getChildCount());
		assertEquals("Wheel stuck", ((TextView) content.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

		sweeper.findViewById(R.id.btn_auto_clean).performClick();
		await(shows(sweeper, R.id.txt_state, "Cleaning"));
		// Starting a clean clears the fault: the dialog switches to its success view and
		// characters 10 to 12 read 00.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_success_view).getVisibility());
		assertEquals("00", state().substring(10, 12));

		sweeper.findViewById(R.id.img_help).performClick();
		Intent help = shadowOf(sweeper).getNextStartedActivity();
		SweepFloor_Fault_HelpActivity list = open(SweepFloor_Fault_HelpActivity.class, help);
		// The help screen, opened from the recorded intent, lists five entries.
		assertEquals(5, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
	}

	/**
	 * Reads the robot's devdata from server state, not from the screen.
	 */
	private String state() {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, SWEEPER)).getDevdata();
	}
}
