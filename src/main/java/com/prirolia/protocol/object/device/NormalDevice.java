package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.JSONObject;

/**
 * One entry of the user's common-device list: the device id, its position in the list and, in the
 * server's replies, the device itself (devinfo).
 */
public class NormalDevice extends JSONObject {
	/**
	 * 设备ID
	 */
	private String devid;
	/**
	 * 排序
	 */
	private int order;
	/**
	 * 设备信息
	 */
	private Device devinfo;

	public NormalDevice() {
		super();
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Device getDevinfo() {
		return devinfo;
	}

	public void setDevinfo(Device devinfo) {
		this.devinfo = devinfo;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("devid:").append(devid);
		sb.append(", order:").append(order);
		sb.append(", devinfo:").append(devinfo);
		sb.append(")");
		return sb.toString();
	}

}
