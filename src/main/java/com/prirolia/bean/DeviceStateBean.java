package com.prirolia.bean;

import java.util.List;

/**
 * The state of a device as a list shows it: on or off, a state text, online, and state lines.
 */
public class DeviceStateBean {

	private boolean power;
	private String state;
	private boolean online;
	private List<String> list;

	public boolean getPower() {
		return power;
	}

	public void setPower(boolean power) {
		this.power = power;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
