package com.prirolia.event;

import com.prirolia.protocol.object.device.Device;

/**
 * A device row's power switch: the main screen sends the device's new state.
 */
public class DevicePowerEvent {
	private final Device device;

	public DevicePowerEvent(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
