package com.prirolia.config_ap.util;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.prirolia.util.WifiUtils;

/**
 * The security of a network from its scan result: 0 open, 1 WEP, 2 WPA/WPA2, -1 not in the scan.
 */
public class WifiSecurity {
	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_WEP = 1;
	public static final int SECURITY_WPA = 2;

	public static int getCipherTypeFromScanResult(Context context, String ssid) {
		ScanResult result = WifiUtils.findScanResult(context, ssid);
		if (result == null) {
			return -1;
		}
		String caps = result.capabilities == null ? "" : result.capabilities;
		if (caps.contains("WPA")) {
			return SECURITY_WPA;
		}
		if (caps.contains("WEP")) {
			return SECURITY_WEP;
		}
		return SECURITY_NONE;
	}

	/** The security of the network the phone is on now. */
	public static int getCurrentWifiSecurity(Context context) {
		return getCipherTypeFromScanResult(context, WifiInfoUtils.getWifiSsid(context));
	}
}
