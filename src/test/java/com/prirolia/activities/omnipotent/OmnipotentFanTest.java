/*
 * Opens the fan key pad the way a user reaches it, from the first row of the universal remote list
 * for REMOTE, and drives it under Robolectric. It presses wind speed up, then mute inside the
 * "more" popup, and checks what the server state recorded: two IR frames in order and the stored
 * device data. Before each next press it waits for a cumulative frame count, so each frame can be
 * matched to its key. It then checks that the pair button starts the code matching screen for the
 * same remote. Each test gets its own StandIn, started and logged in before the test and stopped
 * after it.
 */
package com.prirolia.activities.omnipotent;

import static com.prirolia.activities.omnipotent.OmnipotentListAddTest.REMOTE;
import static com.prirolia.activities.omnipotent.OmnipotentListAddTest.laidOut;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The fan remote's key pad, opened from the universal remote's list. */
@RunWith(RobolectricTestRunner.class)
public class OmnipotentFanTest {
	/**
	 * JUnit builds a new instance for every test method, so each test has its own StandIn and
	 * server state.
	 */
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		// start has to come before loginAndLoad, which needs the running StandIn.
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * The count is cumulative and the check uses at least n, so frames(2) after frames(1) waits
	 * for exactly one more frame and never stalls if extra frames arrive.
	 */
	private StandIn.Condition frames(final int n) {
		return new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().irFrames(StandIn.USER, REMOTE).size() >= n;
			}
		};
	}

	@Test
	public void fanKeysSendOneA2FrameEach() throws Exception {
		Omnipotent_ListActvity list = Robolectric.buildActivity(Omnipotent_ListActvity.class,
				new Intent().putExtra("device_id", REMOTE)).setup().get();
		// laidOut gives the RecyclerView a size; without a layout pass it has no child views, and
		// getChildAt(0) would be null.
		laidOut((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(Omnipotent_FanActivity.class.getName(), next.getComponent().getClassName());

		Omnipotent_FanActivity fan = Robolectric.buildActivity(Omnipotent_FanActivity.class, next).setup().get();
		assertEquals("Fan-0012", ((TextView) fan.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.VISIBLE, fan.findViewById(R.id.layout_many).getVisibility());
		assertEquals(View.GONE, fan.findViewById(R.id.layout_single).getVisibility());

		fan.findViewById(R.id.btn_wind_speed_up).performClick();
		// Waiting here keeps the two presses apart, so frame 0 belongs to wind speed up and frame
		// 1 to mute.
		await(frames(1));
		fan.findViewById(R.id.btn_more).performClick();
		// The popup opened by btn_more is not in the activity's views, so it is found as the
		// application's latest popup window.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.btn_mute).performClick();
		await(frames(2));

		List<String> sent = standIn.server.getState().irFrames(StandIn.USER, REMOTE);
		assertEquals("A2000600120203000000", sent.get(0));
		// The two frames share every character except the pair after "A2000600120202": 03 for wind
		// speed up, 0C for mute.
		assertEquals("A200060012020C000000", sent.get(1));
		// Clicking a key in the popup also closes the popup.
		assertTrue(!more.isShowing());
		TranDevice stored = (TranDevice) standIn.server.getState().device(StandIn.USER, REMOTE);
		// The expected piece is "09" followed by the mute frame without its leading "A2", so the
		// stored data keeps the last key sent.
		assertTrue(stored.getDevdata().contains("09" + "0006001202" + "0C000000"));

		fan.findViewById(R.id.btn_pair).performClick();
		Intent pair = shadowOf(fan).getNextStartedActivity();
		assertEquals(Omnipotent_MathActivity_v2.class.getName(), pair.getComponent().getClassName());
		assertEquals(REMOTE, pair.getStringExtra("device_id"));
	}
}
