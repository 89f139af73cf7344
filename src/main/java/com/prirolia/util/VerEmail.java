package com.prirolia.util;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: name@domain.tld.
 */
public class VerEmail {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	public static boolean verEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
