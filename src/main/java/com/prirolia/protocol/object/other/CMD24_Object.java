/*
 * Tags a single devid string with command byte 0x24.
 */
package com.prirolia.protocol.object.other;

/**
 * Content of CMD24_QueryTimer.
 */
public class CMD24_Object extends CommandObject {

	public String devid;

	public CMD24_Object() {
		super((byte) 0x24);
	}
}
