package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics agent (an outside analytics service, not served here). It keeps
 * the page and session timings the app reports and writes them to the log; nothing is sent.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
	private static boolean activityDurationTrack = true;

	public static void openActivityDurationTrack(boolean open) {
		activityDurationTrack = open;
	}

	public static synchronized void onPageStart(String page) {
		pageStarts.put(page, SystemClock.elapsedRealtime());
	}

	public static synchronized void onPageEnd(String page) {
		Long start = pageStarts.remove(page);
		if (start != null) {
			Log.d(TAG, "page " + page + " " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}

	public static void onResume(Context context) {
		if (activityDurationTrack) {
			onPageStart(context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (activityDurationTrack) {
			onPageEnd(context.getClass().getName());
		}
	}
}
