/*
 * Exposes an act string, a gatewaysn, a SafeCondition list and a TriggerLinkageInfo list through
 * getters only. The fields are private, with no setters or constructor, so they stay null unless
 * filled in by reflection.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;

import java.util.ArrayList;

/**
 * Reads the body of CMD7A_QueryLinkageInformation and CMD7B_ServerQueryLinkageInformation.
 */
public class CMD7A_Object {

	private String act;
	private String gatewaysn;
	private ArrayList<SafeCondition> devicelist;
	private ArrayList<TriggerLinkageInfo> triggerlist;

	public String getAct() {
		return act;
	}

	public String getGatewaysn() {
		return gatewaysn;
	}

	/**
	 * Returns the stored ArrayList itself, so a caller's changes show up in this object.
	 */
	public ArrayList<SafeCondition> getDevicelist() {
		return devicelist;
	}

	public ArrayList<TriggerLinkageInfo> getTriggerlist() {
		return triggerlist;
	}
}
