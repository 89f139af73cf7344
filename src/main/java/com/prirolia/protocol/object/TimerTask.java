/*
 * Every field is stored as given by the constructor or a setter, with nothing checked, so an hour
 * outside 0 to 23, a minute outside 0 to 59 or a day list of other than seven entries is accepted
 * and sent as is.
 */
package com.prirolia.protocol.object;

import java.util.List;

/**
 * A schedule: fire at hour:minute on the days marked true in day (seven entries, one per weekday),
 * every week when repeated is set, only when enabled.
 */
public class TimerTask extends JSONObject {
	/**
	 * 定时ID
	 */
	private String id;
	/**
	 * 时
	 */
	private int hour;
	/**
	 * 分
	 */
	private int minute;
	/**
	 * 星期
	 */
	private List<Boolean> day;
	/**
	 * 是否重复
	 */
	private boolean repeated;
	/**
	 * 是否启用
	 */
	private boolean enabled;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	/**
	 * Returns the stored list itself, so changing its entries changes this schedule.
	 */
	public List<Boolean> getDay() {
		return day;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public void setDay(List<Boolean> day) {
		this.day = day;
	}

	public void setRepeated(boolean repeated) {
		this.repeated = repeated;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Keeps the caller's day list by reference rather than copying it, and a null list is kept as
	 * null.
	 */
	public TimerTask(String id, int hour, int minute, List<Boolean> day, boolean repeated, boolean enabled) {
		super();
		this.id = id;
		this.hour = hour;
		this.minute = minute;
		this.day = day;
		this.repeated = repeated;
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		// day prints through List.toString, as in day:[true, false, false, false, false, false,
		// true].
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("id:").append(id);
		sb.append(", hour:").append(hour);
		sb.append(", minute:").append(minute);
		sb.append(", day:").append(day);
		sb.append(", repeated:").append(repeated);
		sb.append(", enabled:").append(enabled);
		sb.append(")");
		return sb.toString();
	}

}
