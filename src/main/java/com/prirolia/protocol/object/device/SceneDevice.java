package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.JSONObject;

/**
 * Membership of one device in one scene; the device's target state travels beside it as ctrlinfo
 * (see SceneDeviceInfo).
 */
public class SceneDevice extends JSONObject {
	/**
	 * 情景模式ID
	 */
	private String sceneid;
	/**
	 * 设备ID
	 */
	private String devid;

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("sceneid:").append(sceneid);
		sb.append(", devid:").append(devid);
		sb.append(")");
		return sb.toString();
	}

}
