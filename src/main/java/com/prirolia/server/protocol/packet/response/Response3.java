package com.prirolia.server.protocol.packet.response;

import com.prirolia.server.protocol.packet.Response;

/**
 * Response with command byte 3; its body after the command byte is kept raw in {@link #data}.
 */
public class Response3 extends Response {

	public Response3() {
		command = 3;
	}
}
