package com.prirolia.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one timeout task for a control request; starting a new one or cancelling drops the one
 * before.
 */
public class TimerTaskHelper {

	private static TimerTaskHelper instance;

	private Timer timer;

	public static synchronized TimerTaskHelper getInstance() {
		if (instance == null) {
			instance = new TimerTaskHelper();
		}
		return instance;
	}

	public synchronized void startControlTimer(TimerTask task, long delay) {
		cancelControlTimer();
		timer = new Timer(true);
		timer.schedule(task, delay);
	}

	public synchronized void cancelControlTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
