/*
 * Describes one device in an arm/disarm condition: its sn, display name, subtype and the
 * arm/disarm command string, all set by the only constructor.
 */
package com.prirolia.protocol.object;

public class SafeCondition extends JSONObject {
	/**
	 * 设备ID
	 */
	private String sn;
	/**
	 * 显示名称
	 */
	private String name;
	/**
	 * 子类型
	 */
	private int subtype;
	/**
	 * 布撤防命令
	 */
	private String devdata;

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

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public String getDevdata() {
		return devdata;
	}

	public void setDevdata(String devdata) {
		this.devdata = devdata;
	}

	public SafeCondition(String sn, String name, int subtype, String devdata) {
		super();
		this.sn = sn;
		this.name = name;
		this.subtype = subtype;
		this.devdata = devdata;
	}

	/**
	 * Prints devdata before subtype, unlike the field and constructor order, so log readers should
	 * match by key, not position.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sn:").append(sn);
		sb.append(", name:").append(name);
		sb.append(", devdata:").append(devdata);
		sb.append(", subtype:").append(subtype);
		return sb.toString();
	}

}
