package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 11; its body after the command byte is kept raw in {@link #data}.
 */
public class Request11 extends Request {

	public Request11() {
		command = 11;
	}
}
