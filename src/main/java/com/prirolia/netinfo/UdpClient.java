package com.prirolia.netinfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends a packet to the robots on the LAN (UDP port 10001). The broadcast address goes to
 * BROADCAST_HOST instead, a setting (system property robot.broadcast.host, default
 * 255.255.255.255) that a test or a run on one machine points at this machine.
 */
public class UdpClient {
	public static final int PORT = 10001;
	public static String BROADCAST_HOST = System.getProperty("robot.broadcast.host", "255.255.255.255");
	private static UdpClient instance;

	public static synchronized UdpClient getInstace() {
		if (instance == null) {
			instance = new UdpClient();
		}
		return instance;
	}

	public void sendData(final String ip, final byte[] data) {
		new Thread() {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
					String host = "255.255.255.255".equals(ip) ? BROADCAST_HOST : ip;
					socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), PORT));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}.start();
	}
}
