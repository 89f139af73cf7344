package com.prirolia.server.protocol.packet.response;

import com.prirolia.server.protocol.packet.Response;

/**
 * Response with command byte 0xFF; its body after the command byte is kept raw in {@link #data}.
 */
public class ResponseFF extends Response {

	public ResponseFF() {
		command = (byte) 0xFF;
	}
}
