package com.prirolia.bean;

/**
 * A remote type the add screen offers: its picture, the type code written into the device data,
 * its name, and whether it is the selected row.
 */
public class OmnipotentBean {

	private int img;
	private int type;
	private String name;
	private boolean is;

	public OmnipotentBean(int img, int type, String name, boolean is) {
		this.img = img;
		this.type = type;
		this.name = name;
		this.is = is;
	}

	public int getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isIs() {
		return is;
	}

	public void setIs(boolean is) {
		this.is = is;
	}
}
