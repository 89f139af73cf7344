/*
 * Reaches Lock_SetActivity the way a user does, through the main screen's settings button, and
 * from it opens each row's screen by following the started-activity intent. open checks that every
 * row passes the front lock's id on, and classOf turns the intent's class name into a Class so
 * Robolectric can build that screen. Results are checked against the front lock's devdata and
 * secrets on the server and against the lists the screens fill.
 */
package com.prirolia.activities.lock;

import static com.prirolia.activities.lock.LockMainActivityTest.FRONT;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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

/** The lock's settings, reached from its main screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
	private final StandIn standIn = new StandIn();
	/**
	 * Built afresh in setUp for each test, from the intent the main screen started.
	 */
	private Lock_SetActivity set;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		standIn.start();
		standIn.loginAndLoad();
		await(() -> GlobalData.SN.containsKey(FRONT));
		Lock_MainActivity lock = Robolectric.buildActivity(Lock_MainActivity.class, LockMainActivityTest.intent(FRONT)).setup().get();
		lock.findViewById(R.id.lockset).performClick();
		set = Robolectric.buildActivity(Lock_SetActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private Activity open(int row) {
		set.findViewById(row).performClick();
		Intent next = shadowOf(set).getNextStartedActivity();
		assertEquals(FRONT, next.getStringExtra("device_id"));
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// A class name that cannot be loaded fails the test through AssertionError instead of
			// a checked exception.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Down then up at (5, 5), 50 ms apart; package-visible so LockDynamicAlertTest reuses it.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private String devdata() {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, FRONT)).getDevdata();
	}

	@Test
	public void unlockMethodSwitchChangesTheLock() throws Exception {
		Activity canUse = open(R.id.layout_canuse);
		tap(canUse.findViewById(R.id.wifi_swith));
		// Each switch toggles one unlock method; tapped in turn they make devdata end in "F0",
		// then "D0", then "50".
		await(() -> devdata().endsWith("F0"));
		tap(canUse.findViewById(R.id.ic_swith));
		await(() -> devdata().endsWith("D0"));
		tap(canUse.findViewById(R.id.pas_swith));
		await(() -> devdata().endsWith("50"));
	}

	@Test
	public void pairingTimeIsSentAndTheScreenCloses() throws Exception {
		Activity control = open(R.id.layout_control);
		assertEquals("1A2B3C4D", ((TextView) control.findViewById(R.id.txt_device_mac)).getText().toString());
		control.findViewById(R.id.btn_add).performClick();
		// The server stores "30" as the pairing time; after two seconds of main-looper time the
		// screen has finished.
		await(() -> "30".equals(standIn.server.getState().lockSecrets(StandIn.USER, FRONT).get("pairing")));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(true, control.isFinishing());
	}

	@Test
	public void serialAndUserListsComeFromTheServer() throws Exception {
		Activity serials = open(R.id.layout_device);
		final ListView list = (ListView) serials.findViewById(R.id.lock_device_list);
		serials.findViewById(R.id.title_refresh).performClick();
		// The list needs both the code 103 message and one row from the server before it is read.
		await(() -> standIn.indexOf(103) >= 0 && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Dad", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("1A2B3C4D", ((TextView) row.findViewById(R.id.txt_sn)).getText().toString());

		Activity admins = open(R.id.layout_admin);
		ListView users = (ListView) admins.findViewById(R.id.lock_adminList);
		// The admin list holds two users, in the server's order: Mum first, then Tom.
		assertEquals(2, users.getAdapter().getCount());
		View first = users.getAdapter().getView(0, null, users);
		assertEquals("Mum", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("opened with the password", ((TextView) first.findViewById(R.id.txt_type)).getText().toString());
		assertEquals("Tom", ((TextView) users.getAdapter().getView(1, null, users).findViewById(R.id.txt_name)).getText().toString());
	}
}
