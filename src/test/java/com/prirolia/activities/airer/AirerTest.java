/*
 * Drives the clothes airer screen through Robolectric against the StandIn's server; it is opened
 * and closed with FloorHeatTest's open and closeAll. Each step clicks or touches a control, then
 * polls the stored devdata at a fixed position until the server holds the expected byte, and waits
 * for toasts and labels the same way. The second test checks that disinfection is refused at the
 * bottom and that its minutes outlive a later frame.
 */
package com.prirolia.activities.airer;

import static com.prirolia.activities.floorheat.FloorHeatTest.closeAll;
import static com.prirolia.activities.floorheat.FloorHeatTest.open;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The clothes airer (type 28), opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class AirerTest {
	static final String AIRER = "00124B00011C01";
	private final StandIn standIn = new StandIn();
	private Airer_MainActivity airer;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		airer = open(Airer_MainActivity.class, new Intent().putExtra("device_id", AIRER));
	}

	@After
	public void stop() throws Exception {
		// Activities opened with open are closed before the StandIn stops.
		closeAll();
		standIn.stop();
	}

	@Test
	public void lowersRaisesAndAirDriesForHalfAnHour() throws Exception {
		assertEquals("Clothes airer", text(R.id.tv_title));
		airer.findViewById(R.id.btn_drop).performClick();
		// Dropping stores 02 at 18-19 and 80 at 10-11; the top is 01 at 18-19.
		awaitState(18, "02");
		await(toast("The airer is at the bottom"));
		assertEquals("80", state().substring(10, 12));
		awaitShownAt("02");

		airer.findViewById(R.id.btn_rise).performClick();
		awaitState(18, "01");
		await(toast("The airer is at the top"));

		airer.findViewById(R.id.btn_winddry).performClick();
		// Wind dry puts 42 at 10-11.
		awaitState(10, "42");
		assertTrue(airer.findViewById(R.id.btn_winddry).isSelected());
		airer.findViewById(R.id.txt_dry_time).performClick();
		pick(6);
		// List row 6 is 30 minutes, stored as 1E at 12-13.
		awaitState(12, "1E");
		await(shows(R.id.txt_dry_time, 30 + airer.getString(R.string.minute)));
	}

	@Test
	public void disinfectsOnlyAtTheTopAndKeepsItsTimer() throws Exception {
		airer.findViewById(R.id.btn_drop).performClick();
		await(toast("The airer is at the bottom"));
		awaitShownAt("02");
		flip(R.id.swbtn_disinfection);
		assertEquals("Raise the airer to the top before disinfecting", ShadowToast.getTextOfLatestToast());
		// Refused at the bottom, the disinfection minutes at 16-17 stay 00.
		assertEquals("00", state().substring(16, 18));

		airer.findViewById(R.id.btn_rise).performClick();
		await(toast("The airer is at the top"));
		flip(R.id.swbtn_disinfection);
		awaitState(10, "50");
		assertEquals(View.VISIBLE, airer.findViewById(R.id.layout_disinfection_timer).getVisibility());
		airer.findViewById(R.id.txt_disinfection_time).performClick();
		pick(4);
		// Row 4 is 20 minutes, stored as 14 hex at 16-17.
		awaitState(16, "14");
		// the next frame carries no disinfection minutes: the airer keeps counting its own
		flip(R.id.swbtn_lighting);
		// Lighting adds the low bit, so 50 becomes 51.
		awaitState(10, "51");
		assertEquals("14", state().substring(16, 18));
		await(shows(R.id.txt_disinfection_time, 20 + airer.getString(R.string.minute)));
		assertFalse(airer.findViewById(R.id.btn_rise).isSelected());
	}

	/**
	 * Waits until the screen has shown the server's reply with the airer at this place (its
	 * notice comes first), so that the next tap is not answered by a refresh of the last one.
	 */
	private void awaitShownAt(final String place) throws InterruptedException {
		standIn.listen();
		// Polls until the last command 9 reply has devdata ending in the place code, for example
		// 02 for the bottom.
		await(new StandIn.Condition() {
			public boolean met() {
				Message reply = standIn.last(9);
				return reply != null && ((TranDevice) ((CMD09_ServerControlResult) reply.obj).getStatus()).getDevdata().endsWith(place);
			}
		});
	}

	private void pick(int position) {
		// Clicks a row of the time list in the open popup by position; no row view is passed, and
		// the id passed equals the position.
		ListView list = (ListView) airer.menuWindow.getContentView().findViewById(R.id.lv_time);
		list.performItemClick(null, position, position);
	}

	private void flip(int id) {
		View sw = airer.findViewById(id);
		// A down and an up at the same instant and point make one tap, delivered as touch events.
		long t = SystemClock.uptimeMillis();
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private String text(int id) {
		return ((TextView) airer.findViewById(id)).getText().toString();
	}

	private String state() {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, AIRER)).getDevdata();
	}

	private void awaitState(final int at, final String value) throws InterruptedException {
		await(new StandIn.Condition() {
			public boolean met() {
				// Reads the server's current devdata on each poll; the two characters at this
				// position must equal the value.
				return state().substring(at, at + 2).equals(value);
			}
		});
	}

	private StandIn.Condition shows(final int id, final String value) {
		return new StandIn.Condition() {
			public boolean met() {
				return text(id).equals(value);
			}
		};
	}

	private static StandIn.Condition toast(final String value) {
		return new StandIn.Condition() {
			public boolean met() {
				return value.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
