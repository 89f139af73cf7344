package com.prirolia.server.protocol.packet.response;

import com.prirolia.server.protocol.packet.Response;

/**
 * Response with command byte 14; its body after the command byte is kept raw in {@link #data}.
 */
public class Response14 extends Response {

	public Response14() {
		command = 14;
	}
}
