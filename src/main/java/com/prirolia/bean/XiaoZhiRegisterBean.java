package com.prirolia.bean;

/** The request body of the XiaoZhi robot account sign-up (sent as JSON). */
public class XiaoZhiRegisterBean {
	private String appId;
	private String rootId;
	private String protocolVersion;
	private XiaoZhiRegisterContentBean content;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public void setContent(XiaoZhiRegisterContentBean content) {
		this.content = content;
	}
}
