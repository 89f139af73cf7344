/*
 * Runs the code matching screen for a TV remote built in setUp: id 01, type 02 and no codes yet.
 * It is passed as the "omnipotentDean" extra together with REMOTE. The main test picks a brand on
 * a second screen and feeds its result back. It then steps through the brand's two code sets,
 * sending a test frame for each, and saves the chosen set. That sends five upload frames, updates
 * the stored data and closes the screen. The second test checks that the keys and save refuse to
 * act before any code set is chosen. The controller and activity built in setUp are shared by the
 * helpers, and frame counts are read from the server state for REMOTE.
 */
package com.prirolia.activities.omnipotent;

import static com.prirolia.activities.omnipotent.OmnipotentListAddTest.REMOTE;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.bean.OmnipotentDean;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Code matching and upload for the seeded TV remote (id 01, type 02, no codes yet). */
@RunWith(RobolectricTestRunner.class)
public class OmnipotentMatchTest {
	private final StandIn standIn = new StandIn();
	/**
	 * Kept so the test can pause and resume the match screen around the brand picker.
	 */
	private ActivityController<Omnipotent_MathActivity_v2> controller;
	private Omnipotent_MathActivity_v2 match;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		OmnipotentDean tv = new OmnipotentDean();
		tv.setId("01");
		tv.setType("02");
		tv.setCode_sign("0000");
		tv.setCode_version("00");
		tv.setState("00000000");
		controller = Robolectric.buildActivity(Omnipotent_MathActivity_v2.class,
				new Intent().putExtra("device_id", REMOTE).putExtra("omnipotentDean", tv)).setup();
		match = controller.get();
		standIn.listen();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * Shows the prompt until a brand is chosen, then the set's name with its place, such as
	 * "(1/2)".
	 */
	private String name() {
		return ((TextView) match.findViewById(R.id.txt_name)).getText().toString();
	}

	private List<String> frames() {
		return standIn.server.getState().irFrames(StandIn.USER, REMOTE);
	}

	/**
	 * The count is cumulative: awaitFrames(2) after awaitFrames(1) waits for one more frame.
	 */
	private void awaitFrames(final int n) throws Exception {
		await(new StandIn.Condition() {
			public boolean met() {
				return frames().size() >= n;
			}
		});
	}

	@Test
	public void pickBrandTryCodesAndUploadTheChosenSet() throws Exception {
		assertEquals("TV", ((TextView) match.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("Choose the TV brand", name());
		final Intent[] picker = new Intent[1];
		// The click is repeated inside the condition because early clicks may start nothing. Each
		// poll clicks again until an intent is captured. The intent is kept in a one-element array
		// because the anonymous class can only capture final locals.
		await(new StandIn.Condition() {
			public boolean met() {
				match.findViewById(R.id.layout_name).performClick();
				picker[0] = shadowOf(match).getNextStartedActivity();
				return picker[0] != null;
			}
		});
		assertEquals(Omnipotent_selectBrandActivity.class.getName(), picker[0].getComponent().getClassName());

		// The match screen is paused while the picker is in front, as when one activity starts
		// another, and resumed once the result is delivered.
		controller.pause();
		Omnipotent_selectBrandActivity brands = Robolectric.buildActivity(Omnipotent_selectBrandActivity.class, picker[0]).setup().get();
		ListView rows = (ListView) brands.findViewById(R.id.listView);
		// The picker lists two brands. Tapping the first one sets a result and finishes the
		// picker.
		assertEquals(2, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		assertTrue(brands.isFinishing());
		// The picker's result intent is handed back to the match screen with the intent that
		// started the picker.
		shadowOf(match).receiveResult(picker[0], Activity.RESULT_OK, shadowOf(brands).getResultIntent());
		controller.resume();
		standIn.listen();
		// "(1/2)" shows the brand's code sets have loaded, with the first of two selected.
		await(new StandIn.Condition() {
			public boolean met() {
				return name().endsWith("(1/2)");
			}
		});
		assertEquals("Sony RM-ED009 (1/2)", name());
		// the "loaded" note closes after a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		// img_switch sends a frame with the current set, and img_down moves to the second set and
		// sends another. Frames 0 and 1 differ only in the 2A1B2C3D and 2C1D2E3F segments.
		match.findViewById(R.id.img_switch).performClick();
		awaitFrames(1);
		match.findViewById(R.id.img_down).performClick();
		awaitFrames(2);
		assertEquals("Sony RM-ED062 (2/2)", name());
		assertEquals("A3010200000101602A1B2C3D40A", frames().get(0));
		assertEquals("A3010200000101602C1D2E3F40A", frames().get(1));
		// Saving waits until at least two received messages have arg1 9.
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.received.size() > 0 && countNines() >= 2;
			}
		});

		// Save asks for confirmation in a dialog. Confirming sends frames 2 to 6, five in all. The
		// first and last are checked, and both carry the 2C1D2E3F segment of the chosen second
		// set.
		match.findViewById(R.id.btn_save).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		awaitFrames(7);
		assertEquals("A401020000010005000000000000602C1D2E3F40A", frames().get(2));
		assertEquals("A401020000010005000401000000602C1D2E3F40E", frames().get(6));
		TranDevice stored = (TranDevice) standIn.server.getState().device(StandIn.USER, REMOTE);
		assertTrue(stored.getDevdata().contains("09" + "0102" + "0005" + "01" + "00000000"));
		// the screen closes a second after the last key's reply
		await(new StandIn.Condition() {
			public boolean met() {
				// Each poll moves the clock 100 ms so the delayed close can run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return match.isFinishing();
			}
		});
	}

	/**
	 * Counts the messages in standIn.received whose arg1 is 9.
	 */
	private int countNines() {
		int n = 0;
		for (android.os.Message m : standIn.received) {
			if (m.arg1 == 9) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void keysAndSaveWaitForACodeSet() throws Exception {
		match.findViewById(R.id.img_switch).performClick();
		// Before a brand is chosen, a key press only repeats the prompt as a toast.
		assertEquals("Choose the TV brand", ShadowToast.getTextOfLatestToast());
		match.findViewById(R.id.btn_save).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		// The toast from the confirm click is posted, so the looper is run before reading it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(match.getString(R.string.tip53), ShadowToast.getTextOfLatestToast());
		assertTrue(frames().isEmpty());
	}
}
