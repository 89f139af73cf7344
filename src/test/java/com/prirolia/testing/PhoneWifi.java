package com.prirolia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The phone's Wi-Fi radio for the setup wizards: it is on the home network at first, sees the
 * networks it is given in its scan, and joins whichever network the app enables last
 * ({@link #tick()}, run while waiting).
 */
public class PhoneWifi {
	private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	private final ShadowWifiManager shadow = shadowOf(wifi);
	private final List<ScanResult> scan = new ArrayList<ScanResult>();
	private Pair<Integer, Boolean> joined;
	private final int home;

	/** On the WPA network ssid (a saved network). */
	public PhoneWifi(String ssid) {
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"" + ssid + "\"";
		home.preSharedKey = "\"x\"";
		this.home = wifi.addNetwork(home);
		join(ssid, this.home);
		see(ssid, "02:00:00:00:00:01");
	}

	/** A WPA network in the scan, with its BSSID. */
	public void see(String ssid, String bssid) {
		scan.add(ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", 0, 2437));
		shadow.setScanResults(scan);
	}

	/**
	 * Joins the network the app enabled last, if it is another; when the network it is on loses its
	 * saved entry, it goes back to the home network, as a phone does.
	 */
	public void tick() {
		Pair<Integer, Boolean> last = shadow.getLastEnabledNetwork();
		if (last != null && !last.equals(joined)) {
			joined = last;
			WifiConfiguration c = saved(last.first);
			if (c != null) {
				join(c.SSID.replace("\"", ""), c.networkId);
			}
		}
		if (saved(wifi.getConnectionInfo().getNetworkId()) == null) {
			WifiConfiguration c = saved(home);
			join(c.SSID.replace("\"", ""), home);
		}
	}

	private WifiConfiguration saved(int netId) {
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			if (c.networkId == netId) {
				return c;
			}
		}
		return null;
	}

	/** Runs the main looper and the radio until the condition holds, for at most seconds s. */
	public void await(StandIn.Condition condition, int seconds) throws InterruptedException {
		await(condition, seconds, 0);
	}

	/**
	 * The same, moving the app's clock on by clockStep ms every 20 ms, so that its timers run out
	 * sooner.
	 */
	public void await(StandIn.Condition condition, int seconds, long clockStep) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			tick();
			if (clockStep > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(clockStep, TimeUnit.MILLISECONDS);
			} else {
				shadowOf(Looper.getMainLooper()).idle();
			}
			Thread.sleep(20);
		}
	}

	private void join(String ssid, int netId) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setNetworkId(netId);
		shadow.setConnectionInfo(info);
	}
}
