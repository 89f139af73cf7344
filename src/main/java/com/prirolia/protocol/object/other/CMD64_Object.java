/*
 * Holds a logid, an act string, a HistoryJson and a RowData. The empty constructor leaves all four
 * null; the full one stores them as passed.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.object.HistoryJson;

/**
 * Body of CMD64_AddHistoryInfo and CMD65_ServerAddHistroy.
 */
public class CMD64_Object {

	public String logid;
	public String act;
	public HistoryJson json;
	public RowData info;

	public CMD64_Object() {
	}

	public CMD64_Object(String logid, String act, HistoryJson json, RowData info) {
		this.logid = logid;
		this.act = act;
		this.json = json;
		this.info = info;
	}
}
