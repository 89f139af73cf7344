/*
 * Plain public-field holder whose eight fields are all strings, subtype included, unlike Device's
 * int subtype; the constructor copies them in field order.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD0E_AddSlaveDevice.
 */
public class AddSlaveDevice {

	public String pass;
	public String sn;
	public String pid;
	public String name;
	public String place;
	public String groupid;
	public String catid;
	public String subtype;

	public AddSlaveDevice() {
	}

	public AddSlaveDevice(String pass, String sn, String pid, String name, String place,
			String groupid, String catid, String subtype) {
		this.pass = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.groupid = groupid;
		this.catid = catid;
		this.subtype = subtype;
	}
}
