/*
 * Builds a registration request. The username, password, phone, email and app environment are
 * packed into a UserInfo and sent as JSON after command byte 0x0A. fromBytes keeps the first byte
 * as the command byte, parses the rest as UserInfo and copies those five fields back, returning
 * this same instance. It uses the same UserInfo payload as CMD02_Login but fills different slots.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.AppEnv;
import com.prirolia.protocol.object.UserInfo;

/**
 *  Register
 *
 */
public class CMD0A_Register extends ClientCommand {
	
	public final static byte Command=0x0A;
	
	
	private String username;
	
	private String password;
	
	private String phone;
	
	private String email;
	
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public AppEnv getEnv() {
		return env;
	}

	public void setEnv(AppEnv env) {
		this.env = env;
	}

	public CMD0A_Register() {
		CMDByte=Command;
	}
	
	public CMD0A_Register(String username, String password,String phone, String email,AppEnv env) {
		CMDByte=Command;
		this.username = username;
		this.password = password;
		this.phone = phone;
		this.email = email;
		this.env = env;
	}

	@Override
	public byte[] getBytes() {
		// The two slots after the password stay null and the offset is fixed at 0, since
		// registration only carries name, password, phone, email and environment.
		UserInfo ui=new UserInfo(username, password,null, null, phone, email, env, 0);
		String jsondata=ProtocolUtils.getGson().toJson(ui);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + jsondata, 0);
		return ProtocolUtils.buildPacket(CMDByte,jsondata);
	}

	@Override
	public ClientCommand fromBytes(byte[] buffer) {
		if(buffer==null)return null;
		CMDByte=buffer[0];
		String jsonstring=new String(buffer, 1, buffer.length-1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + jsonstring, 0);
		// Any guest password or offset in the JSON is parsed into UserInfo but then dropped,
		// because this class has no field to hold it.
		UserInfo ui= ProtocolUtils.getGson().fromJson(jsonstring, UserInfo.class);
		username=ui.getName();
		password=ui.getPass();
		phone=ui.getPhone();
		email=ui.getEmail();
		env=ui.getEnv();
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("username:").append(username);
		buf.append(", password:").append(password);
		buf.append(", phone:").append(phone);
		buf.append(", email:").append(email);
		buf.append(", env:{").append(env);
		buf.append("}");
		return buf.toString();
	}
}
