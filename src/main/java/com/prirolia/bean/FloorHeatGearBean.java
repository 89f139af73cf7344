package com.prirolia.bean;

import java.util.List;

/**
 * One gear of the floor heating's timed mode and the T values it offers, as PickDialog's linked
 * wheels show them.
 */
public class FloorHeatGearBean {

	private String gear;
	private List<String> t;

	public FloorHeatGearBean(String gear, List<String> t) {
		this.gear = gear;
		this.t = t;
	}

	public String getGear() {
		return gear;
	}

	public List<String> getT() {
		return t;
	}
}
