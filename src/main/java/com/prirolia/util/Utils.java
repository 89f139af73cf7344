package com.prirolia.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * General helpers shared by the screens.
 */
public class Utils {

	/** Runs the screens' background work (building and sending frames off the UI thread). */
	public static final Executor executors = Executors.newCachedThreadPool();

	/** The width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Replaces one of Typeface's static default faces (such as "SANS_SERIF") with a font from the
	 * assets, so views that use that default face draw with the asset font.
	 */
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		try {
			Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
			Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			field.set(null, regular);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shifts a time of day between the server's UTC and the phone's time zone: toLocal true reads
	 * hour:minute as UTC and gives the local time, false reads it as local time and gives UTC.
	 */
	public static Date getTimeZone(int hour, int minute, boolean toLocal) {
		int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MILLISECOND, toLocal ? offset : -offset);
		return calendar.getTime();
	}
}
