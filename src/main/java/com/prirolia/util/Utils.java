package com.prirolia.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.lang.reflect.Field;

/**
 * General helpers shared by the screens.
 */
public class Utils {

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
	 * A string of the app's resources, read through the application (usable from field
	 * initialisers).
	 */
	public static String getResString(int id) {
		return MyApplication.getInstance().getResources().getString(id);
	}

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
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
