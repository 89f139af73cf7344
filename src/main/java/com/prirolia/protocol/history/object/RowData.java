package com.prirolia.protocol.history.object;

import com.prirolia.protocol.object.JSONObject;

/**
 * Base of one history record's data. RowDataAdapter picks the concrete class (SafeHistory,
 * GateHistory, AirDetectorHistory) from the keys present in the JSON.
 */
public class RowData extends JSONObject {

	public RowData() {
		super();
	}

}
