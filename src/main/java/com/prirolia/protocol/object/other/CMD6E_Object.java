/*
 * Holds an act string, a vgroup_id and a list of VUserInfo. The empty constructor leaves all three
 * null; the full one stores them in that order.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.VUserInfo;

import java.util.List;

/**
 * Body of CMD6E_EditVUserInfo and CMD6F_ServerEditVUserInfo.
 */
public class CMD6E_Object {

	public String act;
	public String vgroup_id;
	public List<VUserInfo> vuser_list;

	public CMD6E_Object() {
	}

	public CMD6E_Object(String act, String vgroup_id, List<VUserInfo> vuser_list) {
		this.act = act;
		this.vgroup_id = vgroup_id;
		this.vuser_list = vuser_list;
	}
}
