/*
 * Tests adding a camera by its UID. start() resets NativeCaller, logs in and opens the config
 * screen with the UID and room G2. add() types a password and clicks add, and each test then
 * awaits either the screen finishing or a toast. added() searches the server's devices for a
 * CameraDevice whose serial matches the UID and returns null when none does.
 */
package com.prirolia.activities.camera;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vstc2.nativecaller.NativeCaller;

/** Adding a camera by its UID, opened as the add-device screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class Camera_ConfigActivityTest {

	private static final String UID = "VSTC654321FEDCB";
	private final StandIn standIn = new StandIn();
	private Camera_ConfigActivity activity;

	@Before
	public void start() throws Exception {
		// NativeCaller keeps camera state in statics, so it is reset both before and after each
		// test.
		NativeCaller.reset();
		standIn.start();
		standIn.loginAndLoad();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), Camera_ConfigActivity.class);
		it.putExtra("camera_uid", UID);
		it.putExtra("roomId", "G2");
		activity = Robolectric.buildActivity(Camera_ConfigActivity.class, it).setup().get();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
		NativeCaller.reset();
	}

	private CameraDevice added() {
		for (Device device : standIn.server.getState().devices(StandIn.USER)) {
			if (device instanceof CameraDevice && UID.equals(((CameraDevice) device).getSn())) {
				return (CameraDevice) device;
			}
		}
		return null;
	}

	private void add(String password) {
		((EditText) activity.findViewById(R.id.edit_pwd)).setText(password);
		activity.findViewById(R.id.btn_add).performClick();
	}

	@Test
	public void addsTheCameraToTheRoom() throws Exception {
		// Room G2 resolves to "Bedroom" from the logged-in account's rooms.
		assertEquals("Bedroom", ((TextView) activity.findViewById(R.id.txt_room)).getText().toString());
		((EditText) activity.findViewById(R.id.edit_name)).setText("Garden");
		// The StandIn camera accepts "888888"; "123" in the next test is refused with
		// camera_wrong_pwd.
		add("888888");
		await(() -> activity.isFinishing());

		CameraDevice camera = added();
		assertEquals("Garden", camera.getName());
		assertEquals("G2", camera.getGroupid());
		assertEquals(255, camera.getType());
		assertEquals("888888", camera.getPwd());
		assertEquals(activity.getString(R.string.camera_added), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordAddsNothing() throws Exception {
		add("123");
		await(() -> activity.getString(R.string.camera_wrong_pwd).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, added());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aCameraAddedTwiceIsRefused() throws Exception {
		add("888888");
		await(() -> activity.isFinishing());
		// Device count after the first add. The rebuilt screen reuses the same intent, so the
		// second add offers the same UID and must leave this count unchanged.
		int count = standIn.server.getState().devices(StandIn.USER).size();
		activity = Robolectric.buildActivity(Camera_ConfigActivity.class, activity.getIntent()).setup().get();
		add("888888");
		await(() -> activity.getString(R.string.camera_add_exists).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(count, standIn.server.getState().devices(StandIn.USER).size());
	}
}
