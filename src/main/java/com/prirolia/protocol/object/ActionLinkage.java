/*
 * Holds one linkage action: a device sn, a control code and an integer reverse code; the only
 * constructor needs all three.
 */
package com.prirolia.protocol.object;

public class ActionLinkage extends JSONObject {
	/**
	 * 设备ID
	 */
	private String sn;
	/**
	 * 控制码
	 */
	private String controlcode;
	/**
	 * 正反向
	 */
	private int reversecode;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getControlcode() {
		return controlcode;
	}

	public void setControlcode(String controlcode) {
		this.controlcode = controlcode;
	}

	public int getReversecode() {
		return reversecode;
	}

	public void setReversecode(int reversecode) {
		this.reversecode = reversecode;
	}

	public ActionLinkage(String sn, String controlcode, int reversecode) {
		super();
		this.sn = sn;
		this.controlcode = controlcode;
		this.reversecode = reversecode;
	}

	/**
	 * Prints key:value pairs without braces, so inside a list several actions run together; a null
	 * field prints as null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sn:").append(sn);
		sb.append(", controlcode:").append(controlcode);
		sb.append(", reversecode:").append(reversecode);
		return sb.toString();
	}

}
