/*
 * Tests the camera live view against the camera state that NativeCaller records. open() starts the
 * screen with only the device id and name, so the UID it drives comes from the loaded account.
 * touch() sends single touch events. Tests await the progress overlay clearing before acting, then
 * assert on NativeCaller.camera(UID) fields and on files under external storage. NativeCaller and
 * StandIn are reset on both sides of every test.
 */
package com.prirolia.activities.camera2;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.bean.PlaceholderBean;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import vstc2.nativecaller.NativeCaller;

/** The camera live view, opened as the device list opens it, driving the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class Camera_VideoActivity_v2Test {

	/**
	 * ID is the account's device id that the screen is opened with; UID is the camera id that
	 * NativeCaller records under.
	 */
	static final String ID = "00124B0001FF01", UID = "VSTC123456ABCDE";

	private final StandIn standIn = new StandIn();
	private Camera_VideoActivity_v2 activity;

	@Before
	public void start() throws Exception {
		NativeCaller.reset();
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
		NativeCaller.reset();
	}

	static Camera_VideoActivity_v2 open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Camera_VideoActivity_v2.class);
		intent.putExtra("name", "Front camera");
		intent.putExtra("device_id", ID);
		return Robolectric.buildActivity(Camera_VideoActivity_v2.class, intent).setup().get();
	}

	/**
	 * Sends one event with identical down and event times; the caller sequences DOWN, MOVE and UP.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * listFiles() returns null for a missing folder, so this yields an empty array before the
	 * first save.
	 */
	private File[] saved(String folder) {
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void liveViewDrivesTheCamera() throws Exception {
		activity = open();
		final View progress = activity.findViewById(R.id.progressLayout);
		await(() -> progress.getVisibility() == View.GONE);
		assertEquals("Front camera", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
		NativeCaller.Camera camera = NativeCaller.camera(UID);

		View surface = activity.findViewById(R.id.surfaceview);
		// Dragging 200 px to the right records PTZ_LEFT, then PTZ_LEFT_STOP on release, so the pan
		// runs opposite to the drag.
		touch(surface, MotionEvent.ACTION_DOWN, 100, 100);
		touch(surface, MotionEvent.ACTION_MOVE, 300, 110);
		touch(surface, MotionEvent.ACTION_UP, 300, 110);
		assertEquals(Arrays.asList(NativeCaller.PTZ_LEFT, NativeCaller.PTZ_LEFT_STOP), camera.ptz);

		View ir = activity.findViewById(R.id.wiperSwitch_ir);
		// Each switch toggles on a down/up pair: IR turns on and the vertical flip becomes 1.
		touch(ir, MotionEvent.ACTION_DOWN, 1, 1);
		touch(ir, MotionEvent.ACTION_UP, 1, 1);
		View flip = activity.findViewById(R.id.wiperSwitch_vertical);
		touch(flip, MotionEvent.ACTION_DOWN, 1, 1);
		touch(flip, MotionEvent.ACTION_UP, 1, 1);
		assertTrue(camera.ir);
		assertEquals(1, camera.flip);

		View talk = activity.findViewById(R.id.btn_audioRecord);
		// Talk is on at DOWN and off again at UP.
		touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(camera.talk);
		touch(talk, MotionEvent.ACTION_UP, 1, 1);
		assertTrue(!camera.talk);

		activity.findViewById(R.id.img_monitor).performClick();
		assertTrue(camera.audio);

		activity.findViewById(R.id.img_take).performClick();
		await(() -> saved("picture").length == 1);
		assertTrue(saved("picture")[0].getName().startsWith(UID + "_"));

		activity.findViewById(R.id.img_video).performClick();
		// Recording stops only after at least three more frames have arrived, and the saved file
		// must then be at least 2 × VIDEO_WIDTH × VIDEO_HEIGHT bytes.
		final int from = camera.frames;
		await(() -> camera.frames > from + 2);
		activity.findViewById(R.id.img_video).performClick();
		assertEquals(1, saved("video").length);
		assertTrue(saved("video")[0].length() >= 2 * NativeCaller.VIDEO_WIDTH * NativeCaller.VIDEO_HEIGHT);
	}

	@Test
	public void presetsAreStoredAndRecalled() throws Exception {
		activity = open();
		await(() -> activity.findViewById(R.id.progressLayout).getVisibility() == View.GONE);

		activity.findViewById(R.id.img_places).performClick();
		// Two taps on the first slot send PTZ commands 30 then 31, and only the place whose id is
		// UID_0 is marked set in the database.
		activity.findViewById(R.id.img_01).performClick();
		activity.findViewById(R.id.img_01).performClick();
		assertEquals(Arrays.asList(30, 31), NativeCaller.camera(UID).ptz);
		for (PlaceholderBean bean : DBHelper.getInstance(activity).getCameraPlaces()) {
			assertEquals(bean.getId().equals(UID + "_0"), bean.isIsset());
		}

		// Tapping the main layout closes the preset panel, leaving it with no children.
		activity.findViewById(R.id.layout_main).performClick();
		assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.layout_placeholder)).getChildCount());
	}

	@Test
	public void wrongPasswordKeepsTheControlsOff() throws Exception {
		// Set before open() so the connection fails; the overlay then stays up and the snapshot
		// button saves nothing.
		NativeCaller.camera(UID).password = "other";
		activity = open();
		final TextView text = (TextView) activity.findViewById(R.id.txt_progress);
		await(() -> text.getText().toString().equals(activity.getString(R.string.camera_wrong_pwd)));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressLayout).getVisibility());
		activity.findViewById(R.id.img_take).performClick();
		assertEquals(0, saved("picture").length);

		// The message button still works without a connection and passes the device id, not the
		// UID.
		activity.findViewById(R.id.tv_right).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Device_MsgActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ID, next.getStringExtra("device_id"));
	}
}
