package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 1; its body after the command byte is kept raw in {@link #data}.
 */
public class Request1 extends Request {

	public Request1() {
		command = 1;
	}
}
