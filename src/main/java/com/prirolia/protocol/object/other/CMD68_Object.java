/*
 * Pairs an act string with a list of GroupInfo. The constructor stores the given list as is, and
 * it may be null.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.GroupInfo;

import java.util.List;

/**
 * Body of CMD68_EditGroup and CMD69_ServerEditGroup.
 */
public class CMD68_Object {

	public String act;
	public List<GroupInfo> groups;

	public CMD68_Object() {
	}

	public CMD68_Object(String act, List<GroupInfo> groups) {
		this.act = act;
		this.groups = groups;
	}
}
