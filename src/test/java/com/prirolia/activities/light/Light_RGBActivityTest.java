/*
 * Switches the RGB light on from its screen, picks blue by touching the colour wheel, and steps to
 * the next mode, waiting after each action until the server's stored device and the screen agree.
 * touch builds raw MotionEvents so the wheel's own touch handling works out the colour from the
 * position.
 */
package com.prirolia.activities.light;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RGB light's screen (type 15): power, colour wheel, mode. */
@RunWith(RobolectricTestRunner.class)
public class Light_RGBActivityTest {

	private static final String ID = "00124B00010F01";
	private final StandIn standIn = new StandIn();

	@Before
	public void login() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	private LightRGBDevice stored() {
		return (LightRGBDevice) standIn.server.getState().device(StandIn.USER, ID);
	}

	@Test
	public void switchOnPickBlueNextMode() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Light_RGBActivity.class);
		intent.putExtra("device_id", ID);
		final Light_RGBActivity screen = Robolectric.buildActivity(Light_RGBActivity.class, intent).setup().get();
		screen.findViewById(R.id.irr_switch).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// The mode button becomes enabled only after power is on, so this waits for the
				// switch to take effect on screen as well as on the server.
				return stored().isPower() && screen.findViewById(R.id.iv_model).isEnabled();
			}
		});

		// blue sits at 240 degrees: below the centre, to the left
		View wheel = screen.findViewById(R.id.cpv);
		// Laying the wheel out at 200 by 200 gives it a size and puts its centre at (100, 100),
		// which the touch coordinates below are measured from.
		wheel.layout(0, 0, 200, 200);
		// 50 and 86.6 are 100 times cos 60° and sin 60°: the point is 100 px from the centre, the
		// wheel's half-width, 50 px left and 86.6 px down.
		float x = 100 - 50f, y = 100 + 86.6f;
		touch(wheel, MotionEvent.ACTION_DOWN, x, y);
		touch(wheel, MotionEvent.ACTION_UP, x, y);
		await(new StandIn.Condition() {
			public boolean met() {
				return stored().getB() == 255;
			}
		});
		// Pure blue: green stays 0, and picking a colour leaves the mode at 0.
		assertEquals(0, stored().getG());
		assertEquals(0, stored().getMode());

		screen.findViewById(R.id.iv_model).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				// The mode label ends with the mode number, so both server and screen must show
				// mode 1.
				return stored().getMode() == 1
						&& ((TextView) screen.findViewById(R.id.tv_model)).getText().toString().endsWith("1");
			}
		});
	}

	/**
	 * Down and up share one timestamp and meta state 0, so each call is a single event at the
	 * given point with no time elapsed.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
