/*
 * Holds the same mask and sn fields as CMD60_Object, plus a success flag that is false by default.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD61_ServerBeginMatchStatus.
 */
public class CMD61_Object {

	public int mask;
	public String sn;
	public boolean success;

	public CMD61_Object() {
	}

	public CMD61_Object(int mask, String sn, boolean success) {
		this.mask = mask;
		this.sn = sn;
		this.success = success;
	}
}
