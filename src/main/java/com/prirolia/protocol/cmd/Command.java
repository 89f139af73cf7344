/*
 * Base type for protocol commands, holding a command byte, a protocol version and a serial number;
 * fromBytes returns the object unchanged, and the fluent setters return this so calls can chain.
 */
package com.prirolia.protocol.cmd;

/**
 * 命令基类
 */
public class Command {
	public final static byte Command = 0x00;
	
	private short SerNum = 0x00;
	private byte protocolVer = 0x00;
	
	public byte CMDByte = 0x00;

	public Command fromBytes(byte[] bytes) {
		return this;
	}

	/**
	 * The base form is only the command byte; packCommand treats any bytes after the first as
	 * payload to compress and encrypt.
	 */
	public byte[] getBytes() {
		return new byte[] { CMDByte };
	}
	
	public byte getProtocolVer() {
		return protocolVer;
	}
	
	public void setProtocolVer(byte protocolVer) {
		this.protocolVer = protocolVer;
	}

	/**
	 * 设置协议版本号同时，设置流水号
	 */
	public Command setVerAndSerNum(byte protocolVer, short serNum){
		this.protocolVer = protocolVer;
		this.setSerNum(serNum);
		return this;
	}
	
	public short getSerNum() {
		return SerNum;
	}
	
	public Command setSerNum(short serNum) {
		SerNum = serNum;
		return this;
	}
}
