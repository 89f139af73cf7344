package com.prirolia.config_ap;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends the router's Wi-Fi info frame by UDP to the gateway on its own hotspot (its address and
 * port as ApConfigureClient.setAPInfo gave them).
 */
public class ApConfigureUdpSender {
	static ApConfigureUdpSender instance = null;
	DatagramSocket datagramSocket;
	String ip;
	int port;
	byte[] data;

	private ApConfigureUdpSender() {
	}

	public synchronized static ApConfigureUdpSender getInstance() {
		if (instance == null) {
			instance = new ApConfigureUdpSender();
		}
		return instance;
	}

	public void setUdpSenderInfo(String ip, int port, byte[] data) {
		this.ip = ip;
		this.port = port;
		this.data = data;
	}

	public void createUdpSender() {
		try {
			if (datagramSocket != null) {
				datagramSocket.close();
			}
			datagramSocket = new DatagramSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send() {
		try {
			datagramSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			datagramSocket.close();
			datagramSocket = null;
		}
	}
}
