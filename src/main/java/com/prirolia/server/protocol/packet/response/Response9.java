package com.prirolia.server.protocol.packet.response;

import com.prirolia.server.protocol.packet.Response;

/**
 * Response with command byte 9; its body after the command byte is kept raw in {@link #data}.
 */
public class Response9 extends Response {

	public Response9() {
		command = 9;
	}
}
