/*
 * Robolectric tests of device control over the LAN. Setup logs in to the StandIn server and builds
 * a LanDevice from the server's gateway and lamp records. It then gives the shadow WifiManager a
 * connection and has HelpActivity start the LAN environment, waiting until GlobalData.tcps holds a
 * connected LanSocket for the gateway. Tests read the app's devices from GlobalData.getInfos, and
 * onEvent collects each LanDeviceControlEvent from the default EventBus. Teardown undoes setup in
 * roughly reverse order: it closes every socket in the shared map, then releases and closes the
 * file lock.
 */
package com.prirolia.activities.other;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.UdpServer;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.standin.LanDevice;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The LAN path: a center found by its UDP announcement, and a lamp under it controlled over the
 * LAN link instead of the server. The phone is on the home's Wi-Fi (a BSSID is set).
 */
@RunWith(RobolectricTestRunner.class)
public class LanControlTest {

	private static final String GATEWAY = "00124B00011D01";
	private static final String LAMP = "00124B00010D01";
	/** The stand-in device's address: beside the stand-in server's, in 127.0.1.x. */
	private static final String LAN_IP = "127.0.1." + StandIn.HOST.substring(StandIn.HOST.lastIndexOf('.') + 1);

	private final StandIn standIn = new StandIn();
	/**
	 * A CopyOnWriteArrayList, because onEvent adds on the main thread while the test thread reads
	 * the list inside await.
	 */
	private final List<LanDeviceControlEvent> events = new CopyOnWriteArrayList<LanDeviceControlEvent>();
	private LanDevice lan;
	private HelpActivity screen;
	private FileLock udpPort;

	@Before
	public void start() throws Exception {
		// The app hears announcements on this machine's UDP port 50003: one test run at a time.
		udpPort = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "lan-announce-50003.lock"), "rw").getChannel().lock();
		// The file lock taken just above makes a second run block in lock() until stop releases
		// it, so only one run listens on the port at a time.
		standIn.start();
		standIn.loginAndLoad();
		// The LanDevice gets the server state's gateway record and a one-item list holding the
		// lamp, both loaded by loginAndLoad just above.
		lan = new LanDevice(LAN_IP, standIn.server.getState().device(StandIn.USER, GATEWAY),
				Arrays.asList(standIn.server.getState().device(StandIn.USER, LAMP)));
		// The connection info is set before the screen is built and before startLANEnvironment
		// runs.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setBSSID("00:12:4b:00:01:1d");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Registering before the LAN side starts means any LanDeviceControlEvent posted while the
		// link comes up is also collected.
		EventBus.getDefault().register(this);
		lan.start();
		screen.startLANEnvironment();
		// Setup ends only once the gateway's entry in GlobalData.tcps exists and reports
		// connected; the wait's limit lives in StandIn.await.
		await(new StandIn.Condition() {
			public boolean met() {
				LanSocket link = GlobalData.tcps.get(GATEWAY);
				return link != null && link.isConnected();
			}
		});
	}

	@After
	public void stop() throws Exception {
		// Unregistering keeps the default EventBus from holding this test instance after it ends.
		EventBus.getDefault().unregister(this);
		if (screen != null) {
			screen.stopLANEnvironment();
		}
		// GlobalData.tcps is static and outlives the test, so every link is closed and the map
		// emptied before the next test.
		for (LanSocket link : GlobalData.tcps.values()) {
			link.close();
		}
		GlobalData.tcps.clear();
		if (lan != null) {
			lan.stop();
		}
		standIn.stop();
		// The lock is released before its channel is closed, which lets a waiting run's lock() on
		// the same file go on.
		udpPort.release();
		udpPort.channel().close();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(LanDeviceControlEvent event) {
		events.add(event);
	}

	@Test
	public void discoveryMarksTheCenter() {
		Device gateway = find(GATEWAY);
		assertTrue(gateway.isIscenter());
		assertEquals(LAN_IP, gateway.getNetinfo().getDevip());
	}

	@Test
	public void lampUnderTheCenterIsControlledOverTheLan() throws Exception {
		// find returns the app's own object from GlobalData.getInfos, so the new brightness is set
		// on what the app holds before send.
		LightCWDevice lamp = (LightCWDevice) find(LAMP);
		lamp.setBrightness(30);
		screen.send(lamp);
		await(new StandIn.Condition() {
			public boolean met() {
				return !events.isEmpty();
			}
		});

		// The brightness is 30 on the LanDevice and in the app's list, while the server's record
		// still has 80. The command therefore went over the LAN link and not through the server.
		assertEquals(30, ((LightCWDevice) lan.device(LAMP)).getBrightness());
		assertEquals(30, ((LightCWDevice) find(LAMP)).getBrightness());
		assertEquals(80, ((LightCWDevice) standIn.server.getState().device(StandIn.USER, LAMP)).getBrightness());
	}

	/**
	 * Searches GlobalData.getInfos linearly by id and returns null when nothing matches, which
	 * then fails the caller's cast or call.
	 */
	private static Device find(String id) {
		for (Device device : GlobalData.getInfos()) {
			if (device.getId().equals(id)) {
				return device;
			}
		}
		return null;
	}
}
