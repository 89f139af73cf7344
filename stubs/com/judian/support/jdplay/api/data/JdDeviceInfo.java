package com.judian.support.jdplay.api.data;

/**
 * Stand-in for the JdPlay music SDK (not served by any registry): one speaker found on the LAN.
 */
public class JdDeviceInfo {
	private final String uuid;
	private final String name;

	public JdDeviceInfo(String uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}
}
