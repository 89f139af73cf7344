/*
 * Covers the universal remote's list of remotes for REMOTE and the screen that adds one. The first
 * test walks the full add path. It reads the rows, opens the add screen from the last row and
 * picks a type. After confirming, it checks the single frame and the stored data on the server. It
 * then checks that the add screen closes and that the list shows the new remote after a pause and
 * resume. The other two tests check the guards on the add screen: with no type chosen, or with the
 * remote marked offline, it shows a toast and sends nothing. REMOTE and laidOut are
 * package-private statics that the other remote tests in this package reuse.
 */
package com.prirolia.activities.omnipotent;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The universal remote's list of remotes and the add screen, started as the device list starts it. */
@RunWith(RobolectricTestRunner.class)
public class OmnipotentListAddTest {
	/**
	 * The universal remote's device id in the seeded account; it is the "device_id" extra of every
	 * screen these tests build.
	 */
	static final String REMOTE = "00124B00012001";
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

	/**
	 * measure(0, 0) passes an UNSPECIFIED spec of size 0, and layout then gives 480 by 1600
	 * bounds. That is tall enough for all four rows these tests read, so the RecyclerView creates
	 * them as children.
	 */
	static RecyclerView laidOut(RecyclerView list) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		return list;
	}

	@Test
	public void listShowsRemotesAndAddsAnAirConditioner() throws Exception {
		ActivityController<Omnipotent_ListActvity> controller = Robolectric.buildActivity(Omnipotent_ListActvity.class,
				new Intent().putExtra("device_id", REMOTE)).setup();
		Omnipotent_ListActvity list = controller.get();
		// Running the main looper's queued work lets anything the list posted during setup reach
		// the views before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Universal remote", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
		RecyclerView rows = laidOut((RecyclerView) list.findViewById(R.id.recyclerView));
		// Three rows: the two seeded remotes, Fan and TV, and at index 2 a row that starts the add
		// screen.
		assertEquals(3, rows.getChildCount());
		assertEquals("Fan", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
		assertEquals("TV", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());

		rows.getChildAt(2).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(Omnipotent_AddActivity.class.getName(), next.getComponent().getClassName());
		// The add screen is started with "number" 1.
		assertEquals(1, next.getIntExtra("number", -1));

		Omnipotent_AddActivity add = Robolectric.buildActivity(Omnipotent_AddActivity.class, next).setup().get();
		// listen is called just before the add screen is used; the await below then polls
		// indexOf(9) until it is non-negative before the server state is checked.
		standIn.listen();
		// Row 1 of the type list is the type that later shows as "Air conditioner".
		laidOut((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
		add.findViewById(R.id.txt_right).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.indexOf(9) >= 0;
			}
		});
		// Comparing the list's toString checks that exactly one frame was sent, not just that one
		// exists.
		assertEquals("[A00207000000]", standIn.server.getState().irFrames(StandIn.USER, REMOTE).toString());
		TranDevice stored = (TranDevice) standIn.server.getState().device(StandIn.USER, REMOTE);
		// endsWith shows that the new remote's entry is appended after the existing ones in the
		// stored data.
		assertTrue(stored.getDevdata().endsWith("09" + "0207" + "0000" + "00" + "00000000"));
		// The add screen finishes after a delay, so the clock is moved 900 ms before isFinishing
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertTrue(add.isFinishing());

		// Pausing and resuming the list reloads it. The RecyclerView then has to be laid out again
		// before its new children exist.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		rows = laidOut(rows);
		assertEquals(4, rows.getChildCount());
		// The new remote takes index 2, ahead of the add row, which moves to index 3.
		assertEquals("Air conditioner", ((TextView) rows.getChildAt(2).findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void addWithoutATypeSendsNothing() throws Exception {
		Omnipotent_AddActivity add = Robolectric.buildActivity(Omnipotent_AddActivity.class,
				new Intent().putExtra("device_id", REMOTE).putExtra("number", 1)).setup().get();
		add.findViewById(R.id.txt_right).performClick();
		// With no type row clicked, confirming only shows this toast.
		assertEquals(add.getString(R.string.filter_toast_3), ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.server.getState().irFrames(StandIn.USER, REMOTE).isEmpty());
	}

	@Test
	public void offlineRemoteIsNotAsked() throws Exception {
		// GlobalData is walked by index, and REMOTE is marked offline before the add screen is
		// built, so the screen reads the offline state.
		for (int i = 0; i < GlobalData.getInfos().size(); i++) {
			if (REMOTE.equals(GlobalData.get(i).getId())) {
				GlobalData.get(i).setOnline(false);
			}
		}
		Omnipotent_AddActivity add = Robolectric.buildActivity(Omnipotent_AddActivity.class,
				new Intent().putExtra("device_id", REMOTE).putExtra("number", 1)).setup().get();
		laidOut((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
		add.findViewById(R.id.txt_right).performClick();
		// The offline remote gets the er105 toast and no frame.
		assertEquals(add.getString(R.string.er105), ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.server.getState().irFrames(StandIn.USER, REMOTE).isEmpty());
	}
}
