/*
 * Edits groups as command 0x69, carrying an action code and a list of GroupInfo. getBytes wraps
 * both in a CMD68_Object, serializes it with the shared Gson, and passes it with the command byte
 * to ProtocolUtils.buildPacket. fromBytes reads the command byte at index 0 and parses the
 * remaining bytes as a CMD68_Object to restore both fields.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.other.CMD68_Object;

import java.util.List;

/**
 * 编辑组
 **/
public class CMD69_ServerEditGroup extends ServerCommand {

	public static final byte Command = (byte) 0x69;// 105

	private String act; // 操作代号
	private List<GroupInfo> groups;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public List<GroupInfo> getGroups() {
		return groups;
	}

	public void setGroups(List<GroupInfo> groups) {
		this.groups = groups;
	}

	public CMD69_ServerEditGroup() {
		CMDByte = Command;
	}

	public CMD69_ServerEditGroup(String act, List<GroupInfo> groups) {
		CMDByte = Command;
		this.act = act;
		this.groups = groups;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getGson().toJson(
				new CMD68_Object(act, groups));
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		byte[] buff = ProtocolUtils.buildPacket(CMDByte, json);
		return buff;
	}

	@Override
	public ServerCommand fromBytes(byte[] buff) {
		// Null input returns null. An empty array still reaches buff[0], which throws
		// ArrayIndexOutOfBoundsException.
		if (buff == null) {
			return null;
		}
		CMDByte = buff[0];
		String json = new String(buff, 1, buff.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// Both fields are replaced by the parsed values, so a list set earlier is dropped.
		CMD68_Object obj = ProtocolUtils.getGson()
				.fromJson(json, CMD68_Object.class);
		this.act = obj.act;
		this.groups = obj.groups;
		return this;
	}

	@Override
	public String toString() {

		// The output starts with the separator. For example, act "add" with an empty list prints
		// ", act:add, groups:[]".
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(this.act);
		sb.append(", groups:").append(this.groups);
		return sb.toString();
	}
}
