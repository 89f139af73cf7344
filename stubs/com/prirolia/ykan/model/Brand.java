package com.prirolia.ykan.model;

import java.io.Serializable;

/**
 * Stand-in for the IR-code cloud's ("ykan") brand record: brand id and name.
 */
public class Brand implements Serializable {

	private static final long serialVersionUID = 1L;

	private int bid;
	private int type;
	private String name;

	public int getBid() {
		return bid;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
