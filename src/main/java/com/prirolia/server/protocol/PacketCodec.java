/*
 * Converts between raw protocol frames and packet objects. A frame is a two-byte 0xFF 0xFF marker,
 * a version byte that must be 0, a length byte, a two-byte sn and four checksum bytes at offsets 6
 * to 9. A body follows from offset 10, and its first byte is the command. parseRequest and
 * parseResponse validate a frame, split out the header fields and let the command byte pick the
 * packet class that parses the body. pack goes the other way: it serialises a packet, then stamps
 * the header and a checksum computed over the whole frame. The codec keeps no state beyond its
 * lazily created shared instance.
 */
package com.prirolia.server.protocol;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.exception.ErrorMessages;
import com.prirolia.protocol.exception.ProtocolException2;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.server.protocol.packet.Packet;
import com.prirolia.server.protocol.packet.Request;
import com.prirolia.server.protocol.packet.Response;
import com.prirolia.server.protocol.packet.request.Request1;
import com.prirolia.server.protocol.packet.request.InfoListRequest;
import com.prirolia.server.protocol.packet.request.Request4;
import com.prirolia.server.protocol.packet.request.Request6;
import com.prirolia.server.protocol.packet.request.Request8;
import com.prirolia.server.protocol.packet.request.Request10;
import com.prirolia.server.protocol.packet.request.Request11;
import com.prirolia.server.protocol.packet.request.Request13;
import com.prirolia.server.protocol.packet.request.Request16;
import com.prirolia.server.protocol.packet.response.Response3;
import com.prirolia.server.protocol.packet.response.Response5;
import com.prirolia.server.protocol.packet.response.Response9;
import com.prirolia.server.protocol.packet.response.Response12;
import com.prirolia.server.protocol.packet.response.Response14;
import com.prirolia.server.protocol.packet.response.ResponseFF;

import lombok.SneakyThrows;

public class PacketCodec {
	/**
	 * Created on the first getInstance call; the codec holds no per-call state, so one object can
	 * serve all threads.
	 */
	private static PacketCodec instance;

	/**
	 * synchronized so two threads calling at the same moment cannot each create an instance.
	 */
	public synchronized static PacketCodec getInstance() {
		if (instance == null) {
			instance = new PacketCodec();
		}
		return instance;
	}

	/**
	 * Checks run in a fixed order: marker and length (-1), then version (-5), then command (-2);
	 * each failure logs the raw bytes in hex when that debug level is on and throws
	 * ProtocolException2.
	 */
	@SneakyThrows
	public Request parseRequest(byte[] data) {
		if (!checkHeader(data)) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Data is illeage, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtils.toHexString(data), 1);
			}
			throw new ProtocolException2(-1, ErrorMessages.getMessage(-1));
		}
		// Indexing is in range because checkHeader already required at least 11 bytes.
		byte version = data[2];
		if (version != 0) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Error version, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtils.toHexString(data), 1);
			}
			throw new ProtocolException2(-5, ErrorMessages.getMessage(-5));
		}
		// sn is bytes 4 and 5 and key is bytes 6 to 9; the key is handed to setHeader as read,
		// without recomputing the checksum.
		byte[] sn = new byte[2];
		System.arraycopy(data, 4, sn, 0, sn.length);
		byte[] key = new byte[4];
		System.arraycopy(data, 6, key, 0, key.length);

		// The body is everything after the 10-byte header, so a minimal 11-byte frame yields a
		// 1-byte body holding only the command.
		byte[] body = new byte[data.length - 10];
		System.arraycopy(data, 10, body, 0, body.length);
		Request request;
		// Only these command values produce requests; the response values 3, 5, 9, 12, 14 and 0xFF
		// land in default here.
		switch (body[0]) {
		case 1: {
			// Header values are attached after parse, on whatever object parse returns.
			request = new Request1().parse(body).setHeader(version, sn, key);
			break;
		}
		case 2: {
			request = new InfoListRequest().parse(body).setHeader(version, sn, key);
			break;
		}
		case 4: {
			request = new Request4().parse(body).setHeader(version, sn, key);
			break;
		}
		case 6: {
			request = new Request6().parse(body).setHeader(version, sn, key);
			break;
		}
		case 8: {
			request = new Request8().parse(body).setHeader(version, sn, key);
			break;
		}
		case 10: {
			request = new Request10().parse(body).setHeader(version, sn, key);
			break;
		}
		case 11: {
			request = new Request11().parse(body).setHeader(version, sn, key);
			break;
		}
		case 13: {
			request = new Request13().parse(body).setHeader(version, sn, key);
			break;
		}
		case 16: {
			request = new Request16().parse(body).setHeader(version, sn, key);
			break;
		}
		default: {
			if (LogUtil.debug(4)) {
				LogUtil.log("Parse error, unkonwn command!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Unable to parse command from the bytes: \n" + ProtocolUtils.toHexString(data), 1);
			}
			throw new ProtocolException2(-2, ErrorMessages.getMessage(-2));
		}
		}
		return request;
	}

	/**
	 * Follows the same steps and error codes as parseRequest, but dispatches on response command
	 * values.
	 */
	@SneakyThrows
	public Response parseResponse(byte[] data) {
		if (!checkHeader(data)) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Illegal data, ignore it!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtils.toHexString(data), 1);
			}
			throw new ProtocolException2(-1, ErrorMessages.getMessage(-1));
		}
		byte version = data[2];
		if (version != 0) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Error version, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtils.toHexString(data), 1);
			}
			throw new ProtocolException2(-5, ErrorMessages.getMessage(-5));
		}
		byte[] sn = new byte[2];
		System.arraycopy(data, 4, sn, 0, sn.length);
		byte[] key = new byte[4];
		System.arraycopy(data, 6, key, 0, key.length);

		byte[] body = new byte[data.length - 10];
		System.arraycopy(data, 10, body, 0, body.length);
		Response response;
		switch (body[0]) {
		case 3: {
			response = new Response3().parse(body).setHeader(version, sn, key);
			break;
		}
		case 5: {
			response = new Response5().parse(body).setHeader(version, sn, key);
			break;
		}
		case 9: {
			response = new Response9().parse(body).setHeader(version, sn, key);
			break;
		}
		case 12: {
			response = new Response12().parse(body).setHeader(version, sn, key);
			break;
		}
		case 14: {
			response = new Response14().parse(body).setHeader(version, sn, key);
			break;
		}
		// -1 is how command byte 0xFF reads as a signed Java byte.
		case -1: {
			response = new ResponseFF().parse(body).setHeader(version, sn, key);
			break;
		}
		default: {
			if (LogUtil.debug(4)) {
				LogUtil.log("Parse error, unkonwn command!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtils.toHexString(data), 1);
			}
			throw new ProtocolException2(-2, ErrorMessages.getMessage(-2));
		}
		}
		return response;
	}

	/**
	 * sn and key are validated first (-3 unless 2 and 4 bytes). The checksum is computed last
	 * because it sums the whole frame, body included.
	 */
	public byte[] pack(Packet packet, byte[] sn, byte[] key) {
		checkParams(sn, key);
		packet.sn = sn;
		packet.version = 0;
		byte[] body = packet.toBytes();
		byte[] res = new byte[body.length + 10];
		writeHeader(res);
		writeVersion(res, packet.getVersion());
		// Only the low 8 bits of the total frame length are stored: a 300-byte frame records 44.
		writeLength(res, res.length);
		writeSn(res, packet.getSn());
		writeData(res, body);
		// computeChecksum already writes its four result bytes into res[6..9]; writeKey then
		// writes the same values again, and packet.key keeps them.
		packet.key = computeChecksum(res, packet.getSn(), key);
		writeKey(res, packet.key);
		return res;
	}

	/**
	 * Checks only length and the two marker bytes; version is checked by the callers.
	 */
	private boolean checkHeader(byte[] data) {
		boolean result = true;
		// Rejects null and anything too short for the 10-byte header plus a command byte. The header
		// bytes are compared with -1 because 0xFF is -1 as a Java byte.
		if ((data == null) || (data.length < 11)) {
			if (LogUtil.debug(1)) {
				LogUtil.log("Data's length is illegal!", 1);
			}
			result = false;
		} else if (data[0] != -1 || data[1] != -1) {
			if (LogUtil.debug(1)) {
				LogUtil.log("Data's header is illegal for :\n" + ProtocolUtils.toHexString(new byte[] { data[0], data[1] }), 1);
			}
			result = false;
		}
		return result;
	}

	private void writeHeader(byte[] data) {
		data[0] = (byte) 0xFF;
		data[1] = data[0];
	}

	private void writeVersion(byte[] data, byte version) {
		data[2] = version;
	}

	private void writeLength(byte[] data, int len) {
		data[3] = (byte) len;
	}

	private void writeSn(byte[] data, byte[] sn) {
		for (int i = 0; i < sn.length; i++) {
			data[4 + i] = sn[i];
		}
	}

	private void writeData(byte[] data, byte[] body) {
		for (int i = 0; i < body.length; i++) {
			data[10 + i] = body[i];
		}
	}

	private void writeKey(byte[] data, byte[] key) {
		for (int i = 0; i < key.length; i++) {
			data[6 + i] = key[i];
		}
	}

	/**
	 * Output byte n adds column sum n, sn[1] and key[n], plus output byte n-1 for n above 0, all
	 * wrapping at 8 bits; sn[0] is not used. Example: sums {1,2,3,4}, sn[1]=5, key {1,1,1,1} give
	 * 7, 15, 24, 34.
	 */
	private static byte[] computeChecksum(byte[] srcData, byte[] sn, byte[] key) {
		byte[] startKey = new byte[4];
		// src is the caller's frame array itself, so sumBlocks and the assignments below modify
		// that frame in place.
		byte[] src = srcData;
		byte[] sum = sumBlocks(src);

		startKey[0] = src[6] = (byte) (sum[0] + sn[1] + key[0]);
		startKey[1] = src[7] = (byte) (sum[1] + sn[1] + key[1] + src[6]);
		startKey[2] = src[8] = (byte) (sum[2] + sn[1] + key[2] + src[7]);
		startKey[3] = src[9] = (byte) (sum[3] + sn[1] + key[3] + src[8]);

		return startKey;
	}

	/**
	 * Zeroes the checksum slots first so earlier key bytes are not summed, then adds byte i into
	 * column i mod 4 with byte wraparound; in a 13-byte frame sum[0] adds bytes 0, 4, 8 and 12.
	 */
	private static byte[] sumBlocks(byte[] src) {
		src[9] = src[8] = src[7] = src[6] = 0;
		byte[] sum = new byte[4];
		int i = 0;
		while (i < src.length) {
			if (i < src.length) {
				sum[0] += src[i++];
			}
			if (i < src.length) {
				sum[1] += src[i++];
			}
			if (i < src.length) {
				sum[2] += src[i++];
			}
			if (i < src.length) {
				sum[3] += src[i++];
			}
		}
		return sum;
	}

	/**
	 * 检查参数是否正确
	 */
	@SneakyThrows
	private void checkParams(byte[] sn, byte[] key) {
		// Both checks throw -3; the sn check runs first, so when both are wrong only sn is logged.
		if (!ProtocolUtils.hasLength(sn, 2)) {
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("Parameter SN error，length should be %d，actual is %d\n", 2, sn.length), 1);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log(ProtocolUtils.toHexString(sn), 1);
			}
			throw new ProtocolException2(-3, ErrorMessages.getMessage(-3));
		}
		if (!ProtocolUtils.hasLength(key, 4)) {
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("Parameter key error，length should be %d，actual is %d\n", 4, key.length), 1);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log(ProtocolUtils.toHexString(key), 1);
			}
			throw new ProtocolException2(-3, ErrorMessages.getMessage(-3));
		}
	}

}
