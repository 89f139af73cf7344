/*
 * Returns one user's details with command byte 0x17, serializing the UserInfo itself as the JSON
 * body with the shared Gson. fromBytes parses the bytes after the command byte straight back into
 * a UserInfo.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;

public class CMD17_ServerQueryUserResult extends ServerCommand {

	public static final byte Command = (byte) 0x17;

	private UserInfo userInfo;

	public CMD17_ServerQueryUserResult() {
		CMDByte = Command;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public CMD17_ServerQueryUserResult(UserInfo userInfo) {
		CMDByte = Command;
		this.userInfo = userInfo;
	}

	@Override
	public byte[] getBytes() {// 获取json字符串
		// A null userInfo produces the JSON literal null as the body.
		String json = ProtocolUtils.getGson().toJson(userInfo);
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
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		userInfo = ProtocolUtils.getGson().fromJson(json, UserInfo.class);
		return this;
	}

	public String toString() {
		// No separator follows the label, so the output is "userInfo" followed directly by the
		// object's own toString.
		return "userInfo" + userInfo;
	}
}
