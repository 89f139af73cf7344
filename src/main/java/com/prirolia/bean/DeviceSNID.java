package com.prirolia.bean;

/**
 * A lock user-id entry from the device's additional info: key snId (an "ID..." key), its display name
 * and the lock's device id. id is device id + key.
 */
public class DeviceSNID {
	private String id;
	private String snId;
	private String name;
	private String device_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSnId() {
		return snId;
	}

	public void setSnId(String snId) {
		this.snId = snId;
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
