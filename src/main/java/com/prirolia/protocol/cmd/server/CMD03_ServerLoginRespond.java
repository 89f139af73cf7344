/*
 * Carries the server's answer to a login as JSON: a success flag, a guest flag, a UserInfo and a
 * VUserInfo. getBytes packs the four into a UserInfoOperationResult, serializes it with the shared
 * Gson and passes it with command byte 0x03 to ProtocolUtils.buildPacket. fromBytes takes byte 0
 * as the command, parses the rest back into that wrapper and copies its values out through its
 * getters.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.VUserInfo;
import com.prirolia.protocol.object.other.UserInfoOperationResult;

public class CMD03_ServerLoginRespond extends ServerCommand {

	public static final byte Command = (byte) 0x03;

	private boolean result;
	private boolean isguest;
	private UserInfo info;
	private VUserInfo vuser;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	public boolean isIsguest() {
		return isguest;
	}

	public void setIsguest(boolean isguest) {
		this.isguest = isguest;
	}

	public VUserInfo getVuser() {
		return vuser;
	}

	public void setVuser(VUserInfo vuser) {
		this.vuser = vuser;
	}

	public CMD03_ServerLoginRespond() {
		CMDByte = Command;
	}

	public CMD03_ServerLoginRespond(boolean result, boolean isguest, UserInfo info, VUserInfo vuser) {
		CMDByte = Command;
		this.result = result;
		this.isguest = isguest;
		this.info = info;
		this.vuser = vuser;
	}

	@Override
	public byte[] getBytes() {
		UserInfoOperationResult rd = new UserInfoOperationResult(result, isguest, info, vuser);
		String json = ProtocolUtils.getGson().toJson(rd);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		// 根据字段拼出实体类
		CMDByte = array[0];
		// Byte 0 is the command and bytes 1 to the end are the JSON body, decoded with the
		// platform default charset. An empty array throws at array[0] before this line is reached.
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// If the body is empty, Gson yields null here and the getter calls below throw
		// NullPointerException. JSON members that are absent leave the wrapper's defaults in
		// place.
		UserInfoOperationResult rd = ProtocolUtils.getGson().fromJson(json, UserInfoOperationResult.class);
		info = rd.getInfo();
		result = rd.isResult();
		isguest = rd.isIsguest();
		vuser = rd.getVuser();
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result).append(", isguest:").append(isguest).append(", info:").append(info).append(", vuser:").append(vuser);
		return sb.toString();
	}
}
