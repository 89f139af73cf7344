package com.prirolia.protocol.object.other;

/**
 * Body of the replies that carry only an outcome.
 */
public class ServerResult {

	public boolean result;

	public ServerResult() {
	}

	public ServerResult(boolean result) {
		this.result = result;
	}
}
