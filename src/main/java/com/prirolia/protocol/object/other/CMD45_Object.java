/*
 * Wraps a single boolean result; the empty constructor leaves it false.
 */
package com.prirolia.protocol.object.other;

/**
 * Body of CMD47_ServerForgetPassResult.
 */
public class CMD45_Object {

	public boolean result;

	public CMD45_Object() {
	}

	public CMD45_Object(boolean result) {
		this.result = result;
	}
}
