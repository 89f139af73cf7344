/*
 * Holds a condition as three strings: a device sn, a hex code and a mode, all set by the only
 * constructor.
 */
package com.prirolia.protocol.object;

public class Condition extends JSONObject {
	/**
	 * 设备ID
	 */
	private String sn;
	/**
	 * 控制码
	 */
	private String hexcode;
	/**
	 * 类型
	 */
	private String mode;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getHexcode() {
		return hexcode;
	}

	public void setHexcode(String hexcode) {
		this.hexcode = hexcode;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * No other constructor exists, so every instance starts with all three values, any of which
	 * may be null.
	 */
	public Condition(String sn, String hexcode, String mode) {
		super();
		this.sn = sn;
		this.hexcode = hexcode;
		this.mode = mode;
	}

	/**
	 * Fields print in declaration order with no enclosing brackets.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sn:").append(sn);
		sb.append(", hexcode:").append(hexcode);
		sb.append(", mode:").append(mode);
		return sb.toString();
	}

}
