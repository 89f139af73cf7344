package com.prirolia.bean;

import java.io.Serializable;

/**
 * One timer slot of the timer plug, read from the 6 hex characters the plug reports for it:
 * hour, minute, and a mode byte whose two top bits are the mode ("00" off at the time point, "01"
 * on at the time point, "10"/"11" a duration) and whose six low bits are the duration in minutes.
 * "FFFFFF" is an empty slot.
 */
public class TimerPlugDean implements Serializable {

	private final String num;
	private final boolean no_Timer;
	private String hour;
	private String minute;
	private String timer_mode;
	private String timer_time;

	/**
	 * @param num  the slot number (0-based)
	 * @param slot the slot's 6 hex characters
	 */
	public TimerPlugDean(int num, String slot) {
		this.num = String.format("%02d", num);
		this.no_Timer = slot == null || slot.length() < 6 || slot.equalsIgnoreCase("FFFFFF");
		if (!no_Timer) {
			hour = slot.substring(0, 2);
			minute = slot.substring(2, 4);
			String bits = Integer.toBinaryString(0x100 | Integer.parseInt(slot.substring(4, 6), 16)).substring(1);
			timer_mode = bits.substring(0, 2);
			timer_time = bits.substring(2);
		}
	}

	public boolean isNo_Timer() {
		return no_Timer;
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}

	public String getTimer_mode() {
		return timer_mode;
	}

	public String getTimer_time() {
		return timer_time;
	}

	public String getNum() {
		return num;
	}
}
