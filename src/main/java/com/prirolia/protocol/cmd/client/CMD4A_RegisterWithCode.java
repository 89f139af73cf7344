/*
 * Sends a registration step made of a code, a UserInfo and a token under command byte 0x4A. Unlike
 * its neighbours it uses its own class as the JSON shape. getBytes serializes a fresh copy of
 * itself through the shared Gson and frames it with buildPacket. fromBytes parses the payload
 * after the first byte into another instance and copies its three fields across.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;

public class CMD4A_RegisterWithCode extends ClientCommand {
    /**
     * 命令字 - 74 - 注册
     */
	public static final byte Command = 0x4A;    // 74
	
	private String code;
	
	private UserInfo info;

	private String token;
	
	 
	
	 /**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the info
	 */
	public UserInfo getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(UserInfo info) {
		this.info = info;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public CMD4A_RegisterWithCode(){
		CMDByte = Command;
	}
	
	public CMD4A_RegisterWithCode(String code, UserInfo info, String token) {
		super();
		CMDByte = Command;
		this.code = code;
		this.info = info;
		this.token = token;
	}
	
	@Override
	public byte[] getBytes() {
		// A new instance built from the three fields is what gets serialized, so the JSON keys
		// come from this class's own field names.
		String jstr = ProtocolUtils.getGson().toJson(new CMD4A_RegisterWithCode(code, info, token));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + jstr, 0);
		return ProtocolUtils.buildPacket(CMDByte, jstr);
	}

	@Override
	public ClientCommand fromBytes(byte[] buf) {
		if(buf == null)
			return null;
		// The command byte is taken from the packet as received rather than checked against
		// Command.
		CMDByte = buf[0];
		String jstr = new String(buf, 1, buf.length -1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr, 0);
		// Gson fills a temporary instance; only its code, info and token are copied, while
		// this.CMDByte keeps the byte read above.
		CMD4A_RegisterWithCode  obj = ProtocolUtils.getGson().fromJson(jstr, CMD4A_RegisterWithCode.class);
		
		  this.code = obj.code;
		  this.info = obj.info;
		  this.token = obj.token;
		
		return this;
	}
	
	 @Override
	    public String toString() {
	        StringBuilder builder = new StringBuilder();
	        builder.append("code:").append(code).append(", info:").append(info)  
	        .append(", token:").append(token);
	        
	        return builder.toString();
	    }
}
