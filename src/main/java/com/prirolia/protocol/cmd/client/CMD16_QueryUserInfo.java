/*
 * Client command 0x16 with no payload: encoding yields only the command byte, and decoding reads
 * just that byte back.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

public class CMD16_QueryUserInfo extends ClientCommand{
	public final static byte Command = (byte)0x16;
	public CMD16_QueryUserInfo(){
		CMDByte = Command;
	}
	@Override
	public byte[] getBytes() {
		return new byte[]{CMDByte};
	}
	@Override
	public ClientCommand fromBytes(byte[] b) {
		if(b == null)
			return null;
		
		// The first byte is stored as-is, with no check that it equals 0x16; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		CMDByte = b[0];
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}
}
