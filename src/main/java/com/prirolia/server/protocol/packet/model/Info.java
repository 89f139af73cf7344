package com.prirolia.server.protocol.packet.model;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.exception.ErrorMessages;
import com.prirolia.protocol.exception.ProtocolException2;

/**
 * One record of an {@link com.prirolia.server.protocol.packet.request.InfoListRequest}: a 9-byte
 * head (7-byte device id, a status byte, the unsigned data length) and the data. The LAN device
 * frames 0x0A and 0x0B carry the same layout, with status 0 for an offline device.
 */
public class Info {

	public byte[] id = new byte[7];

	public byte status;

	public byte[] data = new byte[0];

	/**
	 * @throws ProtocolException2 -4 when the bytes are not exactly one record
	 */
	public Info parse(byte[] bytes) {
		if (bytes == null || bytes.length < 9
				|| bytes.length != 9 + ProtocolUtils.byteToUnsignedInt(bytes[8])) {
			throw new ProtocolException2(-4, ErrorMessages.getMessage(-4));
		}
		id = ProtocolUtils.copyRange(bytes, 0, 7);
		status = bytes[7];
		data = ProtocolUtils.copyRange(bytes, 9, bytes.length - 9);
		return this;
	}

	/**
	 * @throws ProtocolException2 -3 when the id is not 7 bytes or the data exceeds 255 bytes
	 */
	public byte[] toBytes() {
		byte[] body = data == null ? new byte[0] : data;
		if (id == null || id.length != 7 || body.length > 255) {
			throw new ProtocolException2(-3, ErrorMessages.getMessage(-3));
		}
		byte[] res = new byte[9 + body.length];
		System.arraycopy(id, 0, res, 0, 7);
		res[7] = status;
		res[8] = (byte) body.length;
		System.arraycopy(body, 0, res, 9, body.length);
		return res;
	}
}
