package com.prirolia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirolia.activities.other.HelpActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMDFE_Idle;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.standin.CloudServer;
import com.prirolia.standin.CloudState;
import com.prirolia.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session with the stand-in cloud server, as the app joins it: the first screen's Handler
 * drives the login chain, CMDReceiveListenerImpl fills GlobalData.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSessionTest {

	private static final String USER = "13800000000%20000";

	private CloudServer server;
	private final List<Message> received = new CopyOnWriteArrayList<Message>();

	@Before
	public void startServerAndScreen() throws Exception {
		server = new CloudServer(CloudState.load("stubs/cloud-seed.json"));
		server.start(220);
		GlobalData.FACTORY_ID = "%20000";
		await(new Condition() {
			public boolean met() {
				return "127.0.0.1".equals(GlobalData.HOST);
			}
		});
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().setPreferenceUtil(MyApplication.sPreferenceUtil);
		PublicCmdHelper.getInstance().setMode(0);
		Robolectric.buildActivity(HelpActivity.class).setup();
		Notification.callbackHandlers.add(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				 received.add(Message.obtain(msg));
			}
		});
	}

	@After
	public void stop() throws Exception {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		server.stop();
		GlobalData.clearResource();
		GlobalData.SN.clear();
		GlobalData.AIRGROUP.clear();
	}

	@Test
	public void loginLoadsRoomsAndDevices() throws Exception {
		login("123456");
		await(arrived(5));

		assertTrue(indexOf(3) < indexOf(105) && indexOf(105) < indexOf(5));
		assertEquals("Bedroom", GlobalData.roomInfoMap.get("G2").getName());
		assertEquals(2, GlobalData.roomHashMap.size());
		assertEquals(9, GlobalData.getInfos().size());
		assertEquals("u1001", GlobalData.userInfo.getUserid());
		await(new Condition() {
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
		assertEquals(-1, indexOf(105));
	}

	@Test
	public void unknownUserGetsAnErrorCode() throws Exception {
		MyApplication.sPreferenceUtil.setPhone("13900000000");
		login("123456");
		await(arrived(255));

		assertEquals(-1, indexOf(3));
	}

	@Test
	public void controlChangesTheServersDevice() throws Exception {
		login("123456");
		await(arrived(5));
		LightCDevice lamp = null;
		for (Device d : GlobalData.getInfos()) {
			if (d.getType() == 4) {
				lamp = (LightCDevice) d;
			}
		}
		lamp.setPower(true);
		lamp.setLight(90);
		PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(lamp));
		await(arrived(9));

		LightCDevice stored = (LightCDevice) server.getState().device(USER, lamp.getId());
		assertEquals(90, stored.getLight());
		assertTrue(stored.getPower().get(0).isOn());
		LightCDevice back = (LightCDevice) ((CMD09_ServerControlResult) received.get(indexOf(9)).obj).getStatus();
		assertEquals(90, back.getLight());
		assertEquals("Ceiling light", back.getName());
	}

	@Test
	public void idleIsAnswered() throws Exception {
		login("123456");
		await(arrived(3));
		PublicCmdHelper.getInstance().sendCmd(new CMDFE_Idle());
		await(arrived(253));
	}

	@Test
	public void failedConnectReachesErrorMessage() throws Exception {
		GlobalData.HOST = "127.0.0.2";
		try {
			PublicCmdHelper.getInstance().starToConnectServer();
			await(arrived(-1));
		} finally {
			GlobalData.HOST = "127.0.0.1";
		}
	}

	private void login(String password) {
		if (MyApplication.sPreferenceUtil.getPhone() == null || MyApplication.sPreferenceUtil.getPhone().isEmpty()) {
			MyApplication.sPreferenceUtil.setPhone("13800000000");
		}
		MyApplication.sPreferenceUtil.setPw(password);
		PublicCmdHelper.getInstance().starToConnectServer();
	}

	private int indexOf(int arg1) {
		for (int i = 0; i < received.size(); i++) {
			if (received.get(i).arg1 == arg1) {
				return i;
			}
		}
		return -1;
	}

	private Condition arrived(final int arg1) {
		return new Condition() {
			public boolean met() {
				return indexOf(arg1) >= 0;
			}
		};
	}

	interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void await(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
