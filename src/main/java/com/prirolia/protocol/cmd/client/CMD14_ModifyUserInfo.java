/*
 * Requests a change to the user's details. Two flags mark whether the password and the guest
 * password are being changed, oldpass carries the current password, and info holds the new
 * UserInfo. getBytes bundles these four into a CMD14_Object and sends its JSON after command byte
 * 0x14. fromBytes parses that object and copies all four values back.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.other.CMD14_Object;

/**
 *  Modify User Info
 *
 */
public class CMD14_ModifyUserInfo extends ClientCommand {
	
	public final static byte Command=0x14;
	
	
	private boolean changepass;
	
	/**
	 * Set only by the four-argument constructor or by fromBytes; it has no getter or setter.
	 */
	private boolean changeguestpwd;
	
	private String oldpass;
	
	/**
	 * New user values, sent in the payload together with the two change flags and oldpass.
	 */
	private UserInfo info;
	
	


	public boolean isChangepass() {
		return changepass;
	}

	public void setChangepass(boolean changepass) {
		this.changepass = changepass;
	}

	public String getOldpass() {
		return oldpass;
	}

	public void setOldpass(String oldpass) {
		this.oldpass = oldpass;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	public CMD14_ModifyUserInfo() {
		CMDByte=Command;
	}
	
	/**
	 * Leaves changeguestpwd false, so the payload marks the guest password as unchanged.
	 */
	public CMD14_ModifyUserInfo(boolean changepass, String oldpass, UserInfo info) {
		CMDByte=Command;
		this.changepass = changepass;
		this.oldpass = oldpass;
		this.info = info;
	}
	
	public CMD14_ModifyUserInfo(boolean changepass,String oldpass, boolean changeguestpwd, UserInfo info) {
		CMDByte=Command;
		this.changepass = changepass;
		this.changeguestpwd=changeguestpwd;
		this.oldpass = oldpass;
		this.info = info;
	}


	@Override
	public byte[] getBytes() {
		CMD14_Object object=new CMD14_Object(changepass, oldpass, changeguestpwd, info);
		String jsondata=ProtocolUtils.getGson().toJson(object);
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
		CMD14_Object object=ProtocolUtils.getGson().fromJson(jsonstring, CMD14_Object.class);
		changepass=object.changepass;
		changeguestpwd=object.changeguestpwd;
		oldpass=object.oldpass;
		info=object.info;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("changepass:").append(changepass);
		buf.append(", changeguestpwd:").append(changeguestpwd);
		buf.append(", oldpass:").append(oldpass);
		buf.append(", info:{").append(info);
		buf.append("}");
		return buf.toString();
	}
}
