package com.prirolia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the XiaoZhi robot: a device is not rebuilt, this plays its part on this machine.
 * On its hotspot it takes the phone's TCP link on port 9099 (a 4-byte length, then JSON with the
 * router's SSID and password, the user's phone and account id) and answers the same way with state
 * 801 and its SN when the router's name and password are right (802 otherwise). On the router it
 * then broadcasts its SN and address (JSON) to UDP port 20000 on this machine every half second
 * until the phone answers on its UDP port 10001 (code 810). On port 10001 it also takes the
 * app's user sync frame (AA AA, length, 01, ..., "phone%type", password) and answers it on 20000.
 */
public class RobotBox {
	public static final int TCP_PORT = 9099;
	public static final int UDP_PORT = 10001;
	public static final int PHONE_PORT = 20000;

	private final String ip;
	private final String sn;
	private final String routerSsid;
	private final String routerPassword;
	private ServerSocket server;
	private DatagramSocket udp;
	private volatile boolean onRouter;
	/** What the phone told it. */
	public volatile JsonObject wifiInfo;
	public volatile String phoneIp;
	public volatile String syncedUser, syncedPassword;

	public RobotBox(String ip, String sn, String routerSsid, String routerPassword) {
		this.ip = ip;
		this.sn = sn;
		this.routerSsid = routerSsid;
		this.routerPassword = routerPassword;
	}

	public void start() throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(ip), TCP_PORT));
		udp = new DatagramSocket(null);
		udp.setReuseAddress(true);
		udp.bind(new InetSocketAddress(InetAddress.getByName(ip), UDP_PORT));
		daemon(new Runnable() {
			public void run() {
				try {
					while (true) {
						Socket s = server.accept();
						try {
							takeWifiInfo(s);
						} finally {
							s.close();
						}
					}
				} catch (IOException e) {
					// stopped
				}
			}
		});
		daemon(new Runnable() {
			public void run() {
				byte[] buffer = new byte[512];
				try {
					while (true) {
						DatagramPacket p = new DatagramPacket(buffer, buffer.length);
						udp.receive(p);
						takeUdp(p);
					}
				} catch (IOException e) {
					// stopped
				}
			}
		});
	}

	public void stop() throws IOException {
		onRouter = false;
		server.close();
		udp.close();
	}

	private void takeWifiInfo(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		wifiInfo = new Gson().fromJson(new String(body, "UTF-8"), JsonObject.class);
		String ssid = wifiInfo.has("SSID") ? wifiInfo.get("SSID").getAsString() : null;
		String pwd = wifiInfo.has("password") ? wifiInfo.get("password").getAsString() : "";
		boolean right = routerSsid.equals(ssid) && routerPassword.equals(pwd);
		JsonObject answer = new JsonObject();
		answer.addProperty("stateCode", right ? 801 : 802);
		answer.addProperty("boxSn", sn);
		byte[] out = answer.toString().getBytes("UTF-8");
		DataOutputStream o = new DataOutputStream(s.getOutputStream());
		o.writeInt(out.length);
		o.write(out);
		o.flush();
		if (right && !onRouter) {
			onRouter = true;
			daemon(new Runnable() {
				public void run() {
					announce();
				}
			});
		}
	}

	private void announce() {
		JsonObject hello = new JsonObject();
		hello.addProperty("boxSn", sn);
		hello.addProperty("boxIp", ip);
		byte[] packet = hello.toString().getBytes();
		try (DatagramSocket socket = new DatagramSocket()) {
			while (onRouter && phoneIp == null) {
				socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), PHONE_PORT));
				Thread.sleep(500);
			}
		} catch (Exception e) {
			// stopped
		}
	}

	private void takeUdp(DatagramPacket p) throws IOException {
		byte[] b = p.getData();
		if (p.getLength() > 6 && (b[0] & 0xff) == 0xaa && (b[1] & 0xff) == 0xaa && b[3] == 0x01) {
			int userLength = b[5] & 0xff;
			syncedUser = new String(b, 6, userLength);
			syncedPassword = new String(b, 7 + userLength, b[6 + userLength] & 0xff);
			byte[] answer = { (byte) 0xaa, (byte) 0xaa, 0x05, 0x01, 0x00 };
			udp.send(new DatagramPacket(answer, answer.length, p.getAddress(), PHONE_PORT));
		} else if (p.getLength() > 0 && b[0] == '{') {
			JsonObject info = new Gson().fromJson(new String(b, 0, p.getLength()), JsonObject.class);
			if (info.has("errorCode") && info.get("errorCode").getAsInt() == 810 && sn.equals(info.get("boxSn").getAsString())) {
				phoneIp = info.has("assistantIp") ? info.get("assistantIp").getAsString() : "";
			}
		}
	}

	private static void daemon(Runnable runnable) {
		Thread t = new Thread(runnable);
		t.setDaemon(true);
		t.start();
	}
}
