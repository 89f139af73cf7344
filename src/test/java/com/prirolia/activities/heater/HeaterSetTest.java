/*
 * Tests the wall heater's settings screen, opened with HeaterTest's device id after login. The
 * device's upper limit is raised from 80 °C to 90 °C by dragging the picker wheel ten rows. The
 * new limit must then appear both in the item's text and in the server's stored data. A reset with
 * confirmation must bring the shown limit back to 80 °C and set a further stored field. Screens
 * are closed through FloorHeatTest.closeAll before the StandIn stops.
 */
package com.prirolia.activities.heater;

import static com.prirolia.activities.floorheat.FloorHeatTest.closeAll;
import static com.prirolia.activities.floorheat.FloorHeatTest.open;
import static com.prirolia.activities.heater.HeaterTest.HEATER;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wall heater's settings, opened as its control screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class HeaterSetTest {
	private final StandIn standIn = new StandIn();
	private Heater_SetActivity set;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		set = open(Heater_SetActivity.class, new Intent().putExtra("device_id", HEATER));
	}

	@After
	public void stop() throws Exception {
		closeAll();
		standIn.stop();
	}

	@Test
	public void setsTheDeviceLimitAndResets() throws Exception {
		// The shown limit before any change.
		assertEquals("80\u00b0C", limit());
		set.findViewById(R.id.f_temp_up).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = ((ViewGroup) dialog.findViewById(R.id.layout_contain)).getChildAt(0);
		// The same row height as FloorHeatSetTest.pick: 36 px at a density of 1.
		float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, set.getResources().getDisplayMetrics());
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		// Ten rows up: 80 °C + 10 = 90 °C.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000 - 10 * row, 0));
		dialog.findViewById(R.id.txt_confirm).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return "90\u00b0C".equals(limit());
			}
		});
		// Characters 42–43 hold the limit in hex, 90 being 0x5A; upper-casing makes the check
		// independent of how the stored hex is cased.
		assertEquals("5A", state().substring(42, 44).toUpperCase());

		set.findViewById(R.id.f_restore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// The reset is treated as finished once its toast appears.
				return "Reset done".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("80\u00b0C", limit());
		// Characters 8–9 are compared as stored, with no case folding.
		assertEquals("16", state().substring(8, 10));
	}

	private String limit() {
		// The text of the limit item's txt_data, unit included.
		return ((TextView) set.findViewById(R.id.f_temp_up).findViewById(R.id.txt_data)).getText().toString();
	}

	private String state() {
		// The server's full stored data string for the heater, read on each call.
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, HEATER)).getDevdata();
	}
}
