package com.prirolia.protocol.object.other;

/**
 * Body of the requests that name one device by id.
 */
public class QueryDevice {

	public String devid;

	public QueryDevice() {
	}

	public QueryDevice(String devid) {
		this.devid = devid;
	}
}
