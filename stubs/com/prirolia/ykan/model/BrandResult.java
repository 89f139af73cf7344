package com.prirolia.ykan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IR-code cloud's ("ykan") brand list answer for one appliance type.
 */
public class BrandResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Brand> rs = new ArrayList<Brand>();

	public BrandResult(List<Brand> rs) {
		this.rs = rs;
	}

	public List<Brand> getRs() {
		return rs;
	}
}
