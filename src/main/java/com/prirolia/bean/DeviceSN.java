package com.prirolia.bean;

/**
 * A lock admin entry from the device's additional info: key sn (an "SN..." key), its display name and
 * the lock's device id. id is device id + key.
 */
public class DeviceSN {
	private String id;
	private String sn;
	private String name;
	private String device_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

}
