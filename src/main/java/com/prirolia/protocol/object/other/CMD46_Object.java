/*
 * Holds the user, email and locale strings; the three-argument constructor stores them in that
 * order.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD46_ForgetPass.
 */
public class CMD46_Object {

	public String user;
	public String email;
	public String locale;

	public CMD46_Object() {
	}

	public CMD46_Object(String user, String email, String locale) {
		this.user = user;
		this.email = email;
		this.locale = locale;
	}
}
