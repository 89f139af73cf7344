/*
 * Pairs an int mask with an sn string; mask defaults to 0 and sn to null.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD60_SetMatchStatus.
 */
public class CMD60_Object {

	public int mask;
	public String sn;

	public CMD60_Object() {
	}

	public CMD60_Object(int mask, String sn) {
		this.mask = mask;
		this.sn = sn;
	}
}
