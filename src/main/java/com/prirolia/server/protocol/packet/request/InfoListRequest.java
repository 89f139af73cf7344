/*
 * Request with command 2 carrying a list of Info records. parse takes the command byte, cuts the
 * rest of the body into variable-length records with splitInfos and parses each into an Info.
 * toBytes writes the command followed by each Info's own bytes. Both directions reject an empty
 * list with ProtocolException2.
 */
package com.prirolia.server.protocol.packet.request;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.exception.ErrorMessages;
import com.prirolia.protocol.exception.ProtocolException2;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.server.protocol.packet.Request;
import com.prirolia.server.protocol.packet.model.Info;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class InfoListRequest extends Request {
	/**
	 * Set by parse or by the list constructor; toBytes requires it to be non-null and non-empty.
	 */
	public List<Info> infos;

	public InfoListRequest() {
		command = 2;
	}

	public InfoListRequest(List<Info> infos) {
		command = 2;
		this.infos = infos;
	}

	@SneakyThrows
	public Request parse(byte[] data) {
		// 10 bytes is the command byte plus one minimal 9-byte record.
		if (data == null || data.length < 10) {
			throw new ProtocolException2(-4, ErrorMessages.getMessage(-4));
		}
		// Read from the data rather than fixed, though PacketCodec routes only command 2 here.
		command = data[0];
		// 获取第一个命令数据
		byte[] infoData = ProtocolUtils.copyRange(data, 1, data.length - 1);
		// 循环解析命令
		List<byte[]> list = splitInfos(infoData);
		infos = new ArrayList<Info>();
		for (byte[] infoBytes : list) {
			Info info = new Info().parse(infoBytes);
			infos.add(info);
		}
		return this;
	}

	@Override
	@SneakyThrows
	public byte[] toBytes() {
		checkInfos(infos);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(command);
		for (Info info : infos) {
			baos.write(info.toBytes());
		}
		baos.flush();
		byte[] res = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception ex) {
		}
		return res;
	}

	@SneakyThrows
	private void checkInfos(List<Info> infos2) {
		if (infos2 == null || infos2.size() == 0) {
			if (LogUtil.debug(1)) {
				LogUtil.log("infos参数没有数据，出错!", 1);
			}
			throw new ProtocolException2(-3, ErrorMessages.getMessage(-3));
		}
	}

	@SneakyThrows
	private List<byte[]> splitInfos(byte[] src) {
		int startIndex = 0;
		int endIndex = 0;
		List<byte[]> list = new ArrayList<byte[]>();
		// Each record is 9 fixed bytes, the ninth (unsigned) counting how many more follow; 23
		// bytes with src[8]=3 and src[20]=2 give records 0–11 and 12–22. The loop stops once 9 or
		// fewer bytes remain or a record would run past the end, dropping those bytes.
		while (endIndex <= src.length && src.length - startIndex > 9) {
			endIndex = startIndex + 9 + ProtocolUtils.byteToUnsignedInt(src[startIndex + 8]);
			if (endIndex > src.length) {
				break;
			}
			list.add(ProtocolUtils.copyRange(src, startIndex, endIndex - startIndex));
			startIndex = endIndex;
		}
		if (list.size() == 0) {
			if (LogUtil.debug(1)) {
				LogUtil.log("解析数据，出错!", 1);
			}
			throw new ProtocolException2(-4, ErrorMessages.getMessage(-4));
		}
		return list;
	}
}
