/*
 * Opens the robot's settings screen by device id and checks the device and room names shown. Setup
 * points UdpClient.BROADCAST_HOST at a RobotBox's loopback address and starts that box. The test
 * clicks sync user, waits for a toast showing the robot's address, and checks the user string and
 * password the box received.
 */
package com.prirolia.activities.robot;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.UdpClient;
import com.prirolia.standin.RobotBox;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The robot's screen as the device list opens it (its id), and "sync user": the user's phone,
 * brand type and password go by UDP to the robot (the stand-in robot on this machine), whose
 * answer shows its address.
 */
@RunWith(RobolectricTestRunner.class)
public class Robot_SettingActivityTest {
	private static final String ROBOT = "00124B00011F01";
	/**
	 * 127.0.2 followed by the last dotted part of StandIn.HOST, the same address the wizard test
	 * uses.
	 */
	private static final String ROBOT_IP = "127.0.2." + StandIn.HOST.substring(StandIn.HOST.lastIndexOf('.') + 1);

	private final StandIn standIn = new StandIn();
	private RobotBox robot;

	@Before
	public void start() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// This is a static field set before the box starts, so UDP from the screen goes to the
		// box; it stays set for later tests in the same JVM.
		UdpClient.BROADCAST_HOST = ROBOT_IP;
		robot = new RobotBox(ROBOT_IP, "SZ0124B00011F01", "HomeWiFi", "secret88");
		robot.start();
	}

	@After
	public void stop() throws Exception {
		robot.stop();
		standIn.stop();
	}

	@Test
	public void syncUserSendsTheAccountToTheRobot() throws Exception {
		// The type is global and set before the screen opens; it ends up after the percent sign in
		// the synced user string.
		GlobalData.setType("20000");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Robot_SettingActivity.class).putExtra("device_id", ROBOT);
		Robot_SettingActivity screen = Robolectric.buildActivity(Robot_SettingActivity.class, intent).setup().get();
		assertEquals("Robot", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
		assertEquals("Living room", ((TextView) screen.findViewById(R.id.txt_room_name)).getText().toString());

		screen.findViewById(R.id.btn_syn_user).performClick();
		StandIn.await(new StandIn.Condition() {
			public boolean met() {
				// The toast must equal the robot's address, so the wait ends only after the
				// robot's answer has come back.
				return ROBOT_IP.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The phone number, a percent sign, then the type set above.
		assertEquals("13800000000%20000", robot.syncedUser);
		assertEquals("123456", robot.syncedPassword);
	}
}
