/*
 * Covers the back lock's dynamic password screens and the front lock's alarm settings, opening
 * each screen with the extras its caller uses and following started-activity intents from one
 * screen to the next. Progress is read from the server's stored state (the lock's devdata string,
 * its lockSecrets, its info map and its alarm list), polled with await. setUp waits until
 * GlobalData.SN holds the back lock, so the loaded serial data is in place before a screen opens.
 * The last test covers failures: an unknown lock, a save the server refuses, and a save with no
 * server.
 */
package com.prirolia.activities.lock;

import static com.prirolia.activities.lock.LockMainActivityTest.BACK;
import static com.prirolia.activities.lock.LockMainActivityTest.FRONT;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Dynamic password (back lock, subtype 4) and alarm settings (front lock). */
@RunWith(RobolectricTestRunner.class)
public class LockDynamicAlertTest {
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		await(() -> GlobalData.SN.containsKey(BACK));
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * Reads the lock's devdata as the server holds it; the tests compare fixed character ranges of
	 * this hex string.
	 */
	private String devdata(String id) {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, id)).getDevdata();
	}

	/**
	 * Sends down, move and up 10 ms apart at x 5, moving from fromY to toY, so a picker column
	 * under the finger scrolls by the difference.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, toY, 0));
	}

	@Test
	public void dynamicPasswordIsSwitchedOnAndItsWindowAndPinSent() throws Exception {
		Intent start = new Intent().putExtra("device_id", BACK).putExtra("sn", "5E6F7A8B");
		Lock_DynamicSetActivity set = Robolectric.buildActivity(Lock_DynamicSetActivity.class, start).setup().get();
		// Confirms the dialog shown when the screen opens, then waits until the server holds
		// secrets for the back lock.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(() -> standIn.server.getState().lockSecrets(StandIn.USER, BACK) != null);

		// The switch gets a touch tap from LockSettingsTest rather than a click.
		LockSettingsTest.tap(set.findViewById(R.id.wiperSwitch));
		// Switching on makes devdata end in "01" and shows the row that opens the time window
		// screen.
		await(() -> devdata(BACK).endsWith("01") && set.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
		set.findViewById(R.id.layout).performClick();
		Intent next = shadowOf(set).getNextStartedActivity();
		Lock_DynamicTimeSetActivity window = Robolectric.buildActivity(Lock_DynamicTimeSetActivity.class, next).setup().get();

		window.findViewById(R.id.btn_save).performClick();
		// Saving before any PIN is typed is refused with a toast and the screen stays open.
		assertEquals("Enter a 6-digit password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) ((ViewGroup) window.findViewById(R.id.payedit)).getChildAt(0)).setText("123456");
		window.findViewById(R.id.layout_end_left).performClick();
		Dialog ymd = ShadowDialog.getLatestDialog();
		// Dragging the date dialog's first column up by 1000 px moves it from its starting value
		// before the date is confirmed.
		drag(((ViewGroup) ymd.findViewById(R.id.layout_contain)).getChildAt(0), 1000, 0);
		ymd.findViewById(R.id.txt_enter).performClick();
		window.findViewById(R.id.layout_end_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_enter).performClick();
		window.findViewById(R.id.btn_save).performClick();
		// The PIN 123456 appears at characters 54 to 66 as its ASCII codes in hex, one pair per
		// digit: "31" for '1' up to "36" for '6'.
		await(() -> devdata(BACK).substring(54, 66).equals("313233343536"));
		// The two characters before the PIN read "06", equal to the number of PIN digits.
		assertEquals("06", devdata(BACK).substring(52, 54));
		assertTrue(window.isFinishing());
	}

	@Test
	public void alarmSwitchIsSavedAndANewWindowStored() throws Exception {
		Lock_AlertActivity alert = Robolectric.buildActivity(Lock_AlertActivity.class,
				new Intent().putExtra("device_id", FRONT)).setup().get();
		// Waits until a message of code 103 has reached the server before the switch is tapped.
		await(() -> standIn.indexOf(103) >= 0);
		LockSettingsTest.tap(alert.findViewById(R.id.wiperSwitch));
		// The alarm switch is stored as the string "true" under WeChatAlarmEnable in the lock's
		// info map.
		await(() -> "true".equals(standIn.server.getState().info(StandIn.USER, FRONT).get("WeChatAlarmEnable")));

		alert.findViewById(R.id.btn_add).performClick();
		Intent next = shadowOf(alert).getNextStartedActivity();
		Lock_AlertTimeActivity time = Robolectric.buildActivity(Lock_AlertTimeActivity.class, next).setup().get();
		// listen is called before the save, so the code 19 message checked later is looked for
		// among what follows.
		standIn.listen();
		time.findViewById(R.id.layout_start).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_enter).performClick();
		time.findViewById(R.id.layout_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_enter).performClick();
		time.findViewById(R.id.btn_save).performClick();
		await(() -> ((SafeDevice) standIn.server.getState().device(StandIn.USER, FRONT)).getAlarmconfig() != null);
		assertEquals(1, ((SafeDevice) standIn.server.getState().device(StandIn.USER, FRONT)).getAlarmconfig().size());
		await(() -> standIn.indexOf(19) >= 0);
		// Advances the main looper two seconds so the screen's delayed finish runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(time.isFinishing());
		// The result intent hands back the window list under AlarmConfigData, holding the one
		// window just added.
		assertEquals(1, ((java.util.List<?>) shadowOf(time).getResultIntent().getSerializableExtra("AlarmConfigData")).size());
	}

	@Test
	public void alarmWindowChangesThatCannotBeMadeCloseTheWaitAndLeaveTheLockAsItWas() throws Exception {
		// an edited window of a lock the app does not know: delete does nothing
		Lock_AlertTimeActivity unknown = Robolectric.buildActivity(Lock_AlertTimeActivity.class, new Intent()
				.putExtra("device_id", "00124B000000FF").putExtra("start", "08:00").putExtra("end", "09:00")).setup().get();
		unknown.findViewById(R.id.btn_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		assertFalse(unknown.isFinishing());

		// the server refuses a lock whose room it does not know: the wait closes with the failure
		LockDoorDevice lock = null;
		// Finds the front lock in the app's own device list; giving it group G9 changes only the
		// app's copy, which the server then refuses.
		for (Device d : GlobalData.getInfos()) {
			if (FRONT.equals(d.getId())) {
				lock = (LockDoorDevice) d;
			}
		}
		lock.setGroupid("G9");
		// Empty start and end with isNew true open the screen to add a new window.
		Intent add = new Intent().putExtra("device_id", FRONT).putExtra("start", "").putExtra("end", "").putExtra("isNew", true);
		Lock_AlertTimeActivity refused = Robolectric.buildActivity(Lock_AlertTimeActivity.class, add).setup().get();
		refused.findViewById(R.id.layout_start).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_enter).performClick();
		refused.findViewById(R.id.layout_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_enter).performClick();
		refused.findViewById(R.id.btn_save).performClick();
		// Keeps the wait dialog shown by save, so after the failure toast the test can check it
		// was closed.
		final Dialog wait = ShadowDialog.getLatestDialog();
		await(() -> "Save failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());

		// without the server nothing is sent, and the lock keeps its windows
		int windows = lock.getAlarmconfig().size();
		// Close tag 0, closing the socket and stopping the server leave no connection; the save
		// then shows er0 at once.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		standIn.server.stop();
		refused.findViewById(R.id.btn_save).performClick();
		assertEquals(refused.getString(R.string.er0), ShadowToast.getTextOfLatestToast());
		assertEquals(windows, lock.getAlarmconfig().size());
	}
}
