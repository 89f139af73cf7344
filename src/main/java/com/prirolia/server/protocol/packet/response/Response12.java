package com.prirolia.server.protocol.packet.response;

import com.prirolia.server.protocol.packet.Response;

/**
 * Response with command byte 12; its body after the command byte is kept raw in {@link #data}.
 */
public class Response12 extends Response {

	public Response12() {
		command = 12;
	}
}
