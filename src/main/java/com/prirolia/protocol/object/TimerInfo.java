/*
 * Pairs a timer's schedule with the device it belongs to; TimerTask resolves from this package,
 * since java.util is not imported.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.object.device.Device;

public class TimerInfo extends JSONObject {
	/**
	 * 定时信息
	 */
	private TimerTask schedinfo;
	/**
	 * 定时所属的设备
	 */
	private Device ctrlinfo;

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public TimerInfo() {
		super();
	}

	public TimerInfo(TimerTask schedinfo, Device ctrlinfo) {
		super();
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	/**
	 * Wrapped in parentheses, like SceneDeviceInfo.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("schedinfo:").append(schedinfo);
		sb.append(", ctrlinfo:").append(ctrlinfo);
		sb.append(")");
		return sb.toString();
	}

}
