package com.prirolia.config_ap.util;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.prirolia.util.WifiUtils;

/** The network the phone is on now: its saved id and its name. */
public class WifiInfoUtils {

	public static int getWifiNetWorkId(Context context) {
		WifiInfo info = WifiUtils.manager(context).getConnectionInfo();
		return info == null ? -1 : info.getNetworkId();
	}

	public static String getWifiSsid(Context context) {
		WifiInfo info = WifiUtils.manager(context).getConnectionInfo();
		return info == null ? "" : WifiUtils.unquote(info.getSSID());
	}
}
