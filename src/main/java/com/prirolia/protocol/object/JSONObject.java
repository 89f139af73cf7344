package com.prirolia.protocol.object;

import java.io.Serializable;

/**
 * Base of the protocol payload objects. The subclasses are plain field holders that Gson maps to
 * and from the wire JSON; they are Serializable so screens can pass them in Intent extras.
 */
public class JSONObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public JSONObject() {
		super();
	}

}
