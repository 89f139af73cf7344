package com.prirolia.event;

/**
 * The camera link's speed as a text for the live view ("12 KB/s").
 */
public class NetWordSpeedEvent {
	private String str_msg;

	public NetWordSpeedEvent(String str_msg) {
		this.str_msg = str_msg;
	}

	public String getStr_msg() {
		return str_msg;
	}
}
