/*
 * Holds the user fields that go into the content of a XiaoZhiRegisterBean. It has setters but no
 * getters, so its values are read only by whatever serializes the enclosing request.
 */
package com.prirolia.bean;

/** The user part of the XiaoZhi sign-up request. */
public class XiaoZhiRegisterContentBean {
	private String mobile;
	private String origin;
	private String password;
	private String ofLoginName;
	private String email;
	private String createTime;
	private String regTime;
	/**
	 * Each setter stores its argument as given, with no check or conversion, so the times, type
	 * and status arrive in whatever string form the caller builds.
	 */
	private String type;
	private String status;
	private String saltStr;
	private String passWordStr;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setOfLoginName(String ofLoginName) {
		this.ofLoginName = ofLoginName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSaltStr(String saltStr) {
		this.saltStr = saltStr;
	}

	public void setPassWordStr(String passWordStr) {
		this.passWordStr = passWordStr;
	}
}
