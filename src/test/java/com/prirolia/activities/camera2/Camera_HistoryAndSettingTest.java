/*
 * Tests the camera's history and settings screens, each started from a button on the live view.
 * start() opens the live view and waits for it to finish connecting. next() clicks a button and
 * returns the intent it started. The history test works on the snapshot folder under external
 * storage, while the settings test seeds and then reads the plan list on NativeCaller's camera for
 * UID.
 */
package com.prirolia.activities.camera2;

import static com.prirolia.activities.camera2.Camera_VideoActivity_v2Test.UID;
import static com.prirolia.activities.camera2.Camera_VideoActivity_v2Test.touch;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import vstc2.nativecaller.NativeCaller;

/** History and settings, opened from the live view's buttons. */
@RunWith(RobolectricTestRunner.class)
public class Camera_HistoryAndSettingTest {

	private final StandIn standIn = new StandIn();
	private Camera_VideoActivity_v2 video;

	@Before
	public void start() throws Exception {
		NativeCaller.reset();
		standIn.start();
		standIn.loginAndLoad();
		video = Camera_VideoActivity_v2Test.open();
		// The live view's buttons act only once the progress overlay is gone.
		await(() -> video.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
		NativeCaller.reset();
	}

	private Intent next(int button) {
		video.findViewById(button).performClick();
		return shadowOf(video).getNextStartedActivity();
	}

	@Test
	public void historyListsAndDeletesSnapshots() throws Exception {
		video.findViewById(R.id.img_take).performClick();
		final File dir = new File(Environment.getExternalStorageDirectory(), "picture");
		// Waits for exactly one snapshot file before opening history, so the list count below is
		// fixed.
		await(() -> dir.listFiles() != null && dir.listFiles().length == 1);

		Intent intent = next(R.id.img_history);
		assertEquals(UID, intent.getStringExtra("uid"));
		Camera_HistoryActivity history = Robolectric.buildActivity(Camera_HistoryActivity.class, intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.listView);
		assertEquals("Front camera", ((TextView) history.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());

		// The video tab has no entries; switching back to pictures restores the snapshot list that
		// the long press then acts on.
		history.findViewById(R.id.txt_video).performClick();
		assertEquals(0, list.getAdapter().getCount());
		history.findViewById(R.id.txt_picture).performClick();
		// A long press on row 0 asks for confirmation; confirming deletes the file and shows the
		// empty text.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		assertEquals(0, dir.listFiles().length);
		assertEquals(View.VISIBLE, history.findViewById(R.id.txt_empty).getVisibility());
	}

	@Test
	public void settingsWriteTheMotionAlarmAndPlans() throws Exception {
		NativeCaller.Camera camera = NativeCaller.camera(UID);
		// A plan packs start minutes in the low 12 bits and end minutes from bit 12, with bits 24
		// and up as flags. Here 480 and 1080 show as 08:00-18:00.
		camera.plans.add(480 | (1080 << 12) | (1 << 25));
		final Camera_SettingActivity_v2 setting = Robolectric
				.buildActivity(Camera_SettingActivity_v2.class, next(R.id.img_setting)).setup().get();
		final RecyclerView plans = (RecyclerView) setting.findViewById(R.id.recyclerView_plan);
		// Waits for two rows, the seeded plan and a row holding the add button, and for both to be
		// laid out before their children are read.
		await(() -> plans.getAdapter().getItemCount() == 2 && plans.getChildCount() == 2);
		assertEquals("08:00-18:00", ((TextView) plans.getChildAt(0).findViewById(R.id.txt_time)).getText().toString());

		plans.getChildAt(1).findViewById(R.id.img_add).performClick();
		((EditText) setting.findViewById(R.id.edit_start)).setText("22:00");
		((EditText) setting.findViewById(R.id.edit_end)).setText("23:30");
		// Saving with no weekday ticked keeps the editor open; after cb_week_seven is ticked, the
		// save closes it.
		setting.findViewById(R.id.btn_plan_save).performClick();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.layout_plan_edit).getVisibility());
		((CheckBox) setting.findViewById(R.id.cb_week_seven)).setChecked(true);
		setting.findViewById(R.id.btn_plan_save).performClick();
		assertEquals(View.GONE, setting.findViewById(R.id.layout_plan_edit).getVisibility());

		View motion = setting.findViewById(R.id.wiperSwitch_motion);
		touch(motion, MotionEvent.ACTION_DOWN, 1, 1);
		touch(motion, MotionEvent.ACTION_UP, 1, 1);
		setting.findViewById(R.id.tv_save).performClick();

		assertTrue(camera.motion);
		// The new plan 22:00-23:30 becomes 1320 | 1410 << 12 with bit 24 from cb_week_seven,
		// appended after the seeded plan. tv_save wrote both plans and the motion flag, then
		// closed the screen.
		assertEquals(Arrays.asList(480 | (1080 << 12) | (1 << 25), 1320 | (1410 << 12) | (1 << 24)), camera.plans);
		assertTrue(setting.isFinishing());
	}
}
