package com.prirolia.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi, as the setup wizards use it: scan for a device's hotspot, join it by name
 * and password, tell which network the phone is on, and go back to a saved network.
 */
public class WifiUtils {

	public static WifiManager manager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** A name without the quotes Android puts around an SSID. */
	public static String unquote(String ssid) {
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	public static void startScan(Context context) {
		manager(context).startScan();
	}

	/** The scan result whose name begins with ssid, or null. */
	public static ScanResult findScanResult(Context context, String ssid) {
		List<ScanResult> results = manager(context).getScanResults();
		if (results == null || ssid == null) {
			return null;
		}
		for (ScanResult result : results) {
			if (result.SSID != null && unquote(result.SSID).startsWith(ssid)) {
				return result;
			}
		}
		return null;
	}

	public static boolean searchWifi(Context context, String ssid) {
		return findScanResult(context, ssid) != null;
	}

	/**
	 * Joins ssid: type 0 open, 1 WEP, otherwise WPA with password. An earlier entry of the same
	 * name is replaced.
	 */
	public static boolean connectWifi(Context context, String ssid, String password, int type) {
		WifiManager wifiManager = manager(context);
		removeWifiConfiguration(context, ssid);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 1) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int netId = wifiManager.addNetwork(config);
		if (netId == -1) {
			return false;
		}
		return wifiManager.enableNetwork(netId, true);
	}

	/** Whether the phone is on the network ssid now. */
	public static boolean isConnectWifi(Context context, String ssid) {
		WifiInfo info = manager(context).getConnectionInfo();
		return info != null && ssid != null && info.getNetworkId() != -1 && ssid.equals(unquote(info.getSSID()));
	}

	public static void removeWifiConfiguration(Context context, String ssid) {
		WifiManager wifiManager = manager(context);
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs == null) {
			return;
		}
		for (WifiConfiguration config : configs) {
			if (config.SSID != null && unquote(config.SSID).equals(ssid)) {
				wifiManager.removeNetwork(config.networkId);
			}
		}
	}

	/** Goes back to the saved network netWorkId (the one named ssid). */
	public static boolean connectToConfigredWifi(Context context, String ssid, int netWorkId) {
		return manager(context).enableNetwork(netWorkId, true);
	}
}
