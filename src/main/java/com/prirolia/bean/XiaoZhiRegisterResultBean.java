package com.prirolia.bean;

/** The XiaoZhi sign-up answer for a new account: the account's phone and id. */
public class XiaoZhiRegisterResultBean {
	private Content content;

	public Content getContent() {
		return content;
	}

	public static class Content {
		private String mobile;
		private String id;

		public String getMobile() {
			return mobile;
		}

		public String getId() {
			return id;
		}
	}
}
