package com.prirolia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMDFE_Idle;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.testing.StandIn;
import com.prirolia.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.prirolia.testing.StandIn.await;

/**
 * The session with the stand-in cloud server, as the app joins it: the first screen's Handler
 * drives the login chain, CMDReceiveListenerImpl fills GlobalData.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSessionTest {

	private final StandIn standIn = new StandIn();
	/**
	 * The same list the StandIn fills, so indexOf and arrived see the messages in order of
	 * arrival.
	 */
	private final List<Message> received = standIn.received;

	@Before
	public void startServerAndScreen() throws Exception {
		standIn.start();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	@Test
	public void loginLoadsRoomsAndDevices() throws Exception {
		login("123456");
		await(arrived(5));

		// The login chain must deliver 3, then 105, then 5.
		assertTrue(indexOf(3) < indexOf(105) && indexOf(105) < indexOf(5));
		assertEquals("Bedroom", GlobalData.roomInfoMap.get("G2").getName());
		assertEquals(2, GlobalData.roomHashMap.size());
		assertEquals(33, GlobalData.getInfos().size());
		assertEquals("u1001", GlobalData.userInfo.getUserid());
		// SN and AIRGROUP can still be empty when 5 arrives, so there is a second wait.
		await(new StandIn.Condition() {
			public boolean met() {
				return GlobalData.SN.containsKey("00124B00011901") && GlobalData.AIRGROUP.containsKey("00124B00010501");
			}
		});
		assertEquals("12", GlobalData.AIRGROUP.get("00124B00010501"));
		assertEquals("Dad", GlobalData.SN.get("00124B00011901").get(0).getName());
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		login("wrong");
		await(arrived(-3));

		assertFalse(GlobalData.isAllRight);
		// After the rejection (-3), 105 never arrives.
		assertEquals(-1, indexOf(105));
	}

	@Test
	public void unknownUserGetsAnErrorCode() throws Exception {
		MyApplication.sPreferenceUtil.setPhone("13900000000");
		login("123456");
		// With this phone number the login ends in 255, and 3 never arrives.
		await(arrived(255));

		assertEquals(-1, indexOf(3));
	}

	@Test
	public void controlChangesTheServersDevice() throws Exception {
		login("123456");
		await(arrived(5));
		LightCDevice lamp = null;
		// Keeps the last type-4 device in the list.
		for (Device d : GlobalData.getInfos()) {
			if (d.getType() == 4) {
				lamp = (LightCDevice) d;
			}
		}
		lamp.setPower(true);
		lamp.setLight(90);
		PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(lamp));
		await(arrived(9));

		LightCDevice stored = (LightCDevice) standIn.server.getState().device(StandIn.USER, lamp.getId());
		assertEquals(90, stored.getLight());
		assertTrue(stored.getPower().get(0).isOn());
		// Message 9's obj is the server's control result, and its status is the device as the
		// server now holds it.
		LightCDevice back = (LightCDevice) ((CMD09_ServerControlResult) received.get(indexOf(9)).obj).getStatus();
		assertEquals(90, back.getLight());
		assertEquals("Ceiling light", back.getName());
	}

	@Test
	public void idleIsAnswered() throws Exception {
		login("123456");
		await(arrived(3));
		// Sent only after 3, once logged in; the answer arrives as 253.
		PublicCmdHelper.getInstance().sendCmd(new CMDFE_Idle());
		await(arrived(253));
	}

	@Test
	public void failedConnectReachesErrorMessage() throws Exception {
		GlobalData.HOST = "127.0.0.2";
		// With the host changed, the connect attempt fails and is reported as arg1 -1.
		PublicCmdHelper.getInstance().starToConnectServer();
		await(arrived(-1));
	}

	private void login(String password) {
		standIn.login(password);
	}

	private int indexOf(int arg1) {
		return standIn.indexOf(arg1);
	}

	private StandIn.Condition arrived(int arg1) {
		return standIn.arrived(arg1);
	}
}
