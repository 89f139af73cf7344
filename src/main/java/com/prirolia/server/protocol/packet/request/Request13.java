package com.prirolia.server.protocol.packet.request;

import com.prirolia.server.protocol.packet.Request;

/**
 * Request with command byte 13; its body after the command byte is kept raw in {@link #data}.
 */
public class Request13 extends Request {

	public Request13() {
		command = 13;
	}
}
