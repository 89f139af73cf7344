/*
 * Holds the token, name, code and newpass strings; the four-argument constructor takes them in
 * that order, token first.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD50_ModifyPassByCode.
 */
public class CMD50_Object {

	public String token;
	public String name;
	public String code;
	public String newpass;

	public CMD50_Object() {
	}

	public CMD50_Object(String token, String name, String code, String newpass) {
		this.token = token;
		this.name = name;
		this.code = code;
		this.newpass = newpass;
	}
}
