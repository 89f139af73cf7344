/*
 * Runs the robot setup wizard across three screens. The guide is started with a room id, its next
 * button starts the info screen, and the info screen's config button starts the config screen;
 * each is built by Robolectric from the intent the screen before it started. Setup first aims the
 * registration URL at port 9 on the StandIn host, gives the phone a home network and a robot
 * hotspot, starts a RobotBox and points RobotApConnectionClient at it. The test waits for the
 * config screen's success text, then checks that the robot received the router name and password
 * and that the server holds the new device.
 */
package com.prirolia.activities.robot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.config_robot.assi.RobotApConnectionClient;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.standin.RobotBox;
import com.prirolia.system.R;
import com.prirolia.testing.PhoneWifi;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The robot wizard as the settings tab starts it: the XiaoZhi account server cannot be reached
 * (its error path goes on), the phone joins the robot's hotspot, hands it the router, goes back,
 * hears the robot on the router and adds it to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class Robot_ConfigActivity_v2Test {
	/**
	 * Loopback address made of 127.0.2 and the last dotted part of StandIn.HOST; for a HOST ending
	 * in .5 it is 127.0.2.5.
	 */
	private static final String ROBOT_IP = "127.0.2." + StandIn.HOST.substring(StandIn.HOST.lastIndexOf('.') + 1);

	private final StandIn standIn = new StandIn();
	private RobotBox robot;
	private PhoneWifi phone;

	@Before
	public void start() throws Exception {
		// Set before any screen is built, so the wizard's account call goes to port 9 on the
		// StandIn host.
		System.setProperty("xiaozhi.url", "http://" + StandIn.HOST + ":9/smart/appUser/reg?");
		standIn.start();
		standIn.loginAndLoad();
		StandIn.listRooms();
		phone = new PhoneWifi("HomeWiFi");
		// The phone lists a hotspot with this name and hardware address next to its current
		// network HomeWiFi.
		phone.see("smallzhi-ap", "a0:b1:c2:d3:1f:02");
		robot = new RobotBox(ROBOT_IP, "SZ0124B00021F01", "HomeWiFi", "secret88");
		robot.start();
		// This is a static field, so it stays set for later tests in the same JVM.
		RobotApConnectionClient.BOX_HOST = ROBOT_IP;
	}

	@After
	public void stop() throws Exception {
		robot.stop();
		standIn.stop();
	}

	@Test
	public void robotJoinsTheRouterAndTheAccount() throws Exception {
		Intent guide = new Intent(RuntimeEnvironment.getApplication(), Robot_GuideActivity.class).putExtra("roomId", "G1");
		Activity screen = Robolectric.buildActivity(Robot_GuideActivity.class, guide).setup().get();
		screen.findViewById(R.id.txt_next).performClick();
		// getNextStartedActivity gives the intent the guide started, so the info screen gets
		// whatever extras the guide put in.
		Robot_ConfigInfoActivity info = Robolectric.buildActivity(Robot_ConfigInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// The router name comes from the phone's current network.
		assertEquals("HomeWiFi", ((TextView) info.findViewById(R.id.txt_routerName)).getText().toString());
		((EditText) info.findViewById(R.id.et_my_edittext)).setText("secret88");
		info.findViewById(R.id.btn_config).performClick();
		final Robot_ConfigActivity_v2 config = Robolectric.buildActivity(Robot_ConfigActivity_v2.class, shadowOf(info).getNextStartedActivity()).setup().get();

		phone.await(new StandIn.Condition() {
			public boolean met() {
				// Waits until txt_four shows the binding-success text.
				return config.getString(R.string.binding_device_success).equals(((TextView) config.findViewById(R.id.txt_four)).getText().toString());
			}
		}, 60, 100);
		// The robot recorded the SSID and password it was handed through the hotspot.
		assertEquals("HomeWiFi", robot.wifiInfo.get("SSID").getAsString());
		assertEquals("secret88", robot.wifiInfo.get("password").getAsString());
		Device added = standIn.server.getState().device(StandIn.USER, "00124B00021F01");
		assertEquals(31, added.getType());
		assertEquals("Robot-F01", added.getName());
		// G1, given only to the guide, reaches the stored device, so the room id is carried
		// through all three screens.
		assertEquals("G1", added.getGroupid());
	}
}
