/*
 * Robolectric tests of room and device screens against the StandIn server, each run after
 * loginAndLoad and StandIn.listRooms. addRoom checks that a duplicate name is refused by toast and
 * that a new name then reaches GlobalData.roomInfoMap. renameRoom drives RoomMsgActivity through
 * Modify_NameActivity and hands the name screen's result back by hand. addSensorByItsCode checks
 * that one code is refused, and that another opens Add_SafeDeviceActivity and ends as a server
 * device under the gateway in room G1.
 */
package com.prirolia.activities.other;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;


/**
 * Rooms, and adding a device by its code, each started as the home tab
 * starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsAndDevicesTest {

	private final StandIn standIn = new StandIn();

	@Before
	public void start() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// listRooms runs after the load; renameRoom then reads room G2 straight from
		// GlobalData.roomHashMap.
		StandIn.listRooms();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	@Test
	public void addRoom() throws Exception {
		Activity screen = Robolectric.buildActivity(Add_RoomActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.add_room_et_roomname)).setText("Living room");
		screen.findViewById(R.id.tv_save).performClick();
		// The first save only toasts, as Living room is taken; the second name, Kitchen, is sent.
		assertEquals(screen.getString(R.string.room_existence), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.add_room_et_roomname)).setText("Kitchen");
		screen.findViewById(R.id.tv_save).performClick();
		// The wait searches the app's GlobalData.roomInfoMap through room, not the server, so it
		// ends only once the app has the new room too.
		await(new StandIn.Condition() {
			public boolean met() {
				return room("Kitchen") != null;
			}
		});
	}

	@Test
	public void renameRoom() throws Exception {
		// the home tab gives each room its name and picture before it opens the room's page
		GlobalData.roomHashMap.get("G2").setRoomName("Bedroom");
		GlobalData.roomHashMap.get("G2").setResId(R.drawable.img_room_living);
		// roomId G2 selects the entry whose name and picture were just set on the shared map.
		Activity screen = Robolectric.buildActivity(RoomMsgActivity.class, new Intent().putExtra("roomId", "G2")).setup().get();
		screen.findViewById(R.id.modify_room_name).performClick();
		// Robolectric records started activities without running them. The test builds
		// Modify_NameActivity from the recorded intent, then passes its result code and intent
		// back to the room screen with receiveResult, as onActivityResult would get them.
		Intent asked = shadowOf(screen).getNextStartedActivity();
		Activity name = Robolectric.buildActivity(Modify_NameActivity.class, asked).setup().get();
		((EditText) name.findViewById(R.id.et_name)).setText("Guest room");
		name.findViewById(R.id.tv_save).performClick();
		shadowOf(screen).receiveResult(asked, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		// The room page's own save sends the name; the wait looks for group G2 under the new name
		// on the server.
		screen.findViewById(R.id.tv_save).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				for (GroupInfo group : standIn.server.getState().rooms(StandIn.USER)) {
					if ("G2".equals(group.getGroupid()) && "Guest room".equals(group.getName())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void addSensorByItsCode() throws Exception {
		Activity input = Robolectric.buildActivity(Add_InputDeviceActivity.class, new Intent().putExtra("roomId", "G1")).setup().get();
		((EditText) input.findViewById(R.id.input_sn)).setText("ZZ123456789012-123");
		input.findViewById(R.id.tv_save).performClick();
		// The first code only gives a toast. The second opens Add_SafeDeviceActivity, and the
		// server then stores the device under the part of the code before its first dash.
		assertEquals(input.getString(R.string.input_device_sn_or_uid), ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.input_sn)).setText("1A5254000102A1-001-0001");
		input.findViewById(R.id.tv_save).performClick();
		Intent next = shadowOf(input).getNextStartedActivity();
		assertEquals(Add_SafeDeviceActivity.class.getName(), next.getComponent().getClassName());
		Activity add = Robolectric.buildActivity(Add_SafeDeviceActivity.class, next).setup().get();
		add.findViewById(R.id.btn_device_control_add).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().device(StandIn.USER, "1A5254000102A1") != null;
			}
		});
		Device sensor = standIn.server.getState().device(StandIn.USER, "1A5254000102A1");
		// The stored device hangs under the gateway 00124B00011D01 and in G1, the roomId given to
		// the input screen.
		assertEquals("00124B00011D01", sensor.getPid());
		assertEquals("G1", sensor.getGroupid());
	}

	/**
	 * Returns the first room in GlobalData.roomInfoMap whose name equals the given one exactly, or
	 * null if none does.
	 */
	private static GroupInfo room(String name) {
		for (GroupInfo group : GlobalData.roomInfoMap.values()) {
			if (name.equals(group.getName())) {
				return group;
			}
		}
		return null;
	}
}
