package com.prirolia.protocol.object.device;

import com.prirolia.protocol.history.object.SafeHistory;

import java.util.List;

/**
 * A security sensor (type 26, subtype tells the kind). Besides its devdata it carries the alarm
 * time windows (alarmconfig) and the last reported action (actinfo).
 */
public class SafeDevice extends TranDevice {
	/**
	 * 报警时段
	 */
	private List<AlarmConfig> alarmconfig;
	/**
	 * 最近一次动作
	 */
	private SafeHistory actinfo;

	public SafeDevice() {
		super();
	}

	public SafeDevice(String id, String pid, String name, String place, boolean online, String devdata) {
		super(id, pid, name, place, online, devdata);
	}

	public List<AlarmConfig> getAlarmconfig() {
		return alarmconfig;
	}

	public void setAlarmconfig(List<AlarmConfig> alarmconfig) {
		this.alarmconfig = alarmconfig;
	}

	public SafeHistory getActinfo() {
		return actinfo;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", alarmconfig:").append(alarmconfig);
		sb.append(", actinfo:").append(actinfo);
		return sb.toString();
	}

}
