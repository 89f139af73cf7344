package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.VCatInfo;

import java.util.List;

/**
 * Reads the body of CMD70_EditVCatInfo and CMD71_ServerEditVCatInfo.
 */
public class CMD70_Object {

	public String act;
	public String parent_catid;
	public List<VCatInfo> cat_list;
}
