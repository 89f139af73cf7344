package com.prirolia.config.oneshotconfig;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * One-key Wi-Fi setup of a center: while running, it sends the router's name and password by UDP
 * (port 7001) to the centers waiting to be set up, a frame of "SC", the name's length and bytes,
 * the password's length and bytes, every 200 ms. A center that has joined the router answers with
 * its MAC (6 bytes) and IPv4 address (4 bytes); then the handler gets 1000 and getMac/getIp tell
 * them. A socket that cannot be opened gives 1001. The frames go to BROADCAST_HOST, a setting
 * (system property smartconfig.host, default the broadcast address) that a test points at this
 * machine.
 */
public class SmartConfig {
	public static final int PORT = 7001;
	public static String BROADCAST_HOST = System.getProperty("smartconfig.host", "255.255.255.255");

	private final Context context;
	private final Handler handler;
	private volatile boolean running;
	private DatagramSocket socket;
	private String mac;
	private String ip;

	public SmartConfig(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public synchronized void startConfig(String ssid, String password) {
		stopConfig();
		final byte[] frame = frame(ssid, password);
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			socket.setSoTimeout(200);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1001);
			return;
		}
		running = true;
		final DatagramSocket s = socket;
		Thread t = new Thread() {
			public void run() {
				byte[] answer = new byte[64];
				try {
					InetAddress target = InetAddress.getByName(BROADCAST_HOST);
					while (running) {
						s.send(new DatagramPacket(frame, frame.length, target, PORT));
						DatagramPacket packet = new DatagramPacket(answer, answer.length);
						try {
							s.receive(packet);
						} catch (SocketTimeoutException e) {
							continue;
						}
						if (packet.getLength() >= 10 && running) {
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < 6; i++) {
								sb.append(String.format("%02X", answer[i] & 0xff));
							}
							mac = sb.toString();
							ip = (answer[6] & 0xff) + "." + (answer[7] & 0xff) + "." + (answer[8] & 0xff) + "." + (answer[9] & 0xff);
							running = false;
							handler.sendEmptyMessage(1000);
						}
					}
				} catch (Exception e) {
					if (running && !s.isClosed()) {
						e.printStackTrace();
						running = false;
						handler.sendEmptyMessage(1001);
					}
				} finally {
					s.close();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public synchronized void stopConfig() {
		running = false;
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	public String getMac() {
		return mac;
	}

	public String getIp() {
		return ip;
	}

	static byte[] frame(String ssid, String password) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] name = ssid.getBytes();
		byte[] pwd = password.getBytes();
		out.write('S');
		out.write('C');
		out.write(name.length);
		out.write(name, 0, name.length);
		out.write(pwd.length);
		out.write(pwd, 0, pwd.length);
		return out.toByteArray();
	}
}
