/*
 * Client command 0x34 with no payload: encoding yields the lone command byte, and decoding keeps
 * only the first byte.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

public class CMD34_QuerySceneList extends ClientCommand{
	public final static byte Command = (byte)0x34;
	
	public CMD34_QuerySceneList(){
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

		// Any bytes after the first are ignored, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		CMDByte = b[0];

		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

}
