/*
 * The hash string is the only content besides command byte 0x04.
 */
package com.prirolia.protocol.object.other;

/**
 * Content of CMD04_GetAllDeviceList.
 */
public class CMD04_Object extends CommandObject {

	public String hash;

	public CMD04_Object() {
		super((byte) 0x04);
	}
}
