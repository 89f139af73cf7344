package com.prirolia.protocol;

/**
 * Raw socket events, below command decoding.
 */
public class SocketEvents {

	private SocketEvents() {
	}

	public static interface SocketListener {

		void onSocketConnected();

		void onSocketClosed();

		/**
		 * One complete frame as read from the socket.
		 */
		void onSocketReceiveData(byte[] bytes);
	}
}
