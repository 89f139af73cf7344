/*
 * Carries a login request as command byte 0x02 followed by JSON. getBytes packs the username,
 * password, guest password, offset and app environment into a UserInfo, serializes it with the
 * shared Gson instance and passes the text with the command byte to ProtocolUtils.buildPacket.
 * fromBytes does the reverse: it keeps the first byte as the command byte, parses the rest as
 * UserInfo JSON and copies the same five fields back into this object.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.AppEnv;
import com.prirolia.protocol.object.UserInfo;

/**
 * Login
 *
 */
public class CMD02_Login extends ClientCommand {
	
	public final static byte Command=0x02;
	
	
	private String username;
	
	private String password;
	
	private String guestpwd;
	
	private int offset;
	
	private AppEnv env;
	
	
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGuestpwd() {
		return guestpwd;
	}

	public void setGuestpwd(String guestpwd) {
		this.guestpwd = guestpwd;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public AppEnv getEnv() {
		return env;
	}

	public void setEnv(AppEnv env) {
		this.env = env;
	}

	public CMD02_Login() {
		CMDByte=Command;
	}
	
	public CMD02_Login(String username, String password,String guestpwd, int offset,AppEnv env) {
		CMDByte=Command;
		this.username = username;
		this.guestpwd=guestpwd;
		this.password = password;
		this.offset = offset;
		this.env = env;
	}
	
	/**
	 * Leaves guestpwd null, so the UserInfo built in getBytes carries no guest password unless
	 * setGuestpwd is called before sending.
	 */
	public CMD02_Login(String username, String password, int offset,AppEnv env) {
		CMDByte=Command;
		this.username = username;
		this.password = password;
		this.offset = offset;
		this.env = env;
	}

	@Override
	public byte[] getBytes() {
		// Only name, password, guest password, environment and offset are filled; the three null
		// slots are not used for login.
		UserInfo ui=new UserInfo(username, password,guestpwd, null, null, null, env, offset);
		String jsondata=ProtocolUtils.getGson().toJson(ui);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + jsondata, 0);
		return ProtocolUtils.buildPacket(CMDByte,jsondata);
	}

	@Override
	public ClientCommand fromBytes(byte[] buffer) {
		if(buffer==null)return null;
		// The first byte is stored as CMDByte without comparing it to Command, so a decoded
		// instance reports whatever byte the buffer held.
		CMDByte=buffer[0];
		String jsonstring=new String(buffer, 1, buffer.length-1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + jsonstring, 0);
		UserInfo ui = ProtocolUtils.getGson().fromJson(jsonstring, UserInfo.class);
		// The same instance is updated and returned, so a call such as new
		// CMD02_Login().fromBytes(buf) yields the filled object.
		username = ui.getName();
		password = ui.getPass();
		guestpwd=ui.getGuestpwd();
		offset = ui.getOffset();
		env = ui.getEnv();
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("username:").append(username);
		buf.append(", password:").append(password);
		buf.append(", guestpwd:").append(guestpwd);
		buf.append(", offset:").append(offset);
		buf.append(", env:{").append(env);
		buf.append("}");
		return buf.toString();
	}
}
