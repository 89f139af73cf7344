package com.prirolia.protocol.dispatch;

import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.log.LogUtil;

/**
 * Keeps one {@link LanSocket} connected for as long as its channel lives. LanSocket.connect
 * blocks until the channel closes, so this runs on its own dispatcher thread; the socket's own
 * listener hears the connect and close events.
 */
public class LanSocketListener implements Runnable {

	private final LanSocket lanSocket;

	public LanSocketListener(LanSocket lanSocket) {
		this.lanSocket = lanSocket;
	}

	@Override
	public void run() {
		try {
			lanSocket.connect();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			if (LogUtil.debug(4)) {
				LogUtil.log("LAN link to " + lanSocket.getHost() + ":" + lanSocket.getPort() + " failed: " + e, 4);
			}
		}
	}
}
