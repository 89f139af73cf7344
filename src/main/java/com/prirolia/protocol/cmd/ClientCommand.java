/*
 * Client-side command type whose overrides narrow the chained fromBytes and setVerAndSerNum return
 * types to ClientCommand.
 */
package com.prirolia.protocol.cmd;

/**
 * 客户端命令
 */
public class ClientCommand extends Command {

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		return this;
	}

    @Override
	public ClientCommand setVerAndSerNum(byte protocolVer, short serNum) {
		super.setVerAndSerNum(protocolVer,serNum);
		return this;
	}
}
