package com.prirolia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.WindowManager;
import android.util.TypedValue;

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

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Height of the screen in pixels. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Whether the phone is on a Wi-Fi network. */
	public static boolean isWifiConnected(Context context) {
		return com.prirolia.config_ap.util.WifiUtils.getInstace().isConnectWifi(context);
	}

	/** Hides the status bar of the activity's window (full screen). */
	public static void setHideStatusBar(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Shows the status bar of the activity's window again. */
	public static void setShowStatusBar(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** The picture in a Base64 string of image bytes; null when it does not decode. */
	public static Bitmap stringtoBitmap(String string) {
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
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

	/** Splits text at every occurrence of sep (taken literally). */
	public static String[] stringAnalytical(String text, String sep) {
		return text.split(java.util.regex.Pattern.quote(sep));
	}

	/**
	 * A string of the app's resources, read through the application (usable from field
	 * initialisers).
	 */
	public static String getResString(int id) {
		return MyApplication.getInstance().getResources().getString(id);
	}

	/** Pixels for a size in dp, on the app's display. */
	public static int dip2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				MyApplication.getInstance().getResources().getDisplayMetrics());
	}

	/** Pixels for a size in sp, on the app's display. */
	public static float sp2px(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				MyApplication.getInstance().getResources().getDisplayMetrics());
	}
}
