/*
 * Base type for decoded server responses; its overrides keep chained fromBytes and setVerAndSerNum
 * calls typed as ServerCommand.
 */
package com.prirolia.protocol.cmd;

/**
 * 服务器响应命令
 */
public class ServerCommand extends Command {

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		return this;
	}

	@Override
	public ServerCommand setVerAndSerNum(byte protocolVer, short serNum){
		super.setVerAndSerNum(protocolVer, serNum);
		return this;
	}
}
