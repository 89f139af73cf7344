/*
 * Holds one candidate IR code set during remote matching: fields that identify the set, plus a key
 * name and hex code for each of six test keys, all set through setters. Each *_kn field has only a
 * setter, while rid, version, rmodel, zip, order_no and every *_srcCode field have both a getter
 * and a setter.
 */
package com.prirolia.bean;

/**
 * One candidate code set from the IR-code cloud while matching: its remote id, version, model,
 * zip flag and order, and for each test key (ok, vol+, ch+, power, on, back) the key name and
 * its IR code (hex).
 */
public class OmnipotentMathCodeDean {

	private String rid;
	/**
	 * version and order_no are primitive ints, so a value never set reads as 0.
	 */
	private int version;
	private String rmodel;
	/**
	 * zip is a String, so whatever flag value is given is stored as is and not interpreted here.
	 */
	private String zip;
	private int order_no;
	private String ok_kn;
	/**
	 * The srcCode setters accept any string, including null, with no hex check in this class.
	 */
	private String ok_srcCode;
	private String vol_kn;
	private String vol_srcCode;
	private String ch_kn;
	private String ch_srcCode;
	private String power_kn;
	private String power_srcCode;
	private String on_kn;
	private String on_srcCode;
	private String back_kn;
	private String back_srcCode;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getRmodel() {
		return rmodel;
	}

	public void setRmodel(String rmodel) {
		this.rmodel = rmodel;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public int getOrder_no() {
		return order_no;
	}

	public void setOrder_no(int order_no) {
		this.order_no = order_no;
	}

	public void setOk_kn(String ok_kn) {
		this.ok_kn = ok_kn;
	}

	public String getOk_srcCode() {
		return ok_srcCode;
	}

	public void setOk_srcCode(String ok_srcCode) {
		this.ok_srcCode = ok_srcCode;
	}

	public void setVol_kn(String vol_kn) {
		this.vol_kn = vol_kn;
	}

	public String getVol_srcCode() {
		return vol_srcCode;
	}

	public void setVol_srcCode(String vol_srcCode) {
		this.vol_srcCode = vol_srcCode;
	}

	public void setCh_kn(String ch_kn) {
		this.ch_kn = ch_kn;
	}

	public String getCh_srcCode() {
		return ch_srcCode;
	}

	public void setCh_srcCode(String ch_srcCode) {
		this.ch_srcCode = ch_srcCode;
	}

	public void setPower_kn(String power_kn) {
		this.power_kn = power_kn;
	}

	public String getPower_srcCode() {
		return power_srcCode;
	}

	public void setPower_srcCode(String power_srcCode) {
		this.power_srcCode = power_srcCode;
	}

	public void setOn_kn(String on_kn) {
		this.on_kn = on_kn;
	}

	public String getOn_srcCode() {
		return on_srcCode;
	}

	public void setOn_srcCode(String on_srcCode) {
		this.on_srcCode = on_srcCode;
	}

	public void setBack_kn(String back_kn) {
		this.back_kn = back_kn;
	}

	public String getBack_srcCode() {
		return back_srcCode;
	}

	public void setBack_srcCode(String back_srcCode) {
		this.back_srcCode = back_srcCode;
	}
}
