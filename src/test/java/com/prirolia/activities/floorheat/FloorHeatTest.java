package com.prirolia.activities.floorheat;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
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

import java.util.ArrayList;
import java.util.List;

/** The floor heating (type 36), opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FloorHeatTest {
	private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();
	static final String FLOOR = "00124B00012401";
	private final StandIn standIn = new StandIn();
	private FloorHeat_MainActivity floor;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		loginAndLoadInfo(standIn);
		floor = open(FloorHeat_MainActivity.class, new Intent().putExtra("device_id", FLOOR));
		loadInfo(standIn, FLOOR);
	}

	@After
	public void stop() throws Exception {
		closeAll();
		standIn.stop();
	}

	@Test
	public void switchesOnStartsTimedModeAndLocks() throws Exception {
		await(shows(floor, R.id.txt_alarm, "Alarm on"));
		assertEquals("Floor heating", text(floor, R.id.tv_title));
		assertEquals("Off", text(floor, R.id.txt_current_mode));
		assertEquals("20", text(floor, R.id.txt_set_temp_value));

		floor.findViewById(R.id.img_switch).performClick();
		// on, and heating: the room (18 °C) is below its set 20 °C
		await(shows(floor, R.id.txt_heater_state, "Heating"));
		assertEquals("0003", state(4, 4));
		assertEquals("Room temperature", text(floor, R.id.txt_current_mode));

		floor.findViewById(R.id.txt_mode_time_control_temp).performClick();
		floor.findViewById(R.id.btn_start_up).performClick();
		await(shows(floor, R.id.txt_current_mode, "Timed gear"));
		assertEquals("03", state(32, 2));
		assertEquals("10", text(floor, R.id.txt_set_temp_value));

		floor.findViewById(R.id.img_lock).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return "000B".equals(state(4, 4));
			}
		});
		assertTrue(floor.findViewById(R.id.img_lock).isSelected());
	}

	@Test
	public void startNeedsTheMainSwitch() throws Exception {
		floor.findViewById(R.id.txt_mode_surface_temp).performClick();
		assertEquals("30", text(floor, R.id.txt_set_temp_value));
		floor.findViewById(R.id.btn_start_up).performClick();
		assertEquals("Switch the floor heating on first", ShadowToast.getTextOfLatestToast());
		assertEquals("01", state(32, 2));
	}

	private String state(int at, int length) {
		return ((TranDevice) standIn.server.getState().device(StandIn.USER, FLOOR)).getDevdata().substring(at, at + length);
	}

	/**
	 * Logs in and waits until the additional info the app loads after login (lock, air
	 * conditioner) has come back: a screen takes any CMD67 for its own.
	 */
	public static void loginAndLoadInfo(StandIn standIn) throws Exception {
		standIn.loginAndLoad();
		await(new StandIn.Condition() {
			public boolean met() {
				return GlobalData.SN.containsKey("00124B00011901") && GlobalData.AIRGROUP.containsKey("00124B00010501");
			}
		});
	}

	/**
	 * Loads the device's additional info again, as the screen does in onStart: the in-process
	 * server answers that first load before onResume has registered the screen's handler.
	 */
	public static void loadInfo(StandIn standIn, String id) {
		standIn.listen();
		CMD66_EditAdditionalInfo load = new CMD66_EditAdditionalInfo();
		load.setAct("load");
		load.setId(id);
		PublicCmdHelper.getInstance().sendCmd(load);
	}

	/** Starts a screen as the app does; closeAll ends it, so its polling timers stop. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		OPENED.add(controller);
		return controller.get();
	}

	public static void closeAll() {
		for (ActivityController<?> controller : OPENED) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		OPENED.clear();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static StandIn.Condition shows(final Activity activity, final int id, final String value) {
		return new StandIn.Condition() {
			public boolean met() {
				return text(activity, id).equals(value);
			}
		};
	}
}
