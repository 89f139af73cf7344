package com.prirolia.server.protocol.packet.response;

import com.prirolia.server.protocol.packet.Response;

/**
 * Response with command byte 5; its body after the command byte is kept raw in {@link #data}.
 */
public class Response5 extends Response {

	public Response5() {
		command = 5;
	}
}
