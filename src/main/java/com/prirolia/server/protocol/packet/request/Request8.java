package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 8; its body after the command byte is kept raw in {@link #data}.
 */
public class Request8 extends Request {

	public Request8() {
		command = 8;
	}
}
