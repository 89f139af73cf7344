/*
 * Carries the server's reply to registration: a token string and a Query object, sent as one JSON
 * object after the command byte. getBytes wraps both in a CMD49_Object for Gson and
 * ProtocolUtils.buildPacket. fromBytes parses the same wrapper and copies token and query back
 * into this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Query;
import com.prirolia.protocol.object.other.CMD49_Object;

/**
 * 注册结果#	<br>
 */
public class CMD49_ServerRegisterWithMethodResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x49;
	/**	token密钥	*/
	private String token;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**	查询信息	*/
	private Query query;
	public Query getQuery() {
		return query;
	}
	public void setQuery(Query query) {
		this.query = query;
	}
	
	/**
	 * The no-argument form leaves token and query null until the setters or fromBytes fill them.
	 */
	public CMD49_ServerRegisterWithMethodResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	public CMD49_ServerRegisterWithMethodResult(String token, Query query) {
		super();
		
		this.CMDByte = Command;
		this.token = token;
		this.query = query;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new CMD49_Object(this.token, this.query));
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * Byte 0 replaces CMDByte without being compared to 0x49. Bytes 1 onward are decoded with the
	 * default charset as the JSON for CMD49_Object.
	 */
	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			CMD49_Object obj = ProtocolUtils.getGson().fromJson(jsonString, CMD49_Object.class);
			
			this.token = obj.token;
			this.query = obj.query;
			
			return this;
		}
	}
	
	/**
	 * Both token and query are written into the text, with query appended through its own
	 * toString, or as null when unset.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("token:").append(this.token);
		builder.append(" query").append(this.query);
		
		return builder.toString();
	}
}
