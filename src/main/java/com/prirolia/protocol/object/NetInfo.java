/*
 * Network details for one device: its id, an AP MAC, an inner and an outer IP as strings, and
 * whether the cloud center can be reached.
 */
package com.prirolia.protocol.object;

public class NetInfo extends JSONObject {
	/**
	 * 设备ID
	 */
	private String id;
	/**
	 * AP的MAC地址
	 */
	private String apmac;
	/**
	 * 内网IP
	 */
	private String devip;
	/**
	 * 外网IP
	 */
	private String natip;
	/**
	 * 是否可以连接云中心
	 */
	private boolean iscenter;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApmac() {
		return apmac;
	}

	public void setApmac(String apmac) {
		this.apmac = apmac;
	}

	public String getDevip() {
		return devip;
	}

	public void setDevip(String devip) {
		this.devip = devip;
	}

	public String getNatip() {
		return natip;
	}

	public void setNatip(String natip) {
		this.natip = natip;
	}

	public boolean isIscenter() {
		return iscenter;
	}

	public void setIscenter(boolean iscenter) {
		this.iscenter = iscenter;
	}

	/**
	 * natip is not a parameter, so it stays null until setNatip is called.
	 */
	public NetInfo(String id, String apmac, String devip, boolean iscenter) {
		super();
		this.id = id;
		this.apmac = apmac;
		this.devip = devip;
		this.iscenter = iscenter;
	}

	/**
	 * Wraps the fields in braces; natip prints as null when it was never set.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("id:").append(id);
		sb.append(", apmac:").append(apmac);
		sb.append(", devip:").append(devip);
		sb.append(", natip:").append(natip);
		sb.append(", iscenter:").append(iscenter);
		sb.append("}");
		return sb.toString();
	}

}
