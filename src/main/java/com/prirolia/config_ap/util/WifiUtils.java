package com.prirolia.config_ap.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

/**
 * The phone's Wi-Fi for the gateway AP setup. searchWifi keeps the full name and the MAC (BSSID)
 * of the gateway hotspot it found; getMac is that gateway's MAC.
 */
public class WifiUtils {
	private static WifiUtils instance;
	private String ssid;
	private String mac;

	public static synchronized WifiUtils getInstace() {
		if (instance == null) {
			instance = new WifiUtils();
		}
		return instance;
	}

	/** Whether the phone is on a Wi-Fi network. */
	public boolean isConnectWifi(Context context) {
		WifiInfo info = com.prirolia.util.WifiUtils.manager(context).getConnectionInfo();
		return info != null && info.getNetworkId() != -1;
	}

	public boolean isConnectWifi(Context context, String ssid) {
		return com.prirolia.util.WifiUtils.isConnectWifi(context, ssid);
	}

	public void startScan(Context context) {
		com.prirolia.util.WifiUtils.startScan(context);
	}

	public boolean searchWifi(Context context, String ssid) {
		ScanResult result = com.prirolia.util.WifiUtils.findScanResult(context, ssid);
		if (result == null) {
			this.ssid = ssid;
			return false;
		}
		this.ssid = com.prirolia.util.WifiUtils.unquote(result.SSID);
		this.mac = result.BSSID;
		return true;
	}

	public String getSSid() {
		return ssid;
	}

	public String getMac() {
		return mac;
	}

	public boolean connectWifi(Context context, String ssid, String password, int type) {
		return com.prirolia.util.WifiUtils.connectWifi(context, ssid, password, type);
	}

	public boolean connectToConfigredWifi(Context context, String ssid, int netWorkId) {
		return com.prirolia.util.WifiUtils.connectToConfigredWifi(context, ssid, netWorkId);
	}

	public void removeWifiConfiguration(Context context, String ssid) {
		com.prirolia.util.WifiUtils.removeWifiConfiguration(context, ssid);
	}
}
