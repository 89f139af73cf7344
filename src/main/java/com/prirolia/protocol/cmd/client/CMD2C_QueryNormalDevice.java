/*
 * Client command 0x2C with no payload: encoding yields the lone command byte, and decoding stores
 * only the first byte.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

public class CMD2C_QueryNormalDevice extends ClientCommand{
	public final static byte Command = (byte)0x2C;
	
	public CMD2C_QueryNormalDevice(){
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

		// Further bytes are ignored; an empty array throws ArrayIndexOutOfBoundsException.
		CMDByte = b[0];

		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

}
