/*
 * Tests one light's timer list, opened with its device_id extra, against the StandIn server, which
 * holds one timer for that light; setUp waits for that row. The first test reads the row's texts,
 * disables the timer and deletes it, then waits for the server and then the list to agree. The
 * second checks the intents the list records for a new timer and for the stored one, without
 * starting the editor.
 */
package com.prirolia.activities.timer;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.activities.other.Timer_CommonActivity;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The timer list of one device, started as a device screen starts it (extra device_id). */
@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {
	/**
	 * Device id of the light whose timers are listed.
	 */
	private static final String LIGHT = "00124B00010401";
	private final StandIn standIn = new StandIn();
	private TimerActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		activity = Robolectric.buildActivity(TimerActivity.class, new Intent().putExtra("device_id", LIGHT)).setup().get();
		list = (ListView) activity.findViewById(R.id.listView);
		// Waits until the list shows the server's one timer.
		await(new StandIn.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 1;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private View row() {
		// Asks the adapter for a new view with no convertView, so each call binds the current data
		// into a fresh row.
		return list.getAdapter().getView(0, null, list);
	}

	private List<TimerInfo> stored() {
		return standIn.server.getState().timers(StandIn.USER, LIGHT);
	}

	@Test
	public void listsSwitchesOffAndDeletesTheDeviceTimer() throws Exception {
		View row = row();
		assertEquals("07:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("Mon Tue Wed Thu Fri", ((TextView) row.findViewById(R.id.tv_days)).getText().toString());
		// The stored timer shows as 07:30 on weekdays and switches the device on.
		assertEquals("Device:On", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

		((CompoundButton) row.findViewById(R.id.cb_enable)).setChecked(false);
		// Unchecking the box must reach the server as a disabled schedule.
		await(new StandIn.Condition() {
			public boolean met() {
				return !stored().get(0).getSchedinfo().isEnabled();
			}
		});

		// A fresh row is bound, so the delete acts on the data as it stands after the change.
		row().findViewById(R.id.btn_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirms the delete in the dialog.
		dialog.findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return stored().isEmpty();
			}
		});
		// The list is awaited on its own after the server is empty, since it only updates after
		// the server's reply.
		await(new StandIn.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 0;
			}
		});
		// With no timers left, the empty-text view is shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
	}

	@Test
	public void opensTheEditorForNewAndStoredTimers() {
		activity.findViewById(R.id.img_add).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(Timer_CommonActivity.class.getName(), add.getComponent().getClassName());
		// The add intent targets Timer_CommonActivity with isNew true and the light's id.
		assertTrue(add.getBooleanExtra("isNew", false));
		assertEquals(LIGHT, add.getStringExtra("device_id"));

		// Clicking the row records an edit intent with isNew false that carries the stored
		// TimerInfo, whose schedule id is T0401A.
		row().performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertFalse(edit.getBooleanExtra("isNew", true));
		assertEquals("T0401A", ((TimerInfo) edit.getSerializableExtra("TimerInfo")).getSchedinfo().getId());
	}
}
