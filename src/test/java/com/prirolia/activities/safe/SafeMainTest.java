/*
 * Tests the sensor screen, opened with a device id, against the StandIn server, with
 * READ_PHONE_STATE granted before setup. The open helper builds the screen while holding the
 * server state's lock and only then lets the server go on, so replies arrive after the screen has
 * resumed. The helpers text, string and device read a view's text, a resource string and a loaded
 * device object. Tests change a device on the server or in GlobalData before opening the screen,
 * then compare the status text with string resources.
 */
package com.prirolia.activities.safe;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.custom_view.LightRgbTagView;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The sensor screen, started as the device list starts it (extra device_id). */
@RunWith(RobolectricTestRunner.class)
public class SafeMainTest {
	static final String MOTION = "00124B00011A01";
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * Starts the screen while the server waits, so that replies to what it sends from onCreate
	 * come after onResume has joined it to the session (as on a phone, where the network is slower
	 * than the start of a screen).
	 */
	static Activity open(Class<? extends Activity> screen, String id, StandIn standIn) {
		// Any server code that locks the same state object has to wait until setup and listen()
		// have returned and the lock is released.
		synchronized (standIn.server.getState()) {
			Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("device_id", id)).setup().get();
			standIn.listen();
			return a;
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void historyPageShowsTheDaysAlarms() throws Exception {
		standIn.server.getState().alarm(StandIn.USER, MOTION, new GateHistory("", "0001000000008080"), "motion");
		// Waits on the StandIn's arrived condition before opening the screen, so the alarm is in
		// place first.
		await(standIn.arrived(250));
		final Activity screen = open(Safe_MainActivity.class, MOTION, standIn);
		assertEquals("Motion sensor", text(screen, R.id.titleTV));
		assertEquals(string(R.string.not_detection_people), text(screen, R.id.safe_statusTV));

		LightRgbTagView tabs = (LightRgbTagView) screen.findViewById(R.id.safe_ichange);
		// Child 1 of the tag view is the history tab.
		tabs.getChildAt(1).performClick();
		final ListView history = (ListView) screen.findViewById(R.id.historyList);
		await(new StandIn.Condition() {
			public boolean met() {
				// Exactly one entry, the alarm added above.
				return history.getAdapter().getCount() == 1;
			}
		});
		// measure(0, 0) passes unspecified specs, and the layout then creates the child views so
		// getChildAt(0) is not null.
		history.measure(0, 0);
		history.layout(0, 0, 480, 800);
		assertEquals(string(R.string.has_detection_people),
				((TextView) history.getChildAt(0).findViewById(R.id.history_statusTV)).getText().toString());
	}

	@Test
	public void detectedPersonFallsBackAfterTenSeconds() throws Exception {
		// Changes the app's loaded object, not the server's copy, so the screen reads this value
		// when it opens.
		device(MOTION).setDevdata("0001000000008080");
		final Activity screen = open(Safe_MainActivity.class, MOTION, standIn);
		assertEquals(string(R.string.has_detection_people), text(screen, R.id.safe_statusTV));
		// A 15-second deadline covers a fallback expected after ten seconds; each pass moves the
		// main looper's clock 100 ms and sleeps 100 ms of real time, so both posted delays and
		// wall-clock timers advance.
		long end = System.currentTimeMillis() + 15000;
		while (!text(screen, R.id.safe_statusTV).equals(string(R.string.not_detection_people))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no fallback");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	@Test
	public void statusIsDecodedFromDevdata() throws Exception {
		// a door sensor's last action (actinfo) 0x8080: open
		device("00124B00011501").getActinfo().setStatus(0x8080);
		assertEquals(string(R.string.on2), text(open(Safe_MainActivity.class, "00124B00011501", standIn), R.id.safe_statusTV));
		// the short form: a contact sensor (subtype 6) reporting "F8" is tampered with, low battery
		SafeDevice contact = device(MOTION);
		contact.setSubtype(6);
		contact.setDevdata("F8");
		assertEquals(string(R.string.violent_disassembly), text(open(Safe_MainActivity.class, MOTION, standIn), R.id.safe_statusTV));
		// a gas sensor without data: normal
		assertEquals(string(R.string.normal_gas_environment), text(open(Safe_MainActivity.class, "00124B00011601", standIn), R.id.safe_statusTV));
	}

	static SafeDevice device(String id) {
		// Linear search of the devices loaded into GlobalData; gives null for an unknown id, and
		// the cast throws ClassCastException if the match is not a SafeDevice.
		for (Device d : GlobalData.getInfos()) {
			if (d.getId().equals(id)) {
				return (SafeDevice) d;
			}
		}
		return null;
	}
}
