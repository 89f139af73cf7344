package com.prirolia.event;

/**
 * A change of the phone's network: 0 no network, 1 connected (the server link can be made),
 * 2 connected over Wi-Fi (the LAN devices can be reached too).
 */
public class NetWorkStateEvent {
	private int type;

	public NetWorkStateEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
