package com.prirolia.util;

import android.widget.EditText;

/**
 * Checks on the screens' input fields.
 */
public class EditTextUtil {

	/**
	 * True when the field holds nothing but white space.
	 */
	public static boolean isEditEmpt(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}
}
