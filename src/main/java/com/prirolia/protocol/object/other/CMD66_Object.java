package com.prirolia.protocol.object.other;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Body of CMD67_ServerEditAdditionalInfo: {"id", "act", "info": {key: value}}. The info object is
 * kept as a string map so that Gson writes it as a plain JSON object.
 */
public class CMD66_Object {

	public String id;
	public String act;
	public Map<String, String> info;

	public CMD66_Object() {
	}

	public CMD66_Object(String id, String act, JSONObject info) {
		this.id = id;
		this.act = act;
		if (info != null) {
			this.info = new LinkedHashMap<String, String>();
			Iterator<String> keys = info.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				this.info.put(key, info.isNull(key) ? null : info.optString(key));
			}
		}
	}
}
