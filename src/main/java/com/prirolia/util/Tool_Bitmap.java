/*
 * Saves a Bitmap as a JPEG at quality 50 in the GlobalData.path_name folder under external
 * storage, creating the folder if needed. Exceptions are printed and swallowed, and the stream is
 * closed in finally.
 */
package com.prirolia.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.prirolia.global.GlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tool_Bitmap {

	public static void SaveBitmap(Bitmap bmp, String name_pic) {

		File file = null;

		FileOutputStream fos = null;
		try {
			File sdCardDir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name);
			if (!sdCardDir.exists()) {
				sdCardDir.mkdirs();
			}
			// ".jpeg" is appended to name_pic, and an existing file with that name is overwritten.
			file = new File(sdCardDir, name_pic + ".jpeg");

			fos = new FileOutputStream(file);
			if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
				fos.flush();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
