/*
 * Holds six strings, ntfid, uid, devid, emglevel, message and ntftime, without parsing them, so
 * levels and times stay text. The full constructor takes them in that order.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMDFA_ServerQueryNotification.
 */
public class CMDFA_Object {

	public String ntfid;
	public String uid;
	public String devid;
	public String emglevel;
	public String message;
	public String ntftime;

	public CMDFA_Object() {
	}

	public CMDFA_Object(String ntfid, String uid, String devid, String emglevel, String message,
			String ntftime) {
		this.ntfid = ntfid;
		this.uid = uid;
		this.devid = devid;
		this.emglevel = emglevel;
		this.message = message;
		this.ntftime = ntftime;
	}
}
