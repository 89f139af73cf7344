package com.prirolia.standin;

import com.prirolia.protocol.lan.frame.DeviceCodec;
import com.prirolia.protocol.lan.frame.FrameBuilder;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.server.protocol.PacketCodec;
import com.prirolia.server.protocol.packet.Packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a center device (a gateway) on the home's LAN: a device is not rebuilt, this plays
 * its part of the LAN protocol on this machine. It announces itself every half second with the
 * 33-byte UDP packet (MAC in bytes 11-16, IPv4 in 18-21) to the app's port 50003 on this
 * machine, accepts the app's TCP link on its address, port 220, greets it with a 0x00 frame that
 * carries its checksum seed, checks each frame's check bytes against that seed, applies each
 * 0x09 control to the state of the device it names and answers 0x0A; the other links hear the
 * new state as a 0x0B push. A 0x0F (set server) is answered 0x10, a 0x11 (pairing) 0x12. Frames
 * are built with the device-side PacketCodec.
 */
public class LanDevice {

	/** The UDP port the app listens on for announcements. */
	public static final int ANNOUNCE_PORT = 50003;
	public static final int PORT = 220;

	private final String ip;
	private final Device center;
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final byte[] seed = new byte[4];
	private final List<OutputStream> links = new CopyOnWriteArrayList<OutputStream>();
	private ServerSocket serverSocket;
	private volatile boolean running;

	/**
	 * @param ip       the loopback address the device takes on this machine
	 * @param center   the center device itself
	 * @param children the devices under it, in their current state
	 */
	public LanDevice(String ip, Device center, List<Device> children) {
		this.ip = ip;
		this.center = center;
		for (Device child : children) {
			devices.put(child.getId(), child);
		}
		new SecureRandom().nextBytes(seed);
	}

	public void start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(ip), PORT));
		running = true;
		daemon(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket socket = serverSocket.accept();
						daemon(new Runnable() {
							public void run() {
								serve(socket);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		daemon(new Runnable() {
			public void run() {
				announce();
			}
		});
	}

	public void stop() throws IOException {
		running = false;
		serverSocket.close();
		for (OutputStream link : links) {
			link.close();
		}
	}

	/** The device's own view of one of its devices. */
	public synchronized Device device(String id) {
		return devices.get(id);
	}

	/** The 33-byte announcement: MAC = the first 6 bytes of the center's id, then the IPv4 address. */
	byte[] announcement() throws IOException {
		byte[] packet = new byte[33];
		System.arraycopy(FrameBuilder.hexToBytes(center.getId()), 0, packet, 11, 6);
		System.arraycopy(InetAddress.getByName(ip).getAddress(), 0, packet, 18, 4);
		return packet;
	}

	private void announce() {
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] packet = announcement();
			while (running) {
				socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), ANNOUNCE_PORT));
				Thread.sleep(500);
			}
		} catch (Exception e) {
			// stopped
		}
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			links.add(out);
			write(out, 0x00, seed);
			while (running) {
				byte[] frame = new byte[4];
				in.readFully(frame);
				frame = Arrays.copyOf(frame, frame[3] & 0xff);
				in.readFully(frame, 4, frame.length - 4);
				if (checked(frame)) {
					handle(out, frame);
				}
			}
		} catch (IOException e) {
			// link closed
		}
	}

	/** True when bytes 6-9 are the check bytes of the frame under this device's seed. */
	boolean checked(byte[] frame) {
		byte[] body = Arrays.copyOfRange(frame, 10, frame.length);
		byte[] again = PacketCodec.getInstance().pack(packet(body), new byte[] { frame[4], frame[5] }, seed);
		return Arrays.equals(Arrays.copyOfRange(again, 6, 10), Arrays.copyOfRange(frame, 6, 10));
	}

	private synchronized void handle(OutputStream from, byte[] frame) throws IOException {
		switch (frame[10] & 0xff) {
		case 0x09:
			String id = FrameBuilder.bytesToHex(Arrays.copyOfRange(frame, 11, 18)).toUpperCase();
			Device stored = devices.get(id);
			if (stored == null) {
				return;
			}
			byte[] data = Arrays.copyOfRange(frame, 19, 19 + (frame[18] & 0xff));
			Device next = DeviceCodec.decodeDevice(stored.getType(), data, id, 1);
			next.setType(stored.getType());
			next.setPid(stored.getPid());
			next.setName(stored.getName());
			next.setPlace(stored.getPlace());
			next.setGroupid(stored.getGroupid());
			devices.put(id, next);
			byte[] state = state(next);
			write(from, 0x0A, state);
			for (OutputStream link : links) {
				if (link != from) {
					write(link, 0x0B, state);
				}
			}
			break;
		case 0x0F:
			write(from, 0x10, new byte[0]);
			break;
		case 0x11:
			write(from, 0x12, new byte[] { frame[18] });
			break;
		default:
			break;
		}
	}

	/** id (7 bytes), a non-zero byte (online), then the data count and the data. */
	private static byte[] state(Device device) {
		byte[] id = FrameBuilder.hexToBytes(device.getId());
		byte[] data = DeviceCodec.encodeDevice(device);
		byte[] state = new byte[8 + data.length];
		System.arraycopy(id, 0, state, 0, 7);
		state[7] = 1;
		System.arraycopy(data, 0, state, 8, data.length);
		return state;
	}

	private void write(OutputStream out, int command, byte[] data) throws IOException {
		byte[] body = new byte[1 + data.length];
		body[0] = (byte) command;
		System.arraycopy(data, 0, body, 1, data.length);
		synchronized (out) {
			out.write(PacketCodec.getInstance().pack(packet(body), new byte[2], seed));
			out.flush();
		}
	}

	private static Packet packet(final byte[] body) {
		return new Packet() {
			@Override
			public byte[] toBytes() {
				return body;
			}
		};
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "LanDevice");
		thread.setDaemon(true);
		thread.start();
	}
}
