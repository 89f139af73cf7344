package com.prirolia.bean;

/** The XiaoZhi sign-up answer for an account that exists (0004): its id, encrypted. */
public class XiaoZhiRegisterErrorResultBean {
	private String content;

	public String getContent() {
		return content;
	}
}
