package com.prirolia.bean;

/**
 * What a typed or scanned device code is (DeviceSNorUIDAnalysis's types) and the MAC, SN or
 * camera UID read from it.
 */
public class SBUIDBean {
	private int type;
	private String mac;
	private String sn;
	private String uid;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
