/*
 * Runs the gateway AP wizard under Robolectric against a StandIn server and a WifiGateway hotspot.
 * start() logs in, lets the phone see the gateway's AP and points APConfigPresenter at the
 * hotspot. configScreen() clicks through the guide and info screens, and each test then polls the
 * config screen until a step text settles. The success test checks both the settings the gateway
 * received and the account's new device; the failure test checks that neither changed.
 */
package com.prirolia.activities.apconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.activities.apconfig.presenter.APConfigPresenter;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.standin.WifiGateway;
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

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * The gateway AP wizard as the settings tab starts it: guide, router password and room, then the
 * phone joins the gateway's hotspot, hands it the router, goes back to the router, hears the
 * gateway on the LAN and adds it to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AP_ConfigActivityTest {
	private static final String MAC = "A0B1C2D31D2E";
	/**
	 * Loopback address that shares the last octet of StandIn.HOST: a host ending in .5 gives
	 * 127.0.2.5.
	 */
	private static final String GW_IP = "127.0.2." + StandIn.HOST.substring(StandIn.HOST.lastIndexOf('.') + 1);

	private final StandIn standIn = new StandIn();
	private WifiGateway gateway;
	private PhoneWifi phone;
	private FileLock udpPort;

	@Before
	public void start() throws Exception {
		// The app hears the gateway on this machine's UDP port 50003: one test run at a time.
		udpPort = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "lan-announce-50003.lock"), "rw").getChannel().lock();
		standIn.start();
		standIn.loginAndLoad();
		StandIn.listRooms();
		phone = new PhoneWifi("HomeWiFi");
		phone.see("Gateway_AP_1D2E", "a0:b1:c2:d3:1d:2e");
		gateway = new WifiGateway(GW_IP, MAC, "HomeWiFi", "secret88");
		gateway.startHotspot(50001);
		// Static fields outlive a test, so each start() points them again at the hotspot just
		// opened on port 50001.
		APConfigPresenter.AP_HOST = GW_IP;
		APConfigPresenter.AP_PORT = 50001;
	}

	@After
	public void stop() throws Exception {
		gateway.stop();
		standIn.stop();
		udpPort.release();
		udpPort.channel().close();
	}

	/**
	 * Walks from the guide to the info screen with room G1 and checks that the info screen shows
	 * the phone's network and that room's name. It then types the password and returns the config
	 * screen that the button starts.
	 */
	private AP_ConfigActivity configScreen(String password) {
		Intent guide = new Intent(RuntimeEnvironment.getApplication(), AP_GuideActivity.class).putExtra("roomId", "G1");
		Activity screen = Robolectric.buildActivity(AP_GuideActivity.class, guide).setup().get();
		screen.findViewById(R.id.txt_next).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		AP_ConfigInfoActivity info = Robolectric.buildActivity(AP_ConfigInfoActivity.class, next).setup().get();
		assertEquals("HomeWiFi", ((TextView) info.findViewById(R.id.txt_routerName)).getText().toString());
		assertEquals("Living room", ((TextView) info.findViewById(R.id.txt_room_name)).getText().toString());
		((EditText) info.findViewById(R.id.et_my_edittext)).setText(password);
		info.findViewById(R.id.btn_config).performClick();
		return Robolectric.buildActivity(AP_ConfigActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
	}

	@Test
	public void gatewayJoinsTheRouterAndTheAccount() throws Exception {
		final AP_ConfigActivity screen = configScreen("secret88");
		phone.await(new StandIn.Condition() {
			public boolean met() {
				return screen.getString(R.string.binding_device_success).equals(((TextView) screen.findViewById(R.id.txt_four)).getText().toString());
			}
		}, 60);
		// The gateway received the router password typed on the info screen, plus the StandIn
		// server's host and port 221.
		assertEquals("secret88", gateway.password);
		assertEquals(StandIn.HOST, gateway.serverHost);
		assertEquals(221, gateway.serverPort);
		// The account now holds the gateway under its MAC, named from the MAC's last three hex
		// digits, in room G1 with type 1.
		Device added = standIn.server.getState().device(StandIn.USER, MAC);
		assertEquals("Device-D2E", added.getName());
		assertEquals("G1", added.getGroupid());
		assertEquals(1, added.getType());
	}

	@Test
	public void wrongPasswordLeavesTheGatewayOffTheRouter() throws Exception {
		final AP_ConfigActivity screen = configScreen("wrong");
		phone.await(new StandIn.Condition() {
			public boolean met() {
				return screen.getString(R.string.connection_router_fail).equals(((TextView) screen.findViewById(R.id.txt_two)).getText().toString());
			}
		}, 60, 100);
		// With the password rejected at the router step, the gateway stays off the router and the
		// account gains no device.
		assertFalse(gateway.onRouter());
		assertEquals(null, standIn.server.getState().device(StandIn.USER, MAC));
	}
}
