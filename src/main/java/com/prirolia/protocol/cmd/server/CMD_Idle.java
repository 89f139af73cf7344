package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * What CommandCodec.parseCommand returns for an empty read: no frame and no command byte.
 */
public class CMD_Idle extends ServerCommand {

	public static final byte Command = (byte) 0x00;

	public CMD_Idle() {
		CMDByte = Command;
	}

	/**
	 * Empty, because an idle read carries no bytes.
	 */
	@Override
	public byte[] getBytes() {
		return new byte[0];
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
		if (null == data)
			return null;
		if (data.length > 0)
			CMDByte = data[0];
		return this;
	}

	@Override
	public String toString() {
		return "";
	}
}
