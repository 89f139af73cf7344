/*
 * Tests the floor heating's settings screen against the StandIn's server. Setup logs in through
 * FloorHeatTest's helpers, opens the screen with FloorHeatTest.open, reloads the device's
 * additional info, then waits until the room temperature item shows 20 °C. A value is changed by
 * simulating a drag of the picker dialog's wheel, and the result is read back both from the item's
 * text and from two hex characters of the server's stored device data. Teardown closes every
 * opened screen before stopping the StandIn.
 */
package com.prirolia.activities.floorheat;

import static com.prirolia.activities.floorheat.FloorHeatTest.closeAll;
import static com.prirolia.activities.floorheat.FloorHeatTest.open;
import static com.prirolia.activities.floorheat.FloorHeatTest.FLOOR;
import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.custom_view.FloorHeatSetItemView;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The floor heating's settings, opened as its control screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class FloorHeatSetTest {
	private final StandIn standIn = new StandIn();
	/**
	 * The screen under test, opened afresh for each test.
	 */
	private FloorHeat_Set_Activity set;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		FloorHeatTest.loginAndLoadInfo(standIn);
		set = open(FloorHeat_Set_Activity.class, new Intent().putExtra("device_id", FLOOR));
		// Sent only once the screen is open, for the reason given on loadInfo.
		FloorHeatTest.loadInfo(standIn, FLOOR);
		// The tests start from this shown 20 °C, so their row counts are offsets from it.
		await(item(R.id.f_indoorSetTemp, "20\u00b0C"));
	}

	@After
	public void stop() throws Exception {
		// Screens are closed before the StandIn stops, so their timers end while it is still
		// running.
		closeAll();
		standIn.stop();
	}

	@Test
	public void setsTheRoomTemperatureAndResets() throws Exception {
		// Five rows up from 20 °C gives 25 °C, one row per degree.
		pick(R.id.f_indoorSetTemp, 5);
		await(item(R.id.f_indoorSetTemp, "25\u00b0C"));
		// Characters 22–23 of the stored data hold the set temperature in hex: 25 is 0x19.
		assertEquals("19", state(22));
		// confirmed as shown, without turning the wheel
		final Object reply = standIn.last(9);
		pick(R.id.f_indoorSetTemp, 0);
		// Compares by identity, so the condition holds as soon as any new kind-9 entry arrives,
		// even one equal to the old.
		await(() -> standIn.last(9) != reply);
		// A confirm without turning the wheel must leave the stored 0x19 as it was.
		assertEquals("19", state(22));

		set.findViewById(R.id.f_recovery).performClick();
		// The reset asks for confirmation first, and btn_enter accepts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(item(R.id.f_indoorSetTemp, "20\u00b0C"));
		// Back to 20 °C, which is 0x14.
		assertEquals("14", state(22));
	}

	@Test
	public void negativeValuesTravelAsTwosComplement() throws Exception {
		// A negative row count drags the wheel down, here three rows below 0.
		pick(R.id.f_tempDeviation, -3);
		await(item(R.id.f_tempDeviation, "-3\u00b0C"));
		// Stored as one byte: -3 becomes 256 − 3 = 253, which is 0xFD.
		assertEquals("FD", state(18));
	}

	@Test
	public void alarmSwitchIsSavedAsAdditionalInfo() throws Exception {
		// The switch is taken from inside the item view rather than looked up by its own id.
		final WiperSwitch sw = ((FloorHeatSetItemView) set.findViewById(R.id.f_overtemperature_alarm)).getSwitch();
		await(new StandIn.Condition() {
			public boolean met() {
				return sw.getChecked(); // the loaded info: alarm on
			}
		});
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same time and point act as a tap on the switch's own touch
		// handling.
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		await(new StandIn.Condition() {
			public boolean met() {
				// The last kind-103 entry, read as the server's record of an edit to the
				// additional info.
				CMD67_ServerEditAdditionalInfo saved = (CMD67_ServerEditAdditionalInfo) standIn.last(103).obj;
				// Holds only once the edit is a "save" with the alarm key set to "false".
				return "save".equals(saved.getAct()) && "false".equals(saved.getInfo().get("WeChatAlarmEnable"));
			}
		});
		// The switch must now show the alarm off.
		assertFalse(((FloorHeatSetItemView) set.findViewById(R.id.f_overtemperature_alarm)).getSwitch().getChecked());
	}

	/** Opens the item's picker, turns its wheel by rows and confirms. */
	private void pick(int id, int rows) {
		set.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = ((ViewGroup) dialog.findViewById(R.id.layout_contain)).getChildAt(0);
		// One wheel row is taken as twice 18 dp in pixels: 36 px at a density of 1.
		float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, set.getResources().getDisplayMetrics());
		long t = SystemClock.uptimeMillis();
		// The drag starts low at y 1000 so that it has room to move up.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		// Positive rows move the finger up by rows × row pixels, negative rows move it down: at a
		// density of 1, five rows end at y 820.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000 - rows * row, 0));
		dialog.findViewById(R.id.txt_confirm).performClick();
	}

	private String state(int at) {
		// Reads the server's stored data fresh on each call and returns the two characters from
		// at.
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, FLOOR)).getDevdata().substring(at, at + 2);
	}

	/**
	 * Holds once the item's txt_data text equals value exactly, unit included.
	 */
	private StandIn.Condition item(final int id, final String value) {
		return new StandIn.Condition() {
			public boolean met() {
				return value.equals(((TextView) set.findViewById(id).findViewById(R.id.txt_data)).getText().toString());
			}
		};
	}
}
