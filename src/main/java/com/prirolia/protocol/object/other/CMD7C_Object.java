package com.prirolia.protocol.object.other;

/**
 * Reads the body of CMD7C_EditTriggerAction and CMD7D_ServerEditTriggerAction.
 */
public class CMD7C_Object {

	private String commandhex;

	public String getCommandhex() {
		return commandhex;
	}
}
