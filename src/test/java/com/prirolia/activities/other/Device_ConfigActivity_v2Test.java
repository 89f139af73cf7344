/*
 * setUp starts a WifiGateway center at GW_IP that waits for SmartConfig. It points SmartConfig's
 * broadcasts at that address and grants location permission. It then builds the setup screen for
 * room G2, with the phone's Wi-Fi set to HomeWiFi. With the right password, the test waits for the
 * success toast. The account must then hold a device with id MAC in G2, and the center must be on
 * HomeWiFi. With a wrong password, the button stays disabled until the timeout toast, then shows
 * its config label again, and the center stays off the router with no device added. tearDown stops
 * the center before StandIn.
 */
package com.prirolia.activities.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.config.oneshotconfig.SmartConfig;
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
import org.robolectric.shadows.ShadowToast;

/**
 * One-key setup of a center as the settings tab starts it: the router's password goes out by
 * SmartConfig, the center (a stand-in on this machine) joins the router and answers, the app links
 * to it on the LAN, tells it the server, and adds it to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class Device_ConfigActivity_v2Test {
	private static final String MAC = "A0B1C2D31E3F";
	private static final String GW_IP = "127.0.3." + StandIn.HOST.substring(StandIn.HOST.lastIndexOf('.') + 1);

	private final StandIn standIn = new StandIn();
	private WifiGateway center;
	private PhoneWifi phone;
	private Device_ConfigActivity_v2 screen;

	@Before
	public void start() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		StandIn.listRooms();
		phone = new PhoneWifi("HomeWiFi");
		center = new WifiGateway(GW_IP, MAC, "HomeWiFi", "secret88");
		center.startSmartConfig();
		SmartConfig.BROADCAST_HOST = GW_IP;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Device_ConfigActivity_v2.class).putExtra("roomId", "G2");
		screen = Robolectric.buildActivity(Device_ConfigActivity_v2.class, intent).setup().get();
	}

	@After
	public void stop() throws Exception {
		center.stop();
		standIn.stop();
	}

	@Test
	public void centerJoinsTheRouterAndTheAccount() throws Exception {
		assertEquals("HomeWiFi", ((TextView) screen.findViewById(R.id.txt_routerName)).getText().toString());
		// "Bedroom" is the room name for the "roomId" extra G2.
		assertEquals("Bedroom", ((TextView) screen.findViewById(R.id.txt_room_name)).getText().toString());
		((EditText) screen.findViewById(R.id.et_my_edittext)).setText("secret88");
		screen.findViewById(R.id.btn_config).performClick();
		// phone.await polls until the success toast appears, with 30 as its limit.
		phone.await(new StandIn.Condition() {
			public boolean met() {
				return screen.getString(R.string.add_success).equals(ShadowToast.getTextOfLatestToast());
			}
		}, 30);
		Device added = standIn.server.getState().device(StandIn.USER, MAC);
		// The expected name ends with E3F, the last three characters of MAC.
		assertEquals("Device-E3F", added.getName());
		assertEquals("G2", added.getGroupid());
		assertEquals("HomeWiFi", center.ssid);
	}

	@Test
	public void wrongPasswordTimesOut() throws Exception {
		((EditText) screen.findViewById(R.id.et_my_edittext)).setText("wrong");
		screen.findViewById(R.id.btn_config).performClick();
		// The button is disabled while setup runs and re-enabled once it ends.
		assertFalse(screen.findViewById(R.id.btn_config).isEnabled());
		phone.await(new StandIn.Condition() {
			public boolean met() {
				return screen.getString(R.string.config_timeout).equals(ShadowToast.getTextOfLatestToast());
			}
		}, 30, 1000);
		// After the timeout the button shows its config label again.
		assertEquals(screen.getString(R.string.config), ((Button) screen.findViewById(R.id.btn_config)).getText().toString());
		assertFalse(center.onRouter());
		assertNull(standIn.server.getState().device(StandIn.USER, MAC));
	}
}
