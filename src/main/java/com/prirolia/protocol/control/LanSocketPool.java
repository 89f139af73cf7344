package com.prirolia.protocol.control;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.lan.LanSocket;

import java.util.Map;

/**
 * LAN sockets by device id. This is the app-wide {@link GlobalData#tcps} map, so sockets opened
 * here and by the activities are the same ones.
 */
public class LanSocketPool {

	private LanSocketPool() {
	}

	public static Map<String, LanSocket> getSockets() {
		return GlobalData.tcps;
	}
}
