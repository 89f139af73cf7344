/*
 * Tags a single sceneid string with command byte 0x3C.
 */
package com.prirolia.protocol.object.other;

/**
 * Content of CMD3C_QuerySceneModeDevices.
 */
public class CMD3C_Object extends CommandObject {

	public String sceneid;

	public CMD3C_Object() {
		super((byte) 0x3C);
	}
}
