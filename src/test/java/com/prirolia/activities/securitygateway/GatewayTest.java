/*
 * Tests the security gateway's home screen and its linkage list, and holds the static helpers that
 * LinkageAddTest and LinkageEditTest import. open and start build a screen while holding the
 * StandIn server state's monitor and call listen before releasing it. The shows, count and
 * finished conditions are then polled with await. Assertions read the gateway's devdata and
 * linkage list back from server state. back follows the Android order for returning to a screen:
 * pause, deliver the result, then resume.
 */
package com.prirolia.activities.securitygateway;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.protocol.object.TriggerLinkageInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The security gateway's home screen and linkage list, started as the device list starts them. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
	/**
	 * Gateway device id, shared with the linkage tests through static import.
	 */
	static final String GATEWAY = "00124B00011D01";
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/** Starts a screen while the server waits, so replies to its first requests find it joined. */
	static <T extends Activity> T open(Class<T> screen, Intent intent, StandIn standIn) {
		// setup runs onCreate through onResume while this monitor is held, and listen is called
		// before the monitor is released.
		synchronized (standIn.server.getState()) {
			T a = Robolectric.buildActivity(screen, intent).setup().get();
			standIn.listen();
			return a;
		}
	}

	/**
	 * Polls a view for an exact text match; the cast fails if id is not a TextView.
	 */
	static StandIn.Condition shows(final Activity a, final int id, final String text) {
		return new StandIn.Condition() {
			public boolean met() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		};
	}

	@Test
	public void armsAndDisarms() throws Exception {
		Activity home = open(SecurityGateWay_MainActivity.class, new Intent().putExtra("device_id", GATEWAY), standIn);
		// The screen is expected to show the disarmed label once the server's first reply arrives.
		await(shows(home, R.id.txt_state, string(R.string.security_not_started)));
		assertEquals("Security gateway", ((TextView) home.findViewById(R.id.txt_title)).getText().toString());

		home.findViewById(R.id.img_organize_defence).performClick();
		// Arming must change both the label and the devdata the server stores for the gateway.
		await(shows(home, R.id.txt_state, string(R.string.security_defense)));
		assertEquals("000140", ((TranDevice) standIn.server.getState().device(StandIn.USER, GATEWAY)).getDevdata());

		home.findViewById(R.id.img_disarm_defence).performClick();
		await(shows(home, R.id.txt_state, string(R.string.security_not_started)));
		assertEquals("000100", ((TranDevice) standIn.server.getState().device(StandIn.USER, GATEWAY)).getDevdata());
	}

	@Test
	public void linkagesAreListedRenamedAndDeleted() throws Exception {
		Activity list = open(SecurityGateWay_LinkageListActivity.class, new Intent().putExtra("device_id", GATEWAY), standIn);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
		// The server starts with two linkages for the gateway.
		await(count(rows, 2));

		// rename the first
		choose(rows, 0, 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_name)).setText("Front door");
		// Confirms the rename, then waits until the server's first linkage has the new name.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return "Front door".equals(stored().get(0).getName());
			}
		});

		// delete the second (it has no actions)
		choose(rows, 1, 1);
		// After the second linkage is deleted, the one left on the server has keycode 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(count(rows, 1));
		assertEquals(1, stored().size());
		assertEquals(1, stored().get(0).getKeycode());
		// the first has an action: it is not deleted
		choose(rows, 0, 1);
		// Choosing delete on a linkage that has an action shows the tip107 message in place of the
		// delete confirm.
		assertEquals(string(R.string.tip107), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
	}

	/**
	 * Long-presses a row to open its choice dialog and picks an entry by index; in these tests 0
	 * is rename and 1 is delete. The RecyclerView is measured and laid out first so
	 * getChildAt(row) finds a view, which means only rows that fit in 480x800 can be chosen.
	 */
	private void choose(RecyclerView rows, int row, int choice) {
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		rows.getChildAt(row).findViewById(R.id.layout).performLongClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// performItemClick with a null view still calls the list's item click listener with the
		// position and id.
		choices.performItemClick(null, choice, choice);
	}

	/**
	 * Reads the server's linkage list, not the screen's.
	 */
	private List<TriggerLinkageInfo> stored() {
		return standIn.server.getState().linkages(StandIn.USER, GATEWAY);
	}

	/**
	 * Polls until the adapter holds exactly n items.
	 */
	static StandIn.Condition count(final RecyclerView rows, final int n) {
		return new StandIn.Condition() {
			public boolean met() {
				return rows.getAdapter().getItemCount() == n;
			}
		};
	}

	/**
	 * Resolves a string resource through the running application.
	 */
	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Same locking as open, but returns the controller so a test can later pause and resume the
	 * screen through back.
	 */
	static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent, StandIn standIn) {
		synchronized (standIn.server.getState()) {
			ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
			standIn.listen();
			return c;
		}
	}

	/** Back on a screen from the one it started: its result, then onResume joins it again. */
	static void back(ActivityController<? extends Activity> to, Intent started, Activity from, StandIn standIn) {
		// Pausing first means the result lands between onPause and onResume, which is when Android
		// delivers it on a device.
		to.pause();
		shadowOf(to.get()).receiveResult(started, Activity.RESULT_OK, shadowOf(from).getResultIntent());
		to.resume();
		standIn.listen();
	}

	/**
	 * Searches the server's list by keycode and returns null when nothing matches, so a caller
	 * that uses the result fails with a NullPointerException, not an assertion.
	 */
	static TriggerLinkageInfo linkage(StandIn standIn, int keycode) {
		for (TriggerLinkageInfo info : standIn.server.getState().linkages(StandIn.USER, GATEWAY)) {
			if (info.getKeycode() == keycode) {
				return info;
			}
		}
		return null;
	}

	static StandIn.Condition finished(final Activity a) {
		return new StandIn.Condition() {
			public boolean met() {
				// Idles the main looper 200 ms on each poll so posted or delayed work can run
				// before isFinishing is checked.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return a.isFinishing();
			}
		};
	}
}
