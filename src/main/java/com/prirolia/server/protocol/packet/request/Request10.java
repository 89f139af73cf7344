package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 10; its body after the command byte is kept raw in {@link #data}.
 */
public class Request10 extends Request {

	public Request10() {
		command = 10;
	}
}
