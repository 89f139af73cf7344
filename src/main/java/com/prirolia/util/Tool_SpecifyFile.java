package com.prirolia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The room pictures kept under a folder of the external storage.
 */
public class Tool_SpecifyFile {

	/**
	 * The image files (jpg, jpeg, png) in the folder under the external storage, e.g. "/YunHai";
	 * empty when the folder does not exist.
	 */
	public static ArrayList<String> getImagePathFromSD(String folder) {
		ArrayList<String> paths = new ArrayList<String>();
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					paths.add(file.getPath());
				}
			}
		}
		return paths;
	}

	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
