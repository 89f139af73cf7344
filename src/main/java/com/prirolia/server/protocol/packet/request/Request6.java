package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 6; its body after the command byte is kept raw in {@link #data}.
 */
public class Request6 extends Request {

	public Request6() {
		command = 6;
	}
}
