/*
 * Reply packet 0x4B giving a success flag and the UserInfo produced by a code-based registration.
 * The fields are carried inside a UserInfoOperationResult: getBytes builds one, serializes it with
 * getGson and frames it with ProtocolUtils.buildPacket, and fromBytes parses the bytes after the
 * leading command byte back into one.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.other.UserInfoOperationResult;

/**
 * Server packet 0x4B is the reply to CMD4A_RegisterWithCode: the outcome and the registered user,
 * in the UserInfoOperationResult shape of the login reply.
 */
public class CMD4B_ServerRegisterWithCodeResult extends ServerCommand {

	public static final byte Command = (byte) 0x4B;

	private boolean result;
	private UserInfo info;

	public boolean isResult() {
		return result;
	}

	public UserInfo getInfo() {
		return info;
	}

	public CMD4B_ServerRegisterWithCodeResult() {
		CMDByte = Command;
	}

	public CMD4B_ServerRegisterWithCodeResult(boolean result, UserInfo info) {
		CMDByte = Command;
		this.result = result;
		this.info = info;
	}

	@Override
	public byte[] getBytes() {
		// False and null fill the wrapper's second and fourth slots every time. Since fromBytes
		// copies out only result and info, those slots carry nothing back.
		UserInfoOperationResult rd = new UserInfoOperationResult(result, false, info, null);
		String json = ProtocolUtils.getGson().toJson(rd);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		// Adopted as received, with no check against 0x4B; an empty array throws
		// ArrayIndexOutOfBoundsException.
		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// If the body is empty, Gson returns null and rd.isResult() throws NullPointerException.
		UserInfoOperationResult rd = ProtocolUtils.getGson().fromJson(json, UserInfoOperationResult.class);
		result = rd.isResult();
		info = rd.getInfo();
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result).append(", info:").append(info);
		return sb.toString();
	}
}
