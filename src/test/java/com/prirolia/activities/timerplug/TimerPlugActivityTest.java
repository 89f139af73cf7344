package com.prirolia.activities.timerplug;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

/**
 * The timer plug (type 35): its screen, its slot editor and its info page. A slot is 6 hex
 * characters from position 16 + 6 * number: hour, minute, mode byte.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerPlugActivityTest {

	private static final String ID = "00124B00012301";
	private final StandIn standIn = new StandIn();
	private ActivityController<TimerPlug_MainActivity> controller;
	private TimerPlug_MainActivity main;

	@Before
	public void open() throws Exception {
		// The server must run and the data must be loaded before the activity is built, or the
		// screen would find no device for the ID.
		standIn.start();
		standIn.loginAndLoad();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerPlug_MainActivity.class);
		intent.putExtra("device_id", ID);
		// setup() runs create, start and resume, so the slot rows are filled before any test reads
		// them.
		controller = Robolectric.buildActivity(TimerPlug_MainActivity.class, intent).setup();
		main = controller.get();
	}

	@After
	public void stop() throws Exception {
		// Each test gets its own StandIn from the field, and this stops that one's server.
		standIn.stop();
	}

	private String slot(int i) {
		// Reads the server's current copy on every call, so repeated polls see later writes; for
		// slot 2 this is characters 28 to 34.
		String devdata = ((TranDevice) standIn.server.getState().device(StandIn.USER, ID)).getDevdata();
		return devdata.substring(16 + 6 * i, 22 + 6 * i);
	}

	private String row(int i) {
		// Rows are TextView children in slot order; the tests only check how each row's text ends.
		return ((TextView) ((LinearLayout) main.findViewById(R.id.layout_timers)).getChildAt(i)).getText().toString();
	}

	/** Taps slot i on the plug's screen and opens the editor it starts. */
	private TimerPlug_TimerActivity edit(int i) {
		((LinearLayout) main.findViewById(R.id.layout_timers)).getChildAt(i).performClick();
		// Robolectric records started intents instead of launching them, so the editor is built
		// here from the recorded intent.
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TimerPlug_TimerActivity.class, started).setup().get();
	}

	/**
	 * Compares the exact string, so the expected value must use the same letter case the server
	 * stores.
	 */
	private void awaitSlot(final int i, final String value) throws Exception {
		await(new StandIn.Condition() {
			public boolean met() {
				return slot(i).equals(value);
			}
		});
	}

	@Test
	public void showsSlotsAndSwitchesOff() throws Exception {
		assertTrue(row(0).endsWith("07:00 On"));
		assertTrue(row(1).endsWith("22:00 Off"));
		assertTrue(row(2).endsWith("not set"));
		// The plug starts switched on.
		assertTrue(main.findViewById(R.id.img_switch).isSelected());
		main.findViewById(R.id.img_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// Waits for the part of devdata before the slot area (which starts at 16) to begin
				// with the literal shown.
				return ((TranDevice) standIn.server.getState().device(StandIn.USER, ID)).getDevdata().startsWith("0000000000");
			}
		});
		// Switching off leaves slot 0's hour and minute at 07 and 00.
		assertEquals("070040", slot(0));
	}

	@Test
	public void setsATimePointInAnEmptySlot() throws Exception {
		// Slot 2 starts as "not set", so the editor opens on an empty slot.
		final TimerPlug_TimerActivity editor = edit(2);
		((WheelView) editor.findViewById(R.id.wheelView_hour)).setCurrentItem(8);
		((WheelView) editor.findViewById(R.id.wheelView_minute)).setCurrentItem(30);
		// Chooses the mode that the awaited value shows as "00".
		editor.findViewById(R.id.timer_off).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		// 08:30, mode "00" (off at the time point)
		awaitSlot(2, "081E00");
		// the editor closes on the result, and the plug's screen shows the slot when it is back
		await(new StandIn.Condition() {
			public boolean met() {
				// the success text stays a second
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				// Each poll advances the main looper by 200 ms, so the delayed finish eventually
				// runs and the wait can end.
				return editor.isFinishing();
			}
		});
		// Pausing and resuming the main screen makes it show the slot again from the loaded data.
		controller.pause().resume();
		assertTrue(row(2).endsWith("08:30 Off"));
	}

	@Test
	public void setsADurationWithItsModeBits() throws Exception {
		// Slot 1 starts as 22:00 Off, and its hour and minute are kept by this edit.
		TimerPlug_TimerActivity editor = edit(1);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_left).getVisibility());
		((LinearLayout) editor.findViewById(R.id.lightRgbTagView)).getChildAt(1).performClick();
		editor.findViewById(R.id.layout_continued).performClick();
		// The duration picker is a PopupWindow, found as the latest popup on the application's
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.wheelView_minute)).setCurrentItem(30);
		popup.getContentView().findViewById(R.id.btn_ok).performClick();
		editor.findViewById(R.id.img_mode_up).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		// 22:00 kept; "11" + 30 as 6 bits (011110) = 0xDE
		awaitSlot(1, "1600DE");
	}

	@Test
	public void deletesASlot() throws Exception {
		// Cancel in the editor deletes the slot, and the server stores it as FFFFFF.
		edit(0).findViewById(R.id.btn_cancel).performClick();
		awaitSlot(0, "FFFFFF");
	}

	@Test
	public void factoryResetFromTheInfoPage() throws Exception {
		// The right-hand title text on the main screen opens the info page.
		main.findViewById(R.id.txt_right).performClick();
		TimerPlug_MsgActivity info = Robolectric.buildActivity(TimerPlug_MsgActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Timer plug", ((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
		info.findViewById(R.id.btn_recovery).performClick();
		awaitSlot(0, "FFFFFF");
		// Read right after slot 0 clears, with no wait of its own, so the test relies on the reset
		// clearing both slots in the same write.
		assertEquals("FFFFFF", slot(1));
	}
}
