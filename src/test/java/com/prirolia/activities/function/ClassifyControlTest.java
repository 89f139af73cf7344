/*
 * Drives classified control from the functions tab through to a group of lamps. A bare
 * FragmentActivity hosts FunctionFragment, and its classify entry gives the intent that builds
 * ClassifyControlActivity. In the filter dialog the first row is ticked in both the room list and
 * the type list. The test then finds the group row named "C灯" and opens its control screen, which
 * must be AnynetLight_C_Activity. Switching that screen on must power the server's stored lamp.
 * Setup rebuilds GlobalData.rooms from the loaded room groups, and teardown clears it with the
 * filter's selections, because these lists are static and would carry over into the next test.
 */
package com.prirolia.activities.function;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.function.control.AnynetLight_C_Activity;
import com.prirolia.bean.Room;
import com.prirolia.fragment.FunctionFragment;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Classified control: filter the devices by rooms and types, then switch a group of lamps. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyControlTest {
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// Cleared first, so that rebuilding from roomInfoMap cannot leave duplicate rooms.
		GlobalData.rooms.clear();
		for (GroupInfo g : GlobalData.roomInfoMap.values()) {
			// One Room per loaded room group, taking its sort index, group id and name.
			GlobalData.rooms.add(new Room(0, g.getSortidx(), g.getGroupid(), g.getName(), null, false));
		}
	}

	@After
	public void tearDown() throws Exception {
		GlobalData.rooms.clear();
		// The ticked rooms and types live on GlobalData.filterBean and outlast the screen, so they
		// are emptied here.
		GlobalData.filterBean.getRoomList().clear();
		GlobalData.filterBean.getTypes().clear();
		standIn.stop();
	}

	/**
	 * A RecyclerView creates its child rows only during layout, so without this getChildAt finds
	 * nothing.
	 */
	private static RecyclerView laidOut(View list) {
		list.measure(0, 0);
		// Only rows that fit in 480 × 800 px are created and can be searched.
		list.layout(0, 0, 480, 800);
		return (RecyclerView) list;
	}

	@Test
	public void allLampsOfAFilteredGroupSwitchTogether() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FunctionFragment()).commitNow();
		main.findViewById(R.id.layout_classify_control).performClick();
		final ClassifyControlActivity screen = (ClassifyControlActivity) Robolectric
				.buildActivity(ClassifyControlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// Filter: every room, every type ("All" heads both lists).
		screen.findViewById(R.id.tv_filter_btn).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		RecyclerView choices = laidOut(filter.findViewById(R.id.lv_list));
		choices.getChildAt(0).findViewById(R.id.iv_check).performClick();
		filter.findViewById(R.id.tv_type).performClick();
		// Switching to the type tab refills the same list, so it is laid out again before row 0 is
		// used.
		choices = laidOut(choices);
		choices.getChildAt(0).findViewById(R.id.iv_check).performClick();
		filter.findViewById(R.id.txt_confirm).performClick();

		final RecyclerView groups = (RecyclerView) screen.findViewById(R.id.lv_filter);
		await(new StandIn.Condition() {
			public boolean met() {
				// The groups come back asynchronously after the filter is confirmed, so the test
				// waits for at least one.
				return groups.getAdapter().getItemCount() > 0;
			}
		});
		// The dimmable lamps' group (type 4: the ceiling light).
		laidOut(groups);
		// Stays null if no laid-out row is named "C灯", and the click below then fails.
		View dimmable = null;
		for (int i = 0; i < groups.getChildCount(); i++) {
			if ("C灯".equals(((TextView) groups.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
				dimmable = groups.getChildAt(i);
			}
		}
		dimmable.findViewById(R.id.tv_control).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The group's control button must start the C light's group screen.
		assertEquals(AnynetLight_C_Activity.class.getName(), next.getComponent().getClassName());

		AnynetLight_C_Activity lamps = Robolectric.buildActivity(AnynetLight_C_Activity.class, next).setup().get();
		lamps.findViewById(R.id.img_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// Holds once the server's copy of the lamp reports power, which shows the group
				// command reached it.
				return standIn.server.getState().device(StandIn.USER, "00124B00010401").isPower();
			}
		});
	}
}
