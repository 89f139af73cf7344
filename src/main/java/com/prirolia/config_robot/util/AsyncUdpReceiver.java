package com.prirolia.config_robot.util;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.List;

/**
 * Takes in, without waiting, the UDP packets that have reached a port (the robot's broadcasts).
 */
public class AsyncUdpReceiver {
	private static final int PACKET_SIZE = 1024;
	private DatagramChannel channel;

	public AsyncUdpReceiver(Context context, int port) throws IOException {
		channel = DatagramChannel.open();
		channel.socket().setReuseAddress(true);
		channel.socket().setBroadcast(true);
		channel.socket().bind(new InetSocketAddress(port));
		channel.configureBlocking(false);
	}

	/**
	 * Fills buffers with the packets waiting now, one each from the start of the list (adding
	 * buffers as needed); each buffer's position is where its packet ends. Returns how many.
	 */
	public int receiver(List<ByteBuffer> buffers) throws IOException {
		int count = 0;
		while (true) {
			if (buffers.size() <= count) {
				buffers.add(ByteBuffer.allocate(PACKET_SIZE));
			}
			ByteBuffer buffer = buffers.get(count);
			buffer.clear();
			if (channel.receive(buffer) == null) {
				return count;
			}
			count++;
		}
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
