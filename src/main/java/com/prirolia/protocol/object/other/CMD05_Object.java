/*
 * Carries a list of Device objects under command byte 0x05; the list stays null until assigned.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * Content of CMD05_ServerRespondAllDeviceList.
 */
public class CMD05_Object extends CommandObject {

	public List<Device> deviceList;

	public CMD05_Object() {
		super((byte) 0x05);
	}
}
