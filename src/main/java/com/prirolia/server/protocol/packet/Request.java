package com.prirolia.server.protocol.packet;

/**
 * A request frame, as decoded by {@link com.prirolia.server.protocol.PacketCodec#parseRequest}.
 */
public abstract class Request extends Packet {

	public Request parse(byte[] body) {
		readBody(body);
		return this;
	}

	public Request setHeader(byte version, byte[] sn, byte[] key) {
		readHeader(version, sn, key);
		return this;
	}
}
