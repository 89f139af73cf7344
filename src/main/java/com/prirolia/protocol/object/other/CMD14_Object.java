/*
 * Holds two flags, changepass and changeguestpwd, plus oldpass and a UserInfo. The empty
 * constructor leaves the flags false and the references null.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.UserInfo;

/**
 * Body of CMD14_ModifyUserInfo.
 */
public class CMD14_Object {

	public boolean changepass;
	public String oldpass;
	public boolean changeguestpwd;
	public UserInfo info;

	public CMD14_Object() {
	}

	public CMD14_Object(boolean changepass, String oldpass, boolean changeguestpwd, UserInfo info) {
		this.changepass = changepass;
		this.oldpass = oldpass;
		this.changeguestpwd = changeguestpwd;
		this.info = info;
	}
}
