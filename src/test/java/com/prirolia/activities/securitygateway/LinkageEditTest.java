/*
 * Tests editing the gateway's first linkage: adding an action from the add-device screen, removing
 * an action by long press, and renaming through the popup menu. The test first fills the static
 * GlobalData.rooms from the loaded devices before the add-device screen, with its ViewPager, is
 * opened, and tearDown empties it again. Screens are chained by hand: each recorded intent is
 * started with open or start, and the add-device screen's result returns through back. Each step
 * is checked against the linkage with keycode 1 in server state.
 */
package com.prirolia.activities.securitygateway;

import static com.prirolia.activities.securitygateway.GatewayTest.GATEWAY;
import static com.prirolia.activities.securitygateway.GatewayTest.count;
import static com.prirolia.activities.securitygateway.GatewayTest.back;
import static com.prirolia.activities.securitygateway.GatewayTest.finished;
import static com.prirolia.activities.securitygateway.GatewayTest.linkage;
import static com.prirolia.activities.securitygateway.GatewayTest.open;
import static com.prirolia.activities.securitygateway.GatewayTest.start;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.TriggerLinkageInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Editing a linkage's actions and name, from the linkage list as the app goes. */
@RunWith(RobolectricTestRunner.class)
public class LinkageEditTest {
	private final StandIn standIn = new StandIn();
	/**
	 * The linkage list screen and its RecyclerView, set in setUp for each test.
	 */
	private Activity list;
	private RecyclerView rows;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		list = open(SecurityGateWay_LinkageListActivity.class, new Intent().putExtra("device_id", GATEWAY), standIn);
		rows = (RecyclerView) list.findViewById(R.id.recyclerView);
		// Every test starts with both server linkages shown.
		await(count(rows, 2));
	}

	@After
	public void tearDown() throws Exception {
		GlobalData.rooms.clear();
		standIn.stop();
	}

	@Test
	public void actionIsAddedAndRemovedAndLinkageRenamed() throws Exception {
		// Builds one Room for each of groups G1 and G2 with the devices whose group id matches;
		// the room name comes from roomInfoMap, which must hold both groups or this throws a
		// NullPointerException.
		for (String g : new String[] { "G1", "G2" }) {
			List<Device> devices = new ArrayList<Device>();
			for (Device d : GlobalData.getInfos()) {
				if (g.equals(d.getGroupid())) {
					devices.add(d);
				}
			}
			GlobalData.rooms.add(new Room(0, 0, g, GlobalData.roomInfoMap.get(g).getName(), devices, false));
		}
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		// Clicking the first row opens the editor for the linkage with keycode 1.
		rows.getChildAt(0).findViewById(R.id.layout).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActivityController<SecurityGateWay_EditLinkageActivity> editing = start(SecurityGateWay_EditLinkageActivity.class, intent, standIn);
		SecurityGateWay_EditLinkageActivity edit = editing.get();
		RecyclerView actions = (RecyclerView) edit.findViewById(R.id.recyclerView);
		// That linkage starts with one action.
		await(count(actions, 1));

		// add: the living room's page lists the scene devices not yet in the linkage
		edit.findViewById(R.id.img_add).performClick();
		Intent adding = shadowOf(edit).getNextStartedActivity();
		Activity pick = open(SecurityGateWayAddDeviceActivity.class, adding, standIn);
		ViewPager pages = (ViewPager) pick.findViewById(R.id.viewPager);
		// The device list is taken from the pager's child 0.
		ListView devices = (ListView) pages.getChildAt(0).findViewById(R.id.listView);
		devices.measure(0, 0);
		devices.layout(0, 0, 480, 800);
		// The first listed device is chosen, then btn_open and btn_confirm set and confirm its
		// state in the dialogs.
		devices.getChildAt(0).findViewById(R.id.layout_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		await(finished(pick));
		// No await follows back, so the editor must already have stored the new action on the
		// server by the time back returns.
		back(editing, adding, pick, standIn);
		List<ActionLinkage> stored = linkage(standIn, 1).getActionlist();
		assertEquals(2, stored.size());
		// The new action is appended at index 1 with the picked device's serial and control code.
		assertEquals("00124B00010F01", stored.get(1).getSn());
		assertEquals("028080", stored.get(1).getControlcode());

		// remove the first action
		actions.measure(0, 0);
		// Laid out again so getChildAt(0) returns the first action row.
		actions.layout(0, 0, 480, 800);
		actions.getChildAt(0).findViewById(R.id.layout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return linkage(standIn, 1).getActionlist().size() == 1;
			}
		});
		// The action left is the one just added.
		assertEquals("00124B00010F01", linkage(standIn, 1).getActionlist().get(0).getSn());

		// rename
		edit.findViewById(R.id.img_more).performClick();
		// img_more shows a PopupWindow, which is taken from the application's shadow.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.layout_rename).performClick();
		// The rename entry records an intent for the name screen, which is opened from it here.
		Activity name = open(SecurityGateWay_ModifyNameActivity.class, shadowOf(edit).getNextStartedActivity(), standIn);
		((EditText) name.findViewById(R.id.edit_modify_name)).setText("Door opened at night");
		name.findViewById(R.id.tv_save).performClick();
		await(finished(name));
		// The new name is read back from the server's linkage.
		assertEquals("Door opened at night", linkage(standIn, 1).getName());
	}
}
