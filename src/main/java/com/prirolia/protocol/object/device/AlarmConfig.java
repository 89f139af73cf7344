package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.JSONObject;

/**
 * One alarm time window of a lock or security sensor. start and end are "HH:mm" strings; the
 * screens create windows with type "all" and week 0.
 */
public class AlarmConfig extends JSONObject {
	/**
	 * 报警类型
	 */
	private String type;
	/**
	 * 开始时间
	 */
	private String start;
	/**
	 * 结束时间
	 */
	private String end;
	/**
	 * 星期
	 */
	private int week;
	/**
	 * 是否启用
	 */
	private boolean enabled;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public AlarmConfig(String type, String start, String end, int week, boolean enabled) {
		super();
		this.type = type;
		this.start = start;
		this.end = end;
		this.week = week;
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("type:").append(type);
		sb.append(", start:").append(start);
		sb.append(", end:").append(end);
		sb.append(", week:").append(week);
		sb.append(", enabled:").append(enabled);
		sb.append(")");
		return sb.toString();
	}

}
