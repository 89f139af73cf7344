package com.prirolia.ykan.model;

import java.util.HashMap;

/**
 * Stand-in for the IR-code cloud's ("ykan") candidate remote while matching: remote id, code
 * version, model, zip flag, order and its test keys by name.
 */
public class MatchRemoteControl {

	private String rid;
	private int version;
	private String rmodel;
	private int zip;
	private int orderNo;
	private HashMap<String, KeyCode> rcCommand = new HashMap<String, KeyCode>();

	public MatchRemoteControl(String rid, int version, String rmodel, int zip, int orderNo, HashMap<String, KeyCode> rcCommand) {
		this.rid = rid;
		this.version = version;
		this.rmodel = rmodel;
		this.zip = zip;
		this.orderNo = orderNo;
		this.rcCommand = rcCommand;
	}

	public String getRid() {
		return rid;
	}

	public int getVersion() {
		return version;
	}

	public String getRmodel() {
		return rmodel;
	}

	public int getZip() {
		return zip;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public HashMap<String, KeyCode> getRcCommand() {
		return rcCommand;
	}
}
