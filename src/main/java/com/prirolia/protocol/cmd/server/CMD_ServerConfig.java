package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * LAN only: a device's acknowledgement (frame command 0x10) of the server address sent with
 * CMDConfig. ParActivity.onLANReceiveCommand routes CMDByte -2 (0xFE) to lanReceiveConfigResult.
 */
public class CMD_ServerConfig extends ServerCommand {

	public static final byte Command = (byte) 0xFE;

	public CMD_ServerConfig() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{CMDByte};
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
		if (null == data)
			return null;
		CMDByte = data[0];
		return this;
	}

	@Override
	public String toString() {
		return "";
	}
}
