/*
 * Tests the BS percent curtain screen. setUp() opens it for the seeded blind and waits for its
 * title, which shows the device data has loaded. tapAndWait() taps a button, waits for the
 * resulting message at the server and then lets the main looper catch up. Tests compare the
 * server's stored devdata with exact strings and check the screen's labels.
 */
package com.prirolia.activities.curtain;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The BS percent curtain (type 30 subtype 2) as the device list starts it. */
@RunWith(RobolectricTestRunner.class)
public class CurtainPercentBSActivityTest {
	private static final String BLIND = "00124B00011E01";
	private final StandIn standIn = new StandIn();
	private CurtainPercentBS_Activity screen;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		screen = Robolectric.buildActivity(CurtainPercentBS_Activity.class, new Intent().putExtra("device_id", BLIND)).setup().get();
		// Waiting for the title keeps tests from reading labels before the device is shown.
		StandIn.await(new StandIn.Condition() {
			public boolean met() {
				return text(R.id.titleTV).equals("Bedroom blind");
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String stored() {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, BLIND)).getDevdata();
	}

	/**
	 * Listening again and clearing received first means arrived(9) can only be met by this tap's
	 * message.
	 */
	private void tapAndWait(int id) throws Exception {
		standIn.listen();
		standIn.received.clear();
		screen.findViewById(id).performClick();
		await(standIn.arrived(9));
		// the presenter reads the refreshed device on its next pass of the main looper
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seededStateIsShown() {
		// E020 (stopped) at 0x32 = 50 %, motor forward
		assertEquals(screen.getString(R.string.curtains_bs_pause), text(R.id.tv_switch));
		assertEquals("50", text(R.id.tv_percent));
		assertEquals(screen.getString(R.string.curtains_bs_reversal), text(R.id.tv_flip));
	}

	@Test
	public void openCloseAndReverseTheMotor() throws Exception {
		tapAndWait(R.id.btn_curtain_open);
		assertEquals("00020001E0806480" + "8000", stored());
		assertEquals(screen.getString(R.string.curtains_bs_open), text(R.id.tv_switch));
		assertEquals("100", text(R.id.tv_percent));

		tapAndWait(R.id.btn_curtain_close);
		assertEquals("00020001E0400040" + "4000", stored());
		assertEquals(screen.getString(R.string.curtains_bs_close), text(R.id.tv_switch));

		tapAndWait(R.id.btn_curtain_flip);
		// Flip sets characters 18-19 to "80", and the direction label switches from reversal to
		// corotation.
		assertEquals("80", stored().substring(18, 20));
		assertEquals(screen.getString(R.string.curtains_bs_corotation), text(R.id.tv_flip));
	}

	@Test
	public void factoryResetIsConfirmedOnce() throws Exception {
		// The init button opens a confirmation dialog; received is cleared after the dialog opens
		// and before it is confirmed.
		screen.findViewById(R.id.btn_curtain_init).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		standIn.listen();
		standIn.received.clear();
		confirm.findViewById(R.id.btn_enter).performClick();
		// the wait dialog spins forever: run the main looper one task at a time
		long end = System.currentTimeMillis() + 10000;
		String done = screen.getString(R.string.curtains_bs_recovery_successful);
		// Each pass sleeps 20 ms for the reply, then runs one queued main-looper task. The loop
		// ends on the success toast or after 10 s, leaving the assert to report a timeout.
		while (!done.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		// the server keeps the state without the one-time "reset done" bit
		assertEquals("00020001E02000A20100", stored());
	}
}
