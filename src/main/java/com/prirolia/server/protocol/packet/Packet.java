package com.prirolia.server.protocol.packet;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.exception.ErrorMessages;
import com.prirolia.protocol.exception.ProtocolException2;

/**
 * One LAN frame (FF FF header, see {@link com.prirolia.server.protocol.PacketCodec}). The header
 * fields are kept here; the body is the command byte followed by {@link #data}.
 */
public abstract class Packet {

	public byte version;

	/** Serial number, 2 bytes (frame bytes 4 and 5). */
	public byte[] sn = new byte[2];

	/** Check bytes, 4 bytes (frame bytes 6 to 9). */
	public byte[] key = new byte[4];

	public byte command;

	/** Body after the command byte; subclasses with a structured body keep it elsewhere. */
	public byte[] data = new byte[0];

	public byte getVersion() {
		return version;
	}

	public byte[] getSn() {
		return sn;
	}

	/**
	 * The body: command byte, then data.
	 */
	public byte[] toBytes() {
		return ProtocolUtils.concatBytes(new byte[] { command }, data == null ? new byte[0] : data);
	}

	/**
	 * Reads a body written by {@link #toBytes()}.
	 *
	 * @throws ProtocolException2 -4 when the body has no command byte
	 */
	protected void readBody(byte[] body) {
		if (body == null || body.length < 1) {
			throw new ProtocolException2(-4, ErrorMessages.getMessage(-4));
		}
		command = body[0];
		data = ProtocolUtils.copyRange(body, 1, body.length - 1);
	}

	protected void readHeader(byte version, byte[] sn, byte[] key) {
		this.version = version;
		this.sn = sn;
		this.key = key;
	}
}
