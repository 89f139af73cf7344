package com.prirolia.protocol.object.other;

import java.io.Serializable;

/**
 * JSON form of a command's content. CMDByte names the command, and CommandObjectAdapter uses it to
 * pick the CMDxx_Object subclass when a CommandObject is read back.
 */
public class CommandObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public byte CMDByte;

	public CommandObject() {
	}

	public CommandObject(byte cmdByte) {
		this.CMDByte = cmdByte;
	}
}
