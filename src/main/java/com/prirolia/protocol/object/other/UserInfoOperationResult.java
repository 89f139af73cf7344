/*
 * Holds a result flag, a guest flag, a user record and a VUserInfo. The fields are private and
 * exposed only through getters, with no setters. The four-argument constructor is therefore the
 * only code here that sets them, and the empty one leaves false and null.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.VUserInfo;

/**
 * Body of the replies about the user account (login, register, modify user).
 */
public class UserInfoOperationResult {

	private boolean result;
	private boolean isguest;
	private UserInfo info;
	private VUserInfo vuser;

	public UserInfoOperationResult() {
	}

	public UserInfoOperationResult(boolean result, boolean isguest, UserInfo info, VUserInfo vuser) {
		this.result = result;
		this.isguest = isguest;
		this.info = info;
		this.vuser = vuser;
	}

	public boolean isResult() {
		return result;
	}

	public boolean isIsguest() {
		return isguest;
	}

	public UserInfo getInfo() {
		return info;
	}

	public VUserInfo getVuser() {
		return vuser;
	}
}
