package com.prirolia.standin;

import com.prirolia.protocol.object.device.Device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;

/**
 * Stand-in for a center (gateway) waiting for its Wi-Fi setup: a device is not rebuilt, this plays
 * its part on this machine. It knows the home router's name and password and joins the router only
 * when it is told them rightly; once on the router it is a {@link LanDevice} (announces its MAC on
 * UDP 50003, takes the app's TCP link on port 220).
 * Two ways to be told: on its own hotspot (AP setup) it takes the frame "EE EE ... SSID, password,
 * server host, port" by UDP at its hotspot address and answers the phone on UDP 50000 (five
 * times); in one-key setup (SmartConfig) it hears the "SC" frames on UDP 7001 and answers with its
 * MAC and address.
 */
public class WifiGateway {
	public static final int PHONE_PORT = 50000;
	public static final int SMART_CONFIG_PORT = 7001;

	private final String ip;
	private final String mac;
	private final String routerSsid;
	private final String routerPassword;
	private DatagramSocket socket;
	private LanDevice lan;
	/** What the phone told it: the router's name and password, and the server (AP setup). */
	public volatile String ssid, password, serverHost;
	public volatile int serverPort;

	/**
	 * @param ip  the loopback address the gateway takes on this machine
	 * @param mac its 12 hex digits
	 */
	public WifiGateway(String ip, String mac, String routerSsid, String routerPassword) {
		this.ip = ip;
		this.mac = mac;
		this.routerSsid = routerSsid;
		this.routerPassword = routerPassword;
	}

	/** Waits on its hotspot, at ip:port, for the AP setup frame. */
	public void startHotspot(int port) throws IOException {
		listen(port, true);
	}

	/** Waits for the one-key setup frames. */
	public void startSmartConfig() throws IOException {
		listen(SMART_CONFIG_PORT, false);
	}

	public boolean onRouter() {
		return lan != null;
	}

	public void stop() throws IOException {
		if (socket != null) {
			socket.close();
		}
		if (lan != null) {
			lan.stop();
		}
	}

	private void listen(int port, final boolean ap) throws IOException {
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName(ip), port));
		Thread t = new Thread() {
			public void run() {
				byte[] buffer = new byte[512];
				try {
					while (!socket.isClosed()) {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						socket.receive(packet);
						if (ap) {
							takeApFrame(packet);
						} else {
							takeSmartConfigFrame(packet);
						}
					}
				} catch (IOException e) {
					// stopped
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void takeApFrame(DatagramPacket packet) throws IOException {
		byte[] b = packet.getData();
		if (packet.getLength() < 12 || (b[0] & 0xff) != 0xee || (b[1] & 0xff) != 0xee) {
			return;
		}
		int at = 11;
		ssid = new String(b, at + 1, b[at] & 0xff);
		at += 1 + (b[at] & 0xff);
		password = new String(b, at + 1, b[at] & 0xff);
		at += 1 + (b[at] & 0xff);
		serverHost = new String(b, at + 1, b[at] & 0xff);
		at += 1 + (b[at] & 0xff);
		serverPort = (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
		byte[] ack = { (byte) 0xee, (byte) 0xee, 0x00, 0x01 };
		InetAddress phone = packet.getAddress();
		joinRouter();
		// a datagram may come before the phone listens, or be lost: the answer is sent five times
		for (int i = 0; i < 5 && !socket.isClosed(); i++) {
			socket.send(new DatagramPacket(ack, ack.length, phone, PHONE_PORT));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void takeSmartConfigFrame(DatagramPacket packet) throws IOException {
		byte[] b = packet.getData();
		if (packet.getLength() < 4 || b[0] != 'S' || b[1] != 'C') {
			return;
		}
		ssid = new String(b, 3, b[2] & 0xff);
		int at = 3 + (b[2] & 0xff);
		password = new String(b, at + 1, b[at] & 0xff);
		if (joinRouter()) {
			byte[] answer = new byte[10];
			for (int i = 0; i < 6; i++) {
				answer[i] = (byte) Integer.parseInt(mac.substring(2 * i, 2 * i + 2), 16);
			}
			System.arraycopy(InetAddress.getByName(ip).getAddress(), 0, answer, 6, 4);
			socket.send(new DatagramPacket(answer, answer.length, packet.getAddress(), packet.getPort()));
		}
	}

	/** Joins the router when told its name and password rightly; then it is on the LAN. */
	private synchronized boolean joinRouter() throws IOException {
		if (!routerSsid.equals(ssid) || !routerPassword.equals(password)) {
			return false;
		}
		if (lan == null) {
			Device center = new Device();
			center.setId(mac);
			center.setType(1);
			center.setIscenter(true);
			lan = new LanDevice(ip, center, Collections.<Device>emptyList());
			lan.start();
		}
		return true;
	}
}
