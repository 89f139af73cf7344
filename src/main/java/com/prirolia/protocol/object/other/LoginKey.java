package com.prirolia.protocol.object.other;

import java.util.List;

/**
 * Body of CMD01_ServerLoginPermit: the session key, the client's address as the server sees it, a
 * validity flag and the servers the client may use.
 */
public class LoginKey {

	public String key;
	public String ip;
	public boolean isvalid;
	public List<Server> servers;

	public LoginKey() {
	}

	public LoginKey(String key, String ip, boolean isvalid, List<Server> servers) {
		this.key = key;
		this.ip = ip;
		this.isvalid = isvalid;
		this.servers = servers;
	}
}
