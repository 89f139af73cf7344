package com.prirolia.bean;

import java.io.Serializable;

/**
 * One remote stored in the universal remote's devdata, as hex text: id (1 byte), type (1 byte),
 * code sign (2 bytes), code version (1 byte) and the state that follows.
 */
public class OmnipotentDean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String code_sign;
	private String code_version;
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode_sign() {
		return code_sign;
	}

	public void setCode_sign(String code_sign) {
		this.code_sign = code_sign;
	}

	public String getCode_version() {
		return code_version;
	}

	public void setCode_version(String code_version) {
		this.code_version = code_version;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
