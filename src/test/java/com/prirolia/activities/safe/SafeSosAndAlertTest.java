/*
 * Drives the SOS button's history screen and a safe sensor's alarm-window screens under
 * Robolectric, against the StandIn server that setUp starts and logs into and tearDown stops.
 * Screens are opened through SafeMainTest.open and driven through their views, and each test uses
 * await to poll until the screen or the server's stored state shows the expected result. The tests
 * read server state back directly, so they check both what the app shows and what it sent. Results
 * between the alert list and the time editor are passed by hand with receiveResult, because
 * Robolectric only records the intent of a started activity.
 */
package com.prirolia.activities.safe;

import static com.prirolia.activities.safe.SafeMainTest.device;
import static com.prirolia.activities.safe.SafeMainTest.open;
import static com.prirolia.activities.safe.SafeMainTest.string;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.protocol.object.device.AlarmConfig;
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
import java.util.List;

/** The SOS button's history and the alarm settings, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class SafeSosAndAlertTest {
	/**
	 * Device id of the SOS button whose history the first test opens.
	 */
	private static final String SOS = "00124B00011A05";
	/**
	 * JUnit builds a new instance of this class for each test method, so each test gets its own
	 * StandIn.
	 */
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void tearDown() throws Exception {
		// Stops the server after every test, whether the test passed or failed.
		standIn.stop();
	}

	@Test
	public void sosHistoryFollowsNewAlarmsAndDeletes() throws Exception {
		Activity screen = open(Safe_SOS_MainActivity.class, SOS, standIn);
		final ListView history = (ListView) screen.findViewById(R.id.historyList);
		// An empty history must leave the list GONE and show the no-history tip.
		await(rows(history, 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_tip_no_history).getVisibility());

		// a new alarm (FA) makes the screen ask again
		standIn.server.getState().alarm(StandIn.USER, SOS, new GateHistory("", "0005000000008080"), "SOS");
		// The alarm is written straight into server state, and the screen is expected to fetch its
		// history again and show one row.
		await(rows(history, 1));
		// The ListView is not attached to a window, so it is measured and laid out by hand at
		// 480x800; without this getChildAt(0) would return null.
		history.measure(0, 0);
		history.layout(0, 0, 480, 800);
		View row = history.getChildAt(0);
		assertEquals(string(R.string.emergency_call_alarm), ((TextView) row.findViewById(R.id.history_statusTV)).getText().toString());

		// a long press deletes the row on the server (64→65), and the reply asks again
		row.findViewById(R.id.historyItemL).performLongClick();
		// The long press opens a confirm dialog, and btn_enter accepts the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(rows(history, 0));
		// Checks that the server's own history is empty, not just the screen.
		assertEquals(0, standIn.server.getState().history(StandIn.USER, SOS).size());

		// a record that is no alarm, bound to the alarm's recycled row, shows no alarm
		standIn.server.getState().alarm(StandIn.USER, SOS, new GateHistory("", "0005000000000000"), "SOS");
		// The second record is added while the old row view is kept for reuse below.
		await(rows(history, 1));
		// Passing the earlier alarm row as convertView makes the adapter rebind that view, so its
		// status text must be cleared to "" and not keep the earlier alarm text.
		assertEquals("", ((TextView) history.getAdapter().getView(0, row, history).findViewById(R.id.history_statusTV)).getText().toString());
	}

	/**
	 * Builds a poll condition that holds when the adapter has n rows and the list is GONE for zero
	 * rows and VISIBLE for more, so a screen that fills the list but does not show it fails.
	 */
	private static StandIn.Condition rows(final ListView list, final int n) {
		return new StandIn.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == n && list.getVisibility() == (n == 0 ? View.GONE : View.VISIBLE);
			}
		};
	}

	@Test
	public void alarmWindowIsAddedAndNotifySwitchSaved() throws Exception {
		Activity alert = open(Safe_AlertActivity.class, SafeMainTest.MOTION, standIn);
		// The list is read only after StandIn's arrived(103) condition holds; by then it holds the
		// sensor's one stored window.
		await(standIn.arrived(103));
		RecyclerView list = (RecyclerView) alert.findViewById(R.id.recyclerView);
		assertEquals(1, list.getAdapter().getItemCount());

		View sw = alert.findViewById(R.id.wiperSwitch);
		// The switch gets a raw down and up touch pair at point (1,1) with equal timestamps, not
		// performClick.
		long t = SystemClock.uptimeMillis();
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// Polls the server's info map for the sensor, checking it for null first because the entry
		// may not exist yet, until WeChatAlarmEnable is "true".
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().info(StandIn.USER, SafeMainTest.MOTION) != null && "true".equals(standIn.server.getState().info(StandIn.USER, SafeMainTest.MOTION).get("WeChatAlarmEnable"));
			}
		});

		alert.findViewById(R.id.btn_add).performClick();
		// btn_add only records an intent; its isNew flag is true here, unlike the intent built by
		// hand in existingWindowIsDeleted.
		Intent next = shadowOf(alert).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("isNew", false));
		// The editor is built from the recorded intent, since Robolectric does not start it.
		final Activity time = Robolectric.buildActivity(Safe_AlertTimeActivity.class, next).setup().get();
		time.findViewById(R.id.btn_save).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// Each poll advances the main looper by 200 ms so posted or delayed work that
				// finishes the editor can run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return time.isFinishing();
			}
		});
		List<AlarmConfig> stored = stored(standIn, SafeMainTest.MOTION);
		// The new window is appended at index 1, after the sensor's existing window.
		assertEquals(2, stored.size());
		assertEquals(((TextView) time.findViewById(R.id.txt_start)).getText().toString().length(), stored.get(1).getStart().length());

		// Hands the editor's result intent to the alert screen, and after that its list shows two
		// rows.
		shadowOf(alert).receiveResult(next, Activity.RESULT_OK, shadowOf(time).getResultIntent());
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void aWindowTheServerRefusesOrCannotGetClosesTheWaitAndLeavesTheSensorAsItWas() throws Exception {
		SafeDevice sensor = device(SafeMainTest.MOTION);
		// The group is changed on the app's SafeDevice object; with group G9 the test expects the
		// save to be refused with "Save failed".
		sensor.setGroupid("G9");
		// Extras for a new window with empty start and end.
		Intent add = new Intent().putExtra("device_id", SafeMainTest.MOTION).putExtra("start", "").putExtra("end", "").putExtra("isNew", true);
		Activity time = Robolectric.buildActivity(Safe_AlertTimeActivity.class, add).setup().get();
		time.findViewById(R.id.btn_save).performClick();
		// The dialog shown right after the click is taken as the wait dialog, and it must be
		// closed once the failure toast appears.
		final Dialog wait = ShadowDialog.getLatestDialog();
		await(() -> "Save failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());

		// Counted after the refused save, so the last check shows that the unreachable case adds
		// no window either.
		int windows = sensor.getAlarmconfig().size();
		// The app's socket is closed with close tag 0 and the server is stopped, so the next save
		// cannot reach any server.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		standIn.server.stop();
		time.findViewById(R.id.btn_save).performClick();
		// There is no await: the er0 toast is expected at once, during the click.
		assertEquals(time.getString(R.string.er0), ShadowToast.getTextOfLatestToast());
		assertEquals(windows, sensor.getAlarmconfig().size());
	}

	@Test
	public void existingWindowIsDeleted() throws Exception {
		List<AlarmConfig> configs = device(SafeMainTest.MOTION).getAlarmconfig();
		// Opens the editor on the sensor's first stored window, at position 0 with isNew false.
		Intent intent = new Intent().putExtra("device_id", SafeMainTest.MOTION).putExtra("start", configs.get(0).getStart())
				.putExtra("end", configs.get(0).getEnd()).putExtra("isNew", false).putExtra("position", 0);
		final Activity time = Robolectric.buildActivity(Safe_AlertTimeActivity.class, intent).setup().get();
		standIn.listen();
		// In the editor, btn_cancel asks to delete the window; after confirming, the test waits
		// for arrived(19) and expects the server's list to be empty, so the sensor held exactly
		// one window.
		time.findViewById(R.id.btn_cancel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_enter).performClick();
		await(standIn.arrived(19));
		assertEquals(0, stored(standIn, SafeMainTest.MOTION).size());
	}

	@Test
	public void gasSensorHasNoAlarmWindows() throws Exception {
		Activity alert = open(Safe_AlertActivity.class, "00124B00011601", standIn);
		// For this sensor id the whole alarm-window section is hidden.
		assertEquals(View.GONE, alert.findViewById(R.id.layout_alert).getVisibility());
	}

	private static List<AlarmConfig> stored(StandIn standIn, String id) {
		return ((com.prirolia.protocol.object.device.SafeDevice) standIn.server.getState().device(StandIn.USER, id)).getAlarmconfig();
	}
}
