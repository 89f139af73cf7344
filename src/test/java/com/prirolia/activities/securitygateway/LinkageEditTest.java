package com.prirolia.activities.securitygateway;

import static com.prirolia.activities.securitygateway.GatewayTest.GATEWAY;
import static com.prirolia.activities.securitygateway.GatewayTest.count;
import static com.prirolia.activities.securitygateway.GatewayTest.open;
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

/** Adding a linkage and editing its actions and name, from the linkage list as the app goes. */
@RunWith(RobolectricTestRunner.class)
public class LinkageEditTest {
	private final StandIn standIn = new StandIn();
	private Activity list;
	private RecyclerView rows;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		list = open(SecurityGateWay_LinkageListActivity.class, new Intent().putExtra("device_id", GATEWAY), standIn);
		rows = (RecyclerView) list.findViewById(R.id.recyclerView);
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
		ActivityController<SecurityGateWay_AddActivity> adding = start(SecurityGateWay_AddActivity.class, shadowOf(list).getNextStartedActivity());
		Activity add = adding.get();
		add.findViewById(R.id.layout_condition).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		Activity condition = Robolectric.buildActivity(SecurityGateWay_EditConditionActivity.class, pick).setup().get();
		RecyclerView sensors = (RecyclerView) condition.findViewById(R.id.recyclerView);
		sensors.measure(0, 0);
		sensors.layout(0, 0, 480, 800);
		sensors.getChildAt(0).findViewById(R.id.layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		back(adding, pick, condition);

		((EditText) add.findViewById(R.id.edit_name)).setText("Door at night");
		add.findViewById(R.id.btn_complete).performClick();
		await(finished(add));
		// keycodes 1 and 3 are taken: 2 is the lowest free one
		TriggerLinkageInfo made = linkage(2);
		assertEquals("Door at night", made.getName());
		assertEquals("1A5254000001", made.getCondition().getSn());
		assertEquals("00C800", made.getCondition().getHexcode());
	}

	@Test
	public void nothingIsSentWhenAllKeycodesAreTaken() throws Exception {
		ArrayList<TriggerLinkageInfo> full = new ArrayList<TriggerLinkageInfo>();
		for (int i = 1; i <= 32; i++) {
			full.add(new TriggerLinkageInfo(i, "L" + i, null, new ArrayList<ActionLinkage>()));
		}
		list.findViewById(R.id.img_add).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity().putExtra("linkageInfoList", full);
		SecurityGateWay_AddActivity add = open(SecurityGateWay_AddActivity.class, intent, standIn);
		add.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SafeCondition",
				new com.prirolia.protocol.object.SafeCondition("1A5254000001", "Door sensor", 6, "C8")));
		((EditText) add.findViewById(R.id.edit_name)).setText("One too many");
		add.findViewById(R.id.btn_complete).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, standIn.server.getState().linkages(StandIn.USER, GATEWAY).size());
	}

	@Test
	public void actionIsAddedAndRemovedAndLinkageRenamed() throws Exception {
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
		rows.getChildAt(0).findViewById(R.id.layout).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActivityController<SecurityGateWay_EditLinkageActivity> editing = start(SecurityGateWay_EditLinkageActivity.class, intent);
		SecurityGateWay_EditLinkageActivity edit = editing.get();
		RecyclerView actions = (RecyclerView) edit.findViewById(R.id.recyclerView);
		await(count(actions, 1));

		// add: the living room's page lists the scene devices not yet in the linkage
		edit.findViewById(R.id.img_add).performClick();
		Intent adding = shadowOf(edit).getNextStartedActivity();
		Activity pick = open(SecurityGateWayAddDeviceActivity.class, adding, standIn);
		ViewPager pages = (ViewPager) pick.findViewById(R.id.viewPager);
		ListView devices = (ListView) pages.getChildAt(0).findViewById(R.id.listView);
		devices.measure(0, 0);
		devices.layout(0, 0, 480, 800);
		devices.getChildAt(0).findViewById(R.id.layout_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		await(finished(pick));
		back(editing, adding, pick);
		List<ActionLinkage> stored = linkage(1).getActionlist();
		assertEquals(2, stored.size());
		assertEquals("00124B00010F01", stored.get(1).getSn());
		assertEquals("028080", stored.get(1).getControlcode());

		// remove the first action
		actions.measure(0, 0);
		actions.layout(0, 0, 480, 800);
		actions.getChildAt(0).findViewById(R.id.layout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return linkage(1).getActionlist().size() == 1;
			}
		});
		assertEquals("00124B00010F01", linkage(1).getActionlist().get(0).getSn());

		// rename
		edit.findViewById(R.id.img_more).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.layout_rename).performClick();
		Activity name = open(SecurityGateWay_ModifyNameActivity.class, shadowOf(edit).getNextStartedActivity(), standIn);
		((EditText) name.findViewById(R.id.edit_modify_name)).setText("Door opened at night");
		name.findViewById(R.id.tv_save).performClick();
		await(finished(name));
		assertEquals("Door opened at night", linkage(1).getName());
	}

	private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		synchronized (standIn.server.getState()) {
			ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
			standIn.listen();
			return c;
		}
	}

	/** Back on a screen from the one it started: its result, then onResume joins it again. */
	private void back(ActivityController<? extends Activity> to, Intent started, Activity from) {
		to.pause();
		shadowOf(to.get()).receiveResult(started, Activity.RESULT_OK, shadowOf(from).getResultIntent());
		to.resume();
		standIn.listen();
	}

	private TriggerLinkageInfo linkage(int keycode) {
		for (TriggerLinkageInfo info : standIn.server.getState().linkages(StandIn.USER, GATEWAY)) {
			if (info.getKeycode() == keycode) {
				return info;
			}
		}
		return null;
	}

	private static StandIn.Condition finished(final Activity a) {
		return new StandIn.Condition() {
			public boolean met() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return a.isFinishing();
			}
		};
	}
}
