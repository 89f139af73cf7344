/*
 * Tests the bath heater's control and settings screens against the StandIn server, reading the
 * devdata string stored there after each tap. flip() taps a WiperSwitch, and awaitState() polls
 * two characters of the stored devdata at a given offset. shows() and checked() wrap screen checks
 * as StandIn conditions for await(). Screens come from FloorHeatTest's open() and are handled by
 * its closeAll() in stop().
 */
package com.prirolia.activities.bathheater;

import static com.prirolia.activities.floorheat.FloorHeatTest.closeAll;
import static com.prirolia.activities.floorheat.FloorHeatTest.open;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bath heater (type 39) and its settings, opened as the device list and its screen open them. */
@RunWith(RobolectricTestRunner.class)
public class BathHeaterTest {
	static final String BATH = "00124B00012701";
	private final StandIn standIn = new StandIn();

	@Before
	public void login() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void stop() throws Exception {
		closeAll();
		standIn.stop();
	}

	@Test
	public void switchesHeatAndLight() throws Exception {
		Bathheater_MainActivity bath = openBath();
		assertEquals("28\u00b0C", text(bath, R.id.txt_temp));
		// Heat and light both land in the same two characters at offset 6: "80" after the first
		// flip and "88" after the second.
		flip(bath, R.id.wiperSwitch_warmone);
		awaitState(6, "80");
		flip(bath, R.id.wiperSwitch_light);
		awaitState(6, "88");
		await(checked(bath, R.id.wiperSwitch_light));
		assertTrue(((WiperSwitch) bath.findViewById(R.id.wiperSwitch_warmone)).getChecked());

		bath.findViewById(R.id.img_setting).performClick();
		Intent next = shadowOf(bath).getNextStartedActivity();
		assertEquals(Bathheater_SetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(BATH, next.getStringExtra("device_id"));
	}

	@Test
	public void settingsSwitchProtectionSetTheLimitAndReset() throws Exception {
		Bathheater_SetActivity set = open(Bathheater_SetActivity.class, new Intent().putExtra("device_id", BATH));
		assertEquals("45\u00b0C", text(set, R.id.txt_temp));
		flip(set, R.id.wiperSwitch_overheat);
		awaitState(8, "00");

		set.findViewById(R.id.layout_time).performClick();
		// The time layout opens a popup list; clicking position 30 picks 30 °C, which the server
		// stores as hex "1E" (30) at offset 14.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_time);
		list.performItemClick(null, 30, 30);
		awaitState(14, "1E");
		await(shows(set, R.id.txt_temp, "30\u00b0C"));
		// the device (30 °C) is now at its limit: the control screen shows it in red
		Bathheater_MainActivity bath = openBath();
		assertEquals(bath.getResources().getColor(R.color.color_overheated_red),
				((TextView) bath.findViewById(R.id.txt_device_temp)).getCurrentTextColor());

		// Reset, once confirmed in its dialog, puts the limit back to "2D" (45, the value the
		// settings screen showed on opening). It also sets the protection characters at offset 8
		// back to "80" from the "00" set above.
		set.findViewById(R.id.layout_recovery).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		awaitState(14, "2D");
		final String done = set.getString(R.string.recovery) + set.getString(R.string.success);
		await(new StandIn.Condition() {
			public boolean met() {
				return done.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("80", state().substring(8, 10));
	}

	private Bathheater_MainActivity openBath() {
		return open(Bathheater_MainActivity.class, new Intent().putExtra("device_id", BATH));
	}

	/**
	 * Sends a touch down and a touch up at the same point with the same timestamp, so the switch
	 * sees a tap with no movement.
	 */
	static void flip(android.app.Activity activity, int id) {
		View sw = activity.findViewById(id);
		long t = SystemClock.uptimeMillis();
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the server's stored copy rather than the screen, so the assertions check what the app
	 * sent; the device for this id is seeded as a TranDevice.
	 */
	private String state() {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, BATH)).getDevdata();
	}

	/**
	 * Compares the devdata characters from at to at+2; if the devdata is shorter than that,
	 * substring throws inside the condition.
	 */
	private void awaitState(final int at, final String value) throws InterruptedException {
		await(new StandIn.Condition() {
			public boolean met() {
				return state().substring(at, at + 2).equals(value);
			}
		});
	}

	private static StandIn.Condition shows(final android.app.Activity activity, final int id, final String value) {
		return new StandIn.Condition() {
			public boolean met() {
				return text(activity, id).equals(value);
			}
		};
	}

	private static StandIn.Condition checked(final android.app.Activity activity, final int id) {
		return new StandIn.Condition() {
			public boolean met() {
				return ((WiperSwitch) activity.findViewById(id)).getChecked();
			}
		};
	}
}
