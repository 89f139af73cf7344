package com.prirolia.protocol.object.other;

/**
 * Content of CMD34_QuerySceneList, which has no body.
 */
public class CMD34_Object extends CommandObject {

	public CMD34_Object() {
		super((byte) 0x34);
	}
}
