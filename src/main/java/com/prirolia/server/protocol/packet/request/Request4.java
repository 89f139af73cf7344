package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 4; its body after the command byte is kept raw in {@link #data}.
 */
public class Request4 extends Request {

	public Request4() {
		command = 4;
	}
}
