/*
 * Opens one non-blocking datagram channel, unbound, at construction and sends each byte array as a
 * single packet to the fixed port on whatever address the caller passes. After close, send throws
 * ClosedChannelException.
 */
package com.prirolia.config_robot.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

/** Sends UDP packets, without waiting, to a port on a given address (the robot's). */
public class AsyncUdpSender {
	private final int port;
	private DatagramChannel channel;

	public AsyncUdpSender(int port) throws IOException {
		this.port = port;
		channel = DatagramChannel.open();
		channel.configureBlocking(false);
	}

	public void send(byte[] data, InetAddress address) throws IOException {
		// The unbound channel is bound to a free local port by its first send.
		channel.send(ByteBuffer.wrap(data), new InetSocketAddress(address, port));
	}

	public boolean isClosed() {
		return channel == null || !channel.isOpen();
	}

	public void close() {
		try {
			if (channel != null) {
				channel.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
