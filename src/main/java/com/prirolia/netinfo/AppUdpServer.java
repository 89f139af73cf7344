/*
 * Listens on one shared UDP socket for any datagram and keeps only the sender's address; the
 * received bytes are never read. startUdp opens the socket and starts a daemon listener thread
 * that, for each datagram, stores the address and posts an empty message 0 to the handler set by
 * setHandler, whose receiver can then call getIpAddress.
 */
package com.prirolia.netinfo;

import android.net.wifi.WifiManager;
import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * Listens on UDP port 20000 for a robot's answer to the user sync and tells the handler; the
 * address the answer came from is then getIpAddress().
 */
public class AppUdpServer {
	public static final int PORT = 20000;
	private static AppUdpServer instance;
	private WifiManager wifiManager;
	private Handler handler;
	private DatagramSocket datagramSocket;
	private String ipAddress;

	/**
	 * The first caller's WifiManager is kept; later arguments are ignored.
	 */
	public static synchronized AppUdpServer getInstance(WifiManager wifiManager) {
		if (instance == null) {
			instance = new AppUdpServer(wifiManager);
		}
		return instance;
	}

	private AppUdpServer(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public synchronized void startUdp() {
		// A second call while the socket is open starts no second listener.
		if (datagramSocket != null && !datagramSocket.isClosed()) {
			return;
		}
		try {
			// Created unbound so that address reuse can be switched on before binding to the port.
			datagramSocket = new DatagramSocket(null);
			datagramSocket.setReuseAddress(true);
			datagramSocket.bind(new InetSocketAddress(PORT));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final DatagramSocket socket = datagramSocket;
		Thread t = new Thread() {
			public void run() {
				// Android Wi-Fi may drop broadcast packets unless a multicast lock is held;
				// finally releases it once receive fails or the socket closes.
				WifiManager.MulticastLock lock = wifiManager.createMulticastLock("UDPwifi");
				lock.acquire();
				byte[] message = new byte[1024];
				try {
					while (!socket.isClosed()) {
						DatagramPacket packet = new DatagramPacket(message, message.length);
						socket.receive(packet);
						ipAddress = packet.getAddress().getHostAddress();
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					lock.release();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
