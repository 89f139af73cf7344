/*
 * Checks how the lock's main screen shows the status it reads from devdata, and that the guide
 * screen passes its extras on to the main screen. open puts devdata on the server before logging
 * in, opens the main screen, and forces a new status round by going to settings and returning
 * RESULT_OK; it waits until more code 9 messages have arrived than before. The sleeps and looper
 * idles let replies arrive and their posted screen updates run before the assertions. setUp only
 * starts the server, so each test logs in through open.
 */
package com.prirolia.activities.lock;

import static com.prirolia.activities.lock.LockMainActivityTest.FRONT;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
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

/** The status page decoded from the lock's devdata, and the first-open guide. */
@RunWith(RobolectricTestRunner.class)
public class LockStatusTest {
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		standIn.start();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private Lock_MainActivity open(String devdata) throws Exception {
		((TranDevice) standIn.server.getState().device(StandIn.USER, FRONT)).setDevdata(devdata);
		standIn.loginAndLoad();
		await(() -> GlobalData.SN.containsKey(FRONT));
		Lock_MainActivity lock = Robolectric.buildActivity(Lock_MainActivity.class, LockMainActivityTest.intent(FRONT)).setup().get();
		// back from the settings screen the lock asks for its status again (A4)
		standIn.listen();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Counts code 9 messages before the trip to settings, so the wait below sees only the new
		// one.
		final long before = standIn.received.stream().filter(m -> m.arg1 == 9).count();
		lock.findViewById(R.id.lockset).performClick();
		// Returning RESULT_OK for the settings intent is what makes the screen query the status
		// again.
		shadowOf(lock).receiveResult(shadowOf(lock).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
		await(() -> standIn.received.stream().filter(m -> m.arg1 == 9).count() > before);
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return lock;
	}

	@Test
	public void alarmByteShowsTheAlarmAndThe110Buttons() throws Exception {
		// The two devdata strings differ only in the byte before the final F8: 80 here and 01 in
		// the next test.
		Lock_MainActivity lock = open("00021A2B3C4D000000000000000080F8");
		assertEquals("Forced open alarm", ((TextView) lock.findViewById(R.id.lock_statusTV)).getText().toString());
		// The alarm shows the lock_btnPasL buttons in place of the password input.
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_btnPasL).getVisibility());
		assertEquals(View.GONE, lock.findViewById(R.id.lock_inputPasL).getVisibility());
	}

	@Test
	public void lockedByteOfALockTypeTwoShowsLocked() throws Exception {
		Lock_MainActivity lock = open("00021A2B3C4D000000000000000001F8");
		assertEquals("Locked", ((TextView) lock.findViewById(R.id.pasInput)).getText().toString());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_inputPasL).getVisibility());
	}

	@Test
	public void guideGoesOnToTheLockWithTheSameExtras() throws Exception {
		Intent first = new Intent().putExtra("device_id", FRONT).putExtra("sn", "1A2B3C4D");
		Lock_GuideActivity guide = Robolectric.buildActivity(Lock_GuideActivity.class, first).setup().get();
		guide.findViewById(R.id.btn_start).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(Lock_MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(FRONT, next.getStringExtra("device_id"));
		assertEquals("1A2B3C4D", next.getStringExtra("sn"));
		// The guide finishes itself after starting the main screen.
		assertEquals(true, guide.isFinishing());
	}
}
