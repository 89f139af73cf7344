/*
 * Exercises the several-way switch screen for one device against the StandIn server. Setup opens
 * the screen and waits until the way names sent back by the server have reached the RecyclerView
 * rows. Tests then click a row's switch, a row's name or the pairing button, and poll the server
 * state for the result. Rows are looked up only after the list has been measured and laid out at a
 * fixed size, so the layout manager holds views for the asked positions.
 */
package com.prirolia.activities.road;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A two-way wall switch (type 3): per-way on/off, way names (CMD66/67), pairing one way. */
@RunWith(RobolectricTestRunner.class)
public class RoadManyActivityTest {

	private static final String ID = "00124B00010301";
	private final StandIn standIn = new StandIn();
	private RoadManyActivity screen;
	private RecyclerView list;

	@Before
	public void open() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoadManyActivity.class);
		intent.putExtra("device_id", ID);
		screen = Robolectric.buildActivity(RoadManyActivity.class, intent).setup().get();
		list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		// the names the server keeps (Way0) come back with CMD67
		await(new StandIn.Condition() {
			public boolean met() {
				// name(0) is null until the row exists, which "Hall".equals handles without
				// throwing.
				return "Hall".equals(name(0));
			}
		});
		// The second way has no stored name, so it shows the way_name format filled with 2, its
		// one-based number.
		assertEquals(screen.getString(R.string.way_name, 2), name(1));
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	/**
	 * Measuring and laying out on each call binds pending adapter changes before
	 * findViewByPosition, which gives null for a position without a view.
	 */
	private View row(int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getLayoutManager().findViewByPosition(i);
	}

	/**
	 * Null while the row is not laid out, so polling conditions can call this early.
	 */
	private String name(int i) {
		View row = row(i);
		return row == null ? null : ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
	}

	/**
	 * Reads the device as the server holds it now, not the app's copy.
	 */
	private Device stored() {
		return standIn.server.getState().device(StandIn.USER, ID);
	}

	@Test
	public void switchFirstWay() throws Exception {
		row(0).findViewById(R.id.img_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return stored().getPower().get(0).isOn();
			}
		});
		// Both ways are expected on after the click on row 0, and the row's switch image then
		// shows the first way as selected.
		assertTrue(stored().getPower().get(1).isOn());
		assertTrue(row(0).findViewById(R.id.img_switch).isSelected());
	}

	@Test
	public void renameSecondWay() throws Exception {
		row(1).findViewById(R.id.txt_name).performClick();
		// Clicking a name opens an AlertDialog with an edit_name field, and its positive button
		// sends the new name.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText("Porch");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return "Porch".equals(name(1));
			}
		});
		// The first way keeps Hall, so the rename touches only the way that was clicked.
		assertEquals("Hall", name(0));
	}

	@Test
	public void pairSecondWayWithItsMask() throws Exception {
		screen.findViewById(R.id.img_remote_control).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView ways = (ListView) dialog.findViewById(R.id.listView);
		// nothing chosen: OK does nothing
		dialog.findViewById(R.id.btn_enter).performClick();
		assertTrue(dialog.isShowing());
		// getView builds the adapter's row 1 directly, and clicking its layout_root picks the
		// second way.
		ways.getAdapter().getView(1, null, ways).findViewById(R.id.layout_root).performClick();
		dialog.findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// pairing returns null until the server has received the pairing request.
				return standIn.server.getState().pairing(StandIn.USER, ID) != null;
			}
		});
		// the first way is the top bit: the second is 0x40
		assertEquals(0x40, standIn.server.getState().pairing(StandIn.USER, ID).intValue());
		// Once a way is chosen and confirmed, the dialog closes.
		assertFalse(dialog.isShowing());
	}
}
