/*
 * Exposes a PageDevice query and a Device list through getters only. With no setters or
 * constructor, both fields stay null unless filled in by reflection.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * Reads the body of CMD78_QueryPageDevice and CMD79_ServerQueryPageDevice.
 */
public class CMD78_Object {

	private PageDevice query;
	private List<Device> dev_list;

	public PageDevice getQuery() {
		return query;
	}

	public List<Device> getDev_list() {
		return dev_list;
	}
}
