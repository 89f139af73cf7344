/*
 * Pairs an act string with a list of VirtualGroup entries. Both are public fields and stay null
 * after the empty constructor.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.VirtualGroup;

import java.util.List;

/**
 * Body of CMD72_QueryVirtualGroup and CMD73_ServerQueryVirtualGroup.
 */
public class CMD72_Object {

	public String act;
	public List<VirtualGroup> group_list;

	public CMD72_Object() {
	}

	public CMD72_Object(String act, List<VirtualGroup> group_list) {
		this.act = act;
		this.group_list = group_list;
	}
}
