package com.prirolia.server.protocol.packet;

/**
 * A response frame, as decoded by {@link com.prirolia.server.protocol.PacketCodec#parseResponse}.
 */
public abstract class Response extends Packet {

	public Response parse(byte[] body) {
		readBody(body);
		return this;
	}

	public Response setHeader(byte version, byte[] sn, byte[] key) {
		readHeader(version, sn, key);
		return this;
	}
}
