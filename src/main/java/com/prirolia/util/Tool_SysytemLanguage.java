package com.prirolia.util;

import java.util.Locale;

/**
 * The language of the system locale.
 */
public class Tool_SysytemLanguage {

	/**
	 * The system's language code, such as "zh" or "en".
	 */
	public static String getCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
