/*
 * Holds a code and a token; the two-argument constructor takes code first, then token.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD4E_SubmitServerResultCode.
 */
public class CMD4E_Object {

	public String code;
	public String token;

	public CMD4E_Object() {
	}

	public CMD4E_Object(String code, String token) {
		this.code = code;
		this.token = token;
	}
}
