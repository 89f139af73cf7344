package com.prirolia.protocol.object.other;

/**
 * One entry of the server list in LoginKey.
 */
public class Server {

	public String ip;
	public int port;

	@Override
	public String toString() {
		return ip + ":" + port;
	}
}
