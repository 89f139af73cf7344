/*
 * Plain public-field holder. The empty constructor leaves the strings null and reqpass false; the
 * seven-argument one copies its arguments in field order.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD0C_AddMasterDevice.
 */
public class AddMasterDevice {

	public String pass;
	public String mac;
	public String name;
	public String place;
	/**
	 * Whether the device needs a password.
	 */
	public boolean reqpass;
	public String groupid;
	public String catid;

	public AddMasterDevice() {
	}

	public AddMasterDevice(String pass, String mac, String name, String place, boolean reqpass,
			String groupid, String catid) {
		this.pass = pass;
		this.mac = mac;
		this.name = name;
		this.place = place;
		this.reqpass = reqpass;
		this.groupid = groupid;
		this.catid = catid;
	}
}
