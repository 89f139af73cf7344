/*
 * Tests the scene list opened from the functions tab, with the StandIn's server as the store of
 * scenes. Setup logs in, waits for a kind-53 arrival, then builds SceneActivity from the intent
 * that the fragment's scene entry starts. row() lays the list out and finds a row by its shown
 * name. stored() reads the server's scene list fresh on each call. The tests run a scene, delete
 * one, check the order passed to the add screen, and reorder two scenes.
 */
package com.prirolia.activities.function;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.adapter.SenceAdapter;
import com.prirolia.fragment.FunctionFragment;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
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

/** The scene list, opened from the functions tab: run, delete and sort scenes. */
@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {
	private final StandIn standIn = new StandIn();
	private SceneActivity screen;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// The screen is built only after this arrival, so its list is set up after the data has
		// come in.
		await(standIn.arrived(53));
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FunctionFragment()).commitNow();
		main.findViewById(R.id.layout_scene).performClick();
		screen = (SceneActivity) Robolectric.buildActivity(SceneActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		standIn.listen();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * Lays the list out at 480 × 800 px so rows exist, then returns the first row whose name
	 * matches, or fails the test naming the missing scene.
	 */
	private View row(String name) {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_sence_name)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private List<SceneMode> stored() {
		// The server's own list for the user, so its orders and ids show what was actually saved.
		return standIn.server.getState().scenes(StandIn.USER);
	}

	@Test
	public void runningASceneSendsEachDeviceItsState() throws Exception {
		// The row's switch icon runs the scene.
		row("Good night").findViewById(R.id.iv_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				Device wallSwitch = standIn.server.getState().device(StandIn.USER, "00124B00010301");
				// Waits until channel 1 of the wall switch is off, and only then checks the
				// light's state.
				return !wallSwitch.getPower().get(1).isOn();
			}
		});
		Device light = standIn.server.getState().device(StandIn.USER, "00124B00010401");
		assertFalse(light.isPower());
	}

	@Test
	public void deletingASceneRenumbersTheOthers() throws Exception {
		// A long press on the row opens the delete confirmation, which btn_enter accepts.
		row("Good night").findViewById(R.id.layout_back).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// One scene must remain, renumbered from order 1 to 0.
				return stored().size() == 1 && stored().get(0).getOrder() == 0;
			}
		});
		assertEquals("S2", stored().get(0).getId());
		// The row is looked up only after this arrival, once the list has been refreshed.
		await(standIn.arrived(69));
		// row throws if "Good morning" is not listed, so this line is the check.
		row("Good morning");
	}

	@Test
	public void aSceneAddedBesideTheListedOnesGetsTheNextOrder() {
		// The screen's own entry (each scene row holds a view of the same id).
		ViewGroup page = (ViewGroup) screen.findViewById(R.id.layout_no_scene).getParent();
		// The last child of the page is taken as the screen's own add entry.
		View add = page.getChildAt(page.getChildCount() - 1);
		assertEquals(R.id.layout_add, add.getId());
		// isShown also requires every ancestor to be visible, not just the entry itself.
		assertTrue(add.isShown());
		add.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Add_SenceActivity.class.getName(), next.getComponent().getClassName());
		// With two scenes listed at orders 0 and 1, the next order is 2.
		assertEquals(2, next.getIntExtra("order", -1));
	}

	@Test
	public void sortingSendsTheNewOrder() throws Exception {
		// The first click starts sorting, and the second click at the end finishes it and sends
		// the new order.
		screen.findViewById(R.id.title_sence).performClick();
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		// What a drag of the first row below the second does.
		((SenceAdapter) list.getAdapter()).onItemMove(0, 1);
		screen.findViewById(R.id.title_sence).performClick();
		await(standIn.arrived(69));
		// After the swap S2 holds order 0 and S1 holds order 1.
		assertEquals("S2", stored().get(0).getId());
		assertEquals(0, stored().get(0).getOrder());
		assertEquals("S1", stored().get(1).getId());
		assertEquals(1, stored().get(1).getOrder());
	}
}
