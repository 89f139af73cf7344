/*
 * Holds an act string, a catid and two separate authorisation lists, one of VUserAuth and one of
 * VGroupAuth, and either list may be null.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;

import java.util.List;

/**
 * Body of CMD74_QueryVirtualAuth and CMD75_ServerQueryVirtualAuth.
 */
public class CMD74_Object {

	public String act;
	public String catid;
	public List<VUserAuth> vuser_auth_list;
	public List<VGroupAuth> vgroup_auth_list;

	public CMD74_Object() {
	}

	/**
	 * Arguments follow field order, so the user list comes before the group list.
	 */
	public CMD74_Object(String act, String catid, List<VUserAuth> vuser_auth_list,
			List<VGroupAuth> vgroup_auth_list) {
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}
}
