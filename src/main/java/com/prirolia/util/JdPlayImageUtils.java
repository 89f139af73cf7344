package com.prirolia.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image loading for the JdPlay music covers: makes sure the shared image loader is set up with the
 * application context.
 */
public class JdPlayImageUtils {

	private static JdPlayImageUtils instance;

	public static synchronized JdPlayImageUtils getInstance() {
		if (instance == null) {
			instance = new JdPlayImageUtils();
		}
		return instance;
	}

	public void initialize(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}
}
