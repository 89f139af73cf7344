/*
 * Drives the timer editor under Robolectric against the StandIn server, which each test starts,
 * logs in to and loads before it runs and stops afterwards. Each test builds the editor from an
 * intent with device_id, isNew and, when editing, a TimerInfo. It then clicks the editor's views
 * and polls the server's stored timer list for the device until the save or delete has arrived.
 * Assertions read the stored TimerInfo back, so they check what the editor sent rather than what
 * it shows.
 */
package com.prirolia.activities.other;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The timer editor, started as the timer list starts it (device_id, isNew, TimerInfo). */
@RunWith(RobolectricTestRunner.class)
public class TimerCommonActivityTest {
	private static final String LIGHT = "00124B00010401";
	private static final String SWITCH = "00124B00010301";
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

	/**
	 * Reads the server's timers for the StandIn user and this device afresh on each call, so
	 * polling sees later writes.
	 */
	private List<TimerInfo> stored(String id) {
		return standIn.server.getState().timers(StandIn.USER, id);
	}

	/**
	 * The TimerInfo extra is added only when one is given, so a new timer opens without it;
	 * setup() takes the activity through create, start and resume before it is returned.
	 */
	private Timer_CommonActivity open(String id, boolean isNew, TimerInfo info) {
		Intent intent = new Intent().putExtra("device_id", id).putExtra("isNew", isNew);
		if (info != null)
			intent.putExtra("TimerInfo", info);
		return Robolectric.buildActivity(Timer_CommonActivity.class, intent).setup().get();
	}

	/**
	 * The count must match exactly, so an extra stored timer keeps this waiting just as a missing
	 * one does.
	 */
	private void awaitCount(final String id, final int count) throws InterruptedException {
		await(new StandIn.Condition() {
			public boolean met() {
				return stored(id).size() == count;
			}
		});
	}

	@Test
	public void newTimerWithPickedDaysIsStoredAndRepeats() throws Exception {
		// LIGHT already holds one timer on the server (the editing test reads index 0), so the new
		// timer is expected at index 1 and the count to reach 2.
		Timer_CommonActivity editor = open(LIGHT, true, null);
		editor.findViewById(R.id.timer_off).performClick();
		editor.findViewById(R.id.tv_day_1).performClick();
		editor.findViewById(R.id.tv_day_3).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		awaitCount(LIGHT, 2);

		TimerInfo added = stored(LIGHT).get(1);
		// The day list has seven entries: tv_day_1 and tv_day_3 mark the first and third, giving
		// true, false, true, then four false.
		assertEquals(Arrays.asList(true, false, true, false, false, false, false), added.getSchedinfo().getDay());
		assertTrue(added.getSchedinfo().isRepeated());
		assertFalse(added.getCtrlinfo().isPower());
	}

	@Test
	public void noDayPickedRunsOnce() throws Exception {
		Timer_CommonActivity editor = open(LIGHT, true, null);
		// Clicking tv_day_2 twice picks the day and then unpicks it, so the timer is saved with no
		// day chosen.
		editor.findViewById(R.id.tv_day_2).performClick();
		editor.findViewById(R.id.tv_day_2).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		awaitCount(LIGHT, 2);
		assertFalse(stored(LIGHT).get(1).getSchedinfo().isRepeated());
	}

	@Test
	public void editingAStoredTimerChangesItOnTheServer() throws Exception {
		TimerInfo info = stored(LIGHT).get(0);
		Timer_CommonActivity editor = open(LIGHT, false, info);
		editor.findViewById(R.id.timer_off).performClick();
		editor.findViewById(R.id.tv_day_6).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		// The editor finishes as soon as save is clicked, before the server has answered, so the
		// change is polled for below instead of being read from the screen.
		assertTrue(editor.isFinishing());
		await(new StandIn.Condition() {
			public boolean met() {
				return !stored(LIGHT).get(0).getCtrlinfo().isPower();
			}
		});
		TimerInfo edited = stored(LIGHT).get(0);
		// The schedule id stays that of the stored timer, so the edit replaced the timer rather
		// than adding a new one.
		assertEquals("T0401A", edited.getSchedinfo().getId());
		// Only tv_day_6 was clicked, so days one to five are expected to come from the stored
		// timer, with day six added.
		assertEquals(Arrays.asList(true, true, true, true, true, true, false), edited.getSchedinfo().getDay());
	}

	@Test
	public void severalGangSwitchTimerSetsEachWay() throws Exception {
		Timer_CommonActivity editor = open(SWITCH, true, null);
		// A several-way switch timer stores one power entry per way; after btn_mode_2 the first
		// way is expected off and the second on.
		editor.findViewById(R.id.btn_mode_2).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		// SWITCH starts with no timers, so its first saved timer is at index 0.
		awaitCount(SWITCH, 1);
		TimerInfo added = stored(SWITCH).get(0);
		assertFalse(added.getCtrlinfo().getPower().get(0).isOn());
		assertTrue(added.getCtrlinfo().getPower().get(1).isOn());
	}

	@Test
	public void deletingFromTheEditorRemovesTheTimer() throws Exception {
		Timer_CommonActivity editor = open(LIGHT, false, stored(LIGHT).get(0));
		// On an existing timer, btn_cancel opens a confirm dialog; btn_enter in the latest dialog
		// confirms, and the count falling to 0 shows LIGHT's only timer was deleted.
		editor.findViewById(R.id.btn_cancel).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		awaitCount(LIGHT, 0);
	}
}
