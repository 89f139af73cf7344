package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 16; its body after the command byte is kept raw in {@link #data}.
 */
public class Request16 extends Request {

	public Request16() {
		command = 16;
	}
}
