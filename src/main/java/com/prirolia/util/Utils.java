package com.prirolia.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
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
}
