/*
 * Carries a login permit as one JSON packet: a key, an IP string, a validity flag and a list of
 * servers. getBytes wraps the four fields in a LoginKey, serializes it with the shared Gson and
 * hands the command byte and the text to ProtocolUtils.buildPacket. fromBytes reverses this on an
 * array whose first byte is the command and whose remaining bytes are the JSON text.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.LoginKey;
import com.prirolia.protocol.object.other.Server;

import java.util.List;

public class CMD01_ServerLoginPermit extends ServerCommand {

	public static final byte Command = (byte) 0x01;

	private String key;
	private String ip;
	private boolean isvalid;
	private List<Server> servers;
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public List<Server> getServers() {
		return servers;
	}

	public void setServers(List<Server> servers) {
		this.servers = servers;
	}
	
	public boolean isIsvalid() {
		return isvalid;
	}

	public void setIsvalid(boolean isvalid) {
		this.isvalid = isvalid;
	}

	/**
	 * Sets only the command byte. The payload stays null and false until a setter or fromBytes
	 * fills it.
	 */
	public CMD01_ServerLoginPermit() {
		CMDByte = Command;
	}

	public CMD01_ServerLoginPermit(String key, String ip, boolean isvalid, List<Server> servers) {
		CMDByte = Command;
		this.key = key;
		this.ip = ip;
		this.isvalid = isvalid;
		this.servers = servers;
	}

	@Override
	public byte[] getBytes() {
		LoginKey obj = new LoginKey(key, ip, isvalid, servers);
		String json = ProtocolUtils.getGson().toJson(obj);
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
		// The first byte has just overwritten CMDByte with whatever the sender put there. The
		// remaining length-1 bytes are decoded with the platform default charset; for a 5-byte
		// array, offsets 1 to 4 become the JSON text.
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		LoginKey rd = ProtocolUtils.getGson().fromJson(json, LoginKey.class);
		key = rd.key;
		ip = rd.ip;
		isvalid = rd.isvalid;
		servers = rd.servers;
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("key:").append(key).append(" ip:").append(ip).append(" servers:").append(servers).append(" isvalid:").append(isvalid);
		return sb.toString();
	}
}
