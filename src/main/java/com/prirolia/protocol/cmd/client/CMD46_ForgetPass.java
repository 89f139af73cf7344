/*
 * Client command 0x46 carrying a user name, an email address and a locale. getBytes copies the
 * three strings into a CMD46_Object, serializes it with the shared Gson and passes the command
 * byte and JSON to ProtocolUtils.buildPacket. fromBytes takes byte 0 as the command byte, parses
 * the remaining bytes into a CMD46_Object and copies the three values back.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD46_Object;

public class CMD46_ForgetPass extends ClientCommand {
	public final static byte Command = (byte)0x46;
	private String user;
	private String email;
	private String locale;
	
	public CMD46_ForgetPass(){
		CMDByte = Command;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public CMD46_ForgetPass(String user, String email, String locale){
		CMDByte = Command;
		this.user = user;
		this.email = email;
		this.locale = locale;
	}
	@Override
	public byte[] getBytes() {
		// The wrapper fixes the JSON shape, and fromBytes parses the same type, so any new field
		// must be added to both the wrapper and the copies below.
		CMD46_Object fp = new CMD46_Object(user, email, locale);
		String json = ProtocolUtils.getGson().toJson(fp);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}
	@Override
	public ClientCommand fromBytes(byte[] b) {
		if(b == null)
			return null;

		CMDByte = b[0];
		// The JSON text begins after the command byte and runs to the end of the array, decoded
		// with the platform default charset.
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// An empty payload makes Gson return null, and the field reads below would then throw
		// NullPointerException.
		CMD46_Object fp = ProtocolUtils.getGson().fromJson(json, CMD46_Object.class);
		this.user = fp.user;
		this.email = fp.email;
		this.locale = fp.locale;
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("user:").append(user);
		sb.append(", email:").append(email);
		sb.append(", locale:").append(locale);
		return sb.toString();
	}

}
