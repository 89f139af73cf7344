package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for the lzy image picker library (not served by any registry): how the picker shows
 * an image file; the app gives its own.
 */
public interface ImageLoader extends Serializable {
	void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

	void clearMemoryCache();
}
