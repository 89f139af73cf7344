/*
 * Starts from the main screen's "Scene switch" row and checks that it opens the panel for PANEL.
 * The panel's rows show the scene each button runs. The test then taps the third button, which has
 * no scene. It picks "Good night" in the scene list and confirms. It waits until the server's
 * stored data for the panel matches the expected string, ignoring case. Finally it checks that the
 * help link starts the help screen. setUp holds until the arrived(53) condition is met, so no
 * screen is built before that.
 */
package com.prirolia.activities.onlinescene;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scene switch panel: its buttons with their scenes, and binding a scene to a button. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSceneTest {
	private static final String PANEL = "00124B00012901";
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		await(standIn.arrived(53));
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * Lays the list out at 480 by 800 so its rows exist as children. It asserts the text of the
	 * chosen row and returns the row for a click.
	 */
	private static View row(Activity screen, int index, int textId, String text) {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(index);
		assertEquals(text, ((TextView) row.findViewById(textId)).getText().toString());
		return row;
	}

	@Test
	public void theRowOpensThePanelAndAButtonGetsTheSceneChosenForIt() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity_v2.class).setup().get();
		StandIn.homeRow(main, "Scene switch").performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PANEL, opened.getStringExtra("device_id"));
		OnlineSceneMainActivity panel = Robolectric.buildActivity(OnlineSceneMainActivity.class, opened).setup().get();
		assertEquals("Scene switch", ((TextView) panel.findViewById(R.id.txt_title)).getText().toString());
		// The panel's buttons run the scenes of order 0, 1 and 5; there is no scene 5.
		row(panel, 0, R.id.txt_scene_name, "Good night");
		row(panel, 1, R.id.txt_scene_name, "Good morning");
		row(panel, 2, R.id.txt_scene_name, "No scene").performClick();

		OnlineSceneListActivity list = Robolectric.buildActivity(OnlineSceneListActivity.class,
				shadowOf(panel).getNextStartedActivity()).setup().get();
		View night = row(list, 0, R.id.txt_name, "Good night");
		night.performClick();
		// Calling row again lays the list out anew, so the check mark set by the click is read
		// from the rebound row.
		assertTrue(row(list, 0, R.id.txt_name, "Good night").findViewById(R.id.img_check).isSelected());
		list.findViewById(R.id.txt_confirm).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				TranDevice stored = (TranDevice) standIn.server.getState().device(StandIn.USER, PANEL);
				// The stored data is rebuilt on every poll, and equalsIgnoreCase makes hex letter
				// case irrelevant.
				return "0001000100000003000100".equalsIgnoreCase(stored.getDevdata());
			}
		});

		// The help link is checked on the same panel after the binding.
		panel.findViewById(R.id.txt_help).performClick();
		assertEquals(OnlineSceneHelpActivity.class.getName(),
				shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
	}
}
