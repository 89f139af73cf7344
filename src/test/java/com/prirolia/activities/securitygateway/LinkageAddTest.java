/*
 * Tests adding a linkage to the gateway, starting from the linkage list that setUp opens and waits
 * to show the server's two linkages. The first test goes the full way: add screen, condition
 * picker, the picker's result handed back through back, then completion, and it checks the linkage
 * stored on the server. The second gives the add screen a list with every keycode taken and checks
 * that the server's list does not change. tearDown empties the static GlobalData.rooms list so
 * rooms do not carry into the next test.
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

/** Adding a linkage from the linkage list, as the app goes. */
@RunWith(RobolectricTestRunner.class)
public class LinkageAddTest {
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
	public void newLinkageTakesTheLowestFreeKeycode() throws Exception {
		list.findViewById(R.id.img_add).performClick();
		// The add screen is started from the intent the list recorded, through start so that back
		// can later pause and resume it.
		ActivityController<SecurityGateWay_AddActivity> adding = start(SecurityGateWay_AddActivity.class, shadowOf(list).getNextStartedActivity(), standIn);
		Activity add = adding.get();
		add.findViewById(R.id.layout_condition).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		// The picker is built from the recorded intent without start, since its result is handed
		// back by hand.
		Activity condition = Robolectric.buildActivity(SecurityGateWay_EditConditionActivity.class, pick).setup().get();
		RecyclerView sensors = (RecyclerView) condition.findViewById(R.id.recyclerView);
		// Laid out so getChildAt(0) exists; the first sensor row is chosen.
		sensors.measure(0, 0);
		sensors.layout(0, 0, 480, 800);
		sensors.getChildAt(0).findViewById(R.id.layout).performClick();
		// btn_open picks the choice in the dialog and btn_confirm confirms it, before the picker's
		// result is handed to the add screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		back(adding, pick, condition, standIn);

		((EditText) add.findViewById(R.id.edit_name)).setText("Door at night");
		add.findViewById(R.id.btn_complete).performClick();
		// finished idles the looper between polls until the add screen closes.
		await(finished(add));
		// keycodes 1 and 3 are taken: 2 is the lowest free one
		TriggerLinkageInfo made = linkage(standIn, 2);
		assertEquals("Door at night", made.getName());
		// The stored condition carries the chosen sensor's serial and hex code.
		assertEquals("1A5254000001", made.getCondition().getSn());
		assertEquals("00C800", made.getCondition().getHexcode());
	}

	@Test
	public void nothingIsSentWhenAllKeycodesAreTaken() throws Exception {
		ArrayList<TriggerLinkageInfo> full = new ArrayList<TriggerLinkageInfo>();
		// Keycodes 1 to 32 are all taken in this list.
		for (int i = 1; i <= 32; i++) {
			full.add(new TriggerLinkageInfo(i, "L" + i, null, new ArrayList<ActionLinkage>()));
		}
		list.findViewById(R.id.img_add).performClick();
		// putExtra on the same key replaces any linkage list the linkage screen put there.
		Intent intent = shadowOf(list).getNextStartedActivity().putExtra("linkageInfoList", full);
		// Opened with open, not start, because no result comes back through back later.
		SecurityGateWay_AddActivity add = open(SecurityGateWay_AddActivity.class, intent, standIn);
		// The condition is given by calling onActivityResult directly with request code 1, without
		// going through the picker screen.
		add.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SafeCondition",
				new com.prirolia.protocol.object.SafeCondition("1A5254000001", "Door sensor", 6, "C8")));
		((EditText) add.findViewById(R.id.edit_name)).setText("One too many");
		add.findViewById(R.id.btn_complete).performClick();
		// No request is expected, so there is nothing to await; the looper is idled a fixed two
		// seconds before checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The server still has only its two original linkages.
		assertEquals(2, standIn.server.getState().linkages(StandIn.USER, GATEWAY).size());
	}
}
