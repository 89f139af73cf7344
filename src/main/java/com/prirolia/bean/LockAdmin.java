package com.prirolia.bean;

/**
 * One user of a lock as the admin list shows it: the user's id on the lock (hex), name, unlock
 * type, and the DeviceSNID record it comes from.
 */
public class LockAdmin {
	private String ID;
	private String name;
	private String type;
	private DeviceSNID deviceSNID;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DeviceSNID getDeviceSNID() {
		return deviceSNID;
	}

	public void setDeviceSNID(DeviceSNID deviceSNID) {
		this.deviceSNID = deviceSNID;
	}
}
