/*
 * Pairs a token string with a Query object; the empty constructor leaves both null, and the other
 * stores them as passed.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.Query;

/**
 * Body of CMD49_ServerRegisterWithMethodResult.
 */
public class CMD49_Object {

	public String token;
	public Query query;

	public CMD49_Object() {
	}

	public CMD49_Object(String token, Query query) {
		this.token = token;
		this.query = query;
	}
}
