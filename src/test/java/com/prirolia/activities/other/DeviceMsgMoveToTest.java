/*
 * Covers the device info page for LIGHT and the move-to-room list it opens. The first test reads
 * the name and room and moves the light to Bedroom. It then checks the server's record, and checks
 * that the info page shows the new room after a pause and resume. The second test appends a room,
 * G9, to the app's list only and picks it. It checks that the screen still closes while the server
 * keeps the light in G1. Both tests depend on GlobalData.rooms, a static list that setUp rebuilds
 * and tearDown clears.
 */
package com.prirolia.activities.other;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The device info page and the move-to-room list, started as a device screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMsgMoveToTest {
	private static final String LIGHT = "00124B00010401";
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// The main screen keeps the rooms in GlobalData.rooms; built here from the loaded groups.
		GlobalData.rooms.clear();
		for (GroupInfo g : GlobalData.roomInfoMap.values()) {
			GlobalData.rooms.add(new Room(0, g.getSortidx(), g.getGroupid(), g.getName(), null, false));
		}
	}

	@After
	public void tearDown() throws Exception {
		// Cleared before stopping, so the "Attic" room added by the second test does not reach
		// later tests.
		GlobalData.rooms.clear();
		standIn.stop();
	}

	@Test
	public void infoShowsDeviceAndMovesItToAnotherRoom() throws Exception {
		ActivityController<Device_MsgActivity> msg = Robolectric.buildActivity(Device_MsgActivity.class,
				new Intent().putExtra("device_id", LIGHT)).setup();
		Device_MsgActivity info = msg.get();
		assertEquals("Ceiling light", ((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
		assertEquals("Living room", ((TextView) info.findViewById(R.id.txt_room_name)).getText().toString());

		info.findViewById(R.id.layout_room).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(Device_MoveToActivity.class.getName(), next.getComponent().getClassName());

		Device_MoveToActivity move = Robolectric.buildActivity(Device_MoveToActivity.class, next).setup().get();
		assertEquals("Ceiling light", ((TextView) move.findViewById(R.id.txt_device_name)).getText().toString());
		RecyclerView list = (RecyclerView) move.findViewById(R.id.recyclerView);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// The Bedroom row is found by its text, since row order follows roomInfoMap. If no row
		// matches, bedroom stays -1, getChildAt returns null and the click fails.
		int bedroom = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			if ("Bedroom".equals(((TextView) list.getChildAt(i).findViewById(R.id.txt_room_name)).getText().toString())) {
				bedroom = i;
			}
		}
		// The click goes to the row's inner layout view, not to the row itself.
		list.getChildAt(bedroom).findViewById(R.id.layout).performClick();
		move.findViewById(R.id.btn_ok).performClick();
		await(finished(move));

		Device stored = standIn.server.getState().device(StandIn.USER, LIGHT);
		assertEquals("G2", stored.getGroupid());
		assertEquals("Bedroom", stored.getPlace());
		// The list's copy follows the reply, and the info page shows it when it comes back.
		msg.pause().resume();
		assertEquals("Bedroom", ((TextView) info.findViewById(R.id.txt_room_name)).getText().toString());
	}

	private static StandIn.Condition finished(final Device_MoveToActivity move) {
		return new StandIn.Condition() {
			public boolean met() {
				// The screen closes 500 ms after the reply: let the clock run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// Each poll advances the clock 100 ms, so the delayed close eventually runs.
				return move.isFinishing();
			}
		};
	}

	@Test
	public void moveFailsWhenTheRoomIsGone() throws Exception {
		// Here the move screen gets the Device itself under "device", not an id.
		Device device = null;
		for (Device d : GlobalData.getInfos()) {
			if (d.getId().equals(LIGHT)) {
				device = d;
			}
		}
		// G9 exists only in the app's room list. The test takes the last row to be this appended
		// room.
		GlobalData.rooms.add(new Room(0, 9, "G9", "Attic", null, false));
		Device_MoveToActivity move = Robolectric.buildActivity(Device_MoveToActivity.class,
				new Intent().putExtra("device", device)).setup().get();
		RecyclerView list = (RecyclerView) move.findViewById(R.id.recyclerView);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.layout).performClick();
		move.findViewById(R.id.btn_ok).performClick();
		await(finished(move));
		// The move does not take effect, yet the screen still closes, so only the server record
		// shows the result.
		assertEquals("G1", standIn.server.getState().device(StandIn.USER, LIGHT).getGroupid());
	}
}
