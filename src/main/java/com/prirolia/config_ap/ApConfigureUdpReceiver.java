/*
 * Listens for the device's UDP replies through one lazily created instance, whose socket field,
 * port value and listeners are shared by both listener threads. startDataReceiver treats any
 * datagram as the signal and calls the first listener. startRouterReceiver waits for a datagram
 * whose bytes 11 to 16 equal this phone's MAC and then calls the second listener. setWifiManager
 * and setUdpSenderInfo must come before a thread starts, because each thread's constructor creates
 * a multicast lock from the WifiManager and its run method reads the port when it binds.
 */
package com.prirolia.config_ap;

import android.net.wifi.WifiManager;

import com.prirolia.config_ap.util.WifiUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class ApConfigureUdpReceiver {
	static ApConfigureUdpReceiver instance = null;
	DataReceiverThread dataReceiverThread;
	RouterReceiverThread routerReceiverThread;
	DatagramSocket datagramSocket;
	int port;
	WifiManager wifiManager;
	ApConfigureUdpReceiverCallBackListener callBackListener;
	ApConfigureUdpReceiverCallBackListener2 callBackListener2;

	public void setCallBackListener(ApConfigureUdpReceiverCallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void setCallBackListener2(ApConfigureUdpReceiverCallBackListener2 callBackListener2) {
		this.callBackListener2 = callBackListener2;
	}

	private ApConfigureUdpReceiver() {
	}

	/**
	 * Synchronized lazy creation, so every caller shares one receiver together with its socket and
	 * its listeners.
	 */
	public synchronized static ApConfigureUdpReceiver getInstance() {
		if (instance == null) {
			instance = new ApConfigureUdpReceiver();
		}
		return instance;
	}
	
	public void setWifiManager(WifiManager wifiManager){
		this.wifiManager = wifiManager;
	}
	
	public void setUdpSenderInfo(int port){
		this.port = port;
	}
	
	public void startDataReceiver(){
		dataReceiverThread = new  DataReceiverThread();
		dataReceiverThread.start();
		
	}
	
	/**
	 * Interrupts both threads and closes the shared socket; closing the socket also makes any
	 * receive in progress fail with an exception.
	 */
	public void stopReceiver(){	
		if(routerReceiverThread != null){
			routerReceiverThread.interrupt();
			routerReceiverThread = null;
		}
		if(dataReceiverThread != null){
			dataReceiverThread.interrupt();
			dataReceiverThread = null;
		}
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
	}
	
	public void startRouterReceiver(){
		routerReceiverThread = new  RouterReceiverThread();
		routerReceiverThread.start();
		
	}

	private class DataReceiverThread extends Thread {

		WifiManager.MulticastLock lock;
		public DataReceiverThread() {
			lock = wifiManager.createMulticastLock("UDPwifi");
		}

		public void run() {
			super.run();
			// The multicast lock is held for the whole listen so that broadcast and multicast
			// packets reach the app; StartListen catches every Exception, so the release after it
			// is reached.
			lock.acquire();
			StartListen();
			lock.release();			
		}

		void StartListen() {

			// Buffer for receiving incoming packets
			byte[] message = new byte[1024];

			try {
				
				datagramSocket = new DatagramSocket(null);
				datagramSocket.bind(new InetSocketAddress(port));

				DatagramPacket datagramPacket = new DatagramPacket(
						message, message.length);


				// Thread.interrupted() tests and clears this thread's flag; a stopReceiver call
				// from inside the callback interrupts this same thread and ends the loop,
				// otherwise the now-null socket makes the next receive throw and the catch ends
				// the listen.
				while (!this.interrupted()) {
					// Try receive incomming packet
					datagramSocket.receive(datagramPacket);
					if(callBackListener != null){
						callBackListener.CallBack();
					}
					if (datagramSocket != null) {
						datagramSocket.close();
						datagramSocket = null;
					}
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	private class RouterReceiverThread extends Thread {

		WifiManager.MulticastLock lock;
		public RouterReceiverThread() {
			lock = wifiManager.createMulticastLock("UDPwifi");
		}

		public void run() {
			super.run();
			lock.acquire();
			StartListen();
			lock.release();			
		}

		void StartListen() {

			// Buffer for receiving incoming packets
			byte[] message = new byte[1024];

			// Closes any socket still open from an earlier listen before the shared field is bound
			// again.
			if (datagramSocket != null) {
				datagramSocket.close();
				datagramSocket = null;
			}
			try {
				datagramSocket = new DatagramSocket(null);
				datagramSocket.bind(new InetSocketAddress(port));

				DatagramPacket datagramPacket = new DatagramPacket(
						message, message.length);


				while (!this.interrupted()) {
					// Try receive incomming packet
					if(datagramSocket != null){
						datagramSocket.receive(datagramPacket);
						
						int count = datagramPacket.getLength();
						byte[] data= datagramPacket.getData();
						byte[] receive=new byte[count];
						System.arraycopy(data, 0, receive, 0, count);
						
						// The whole 1024-byte buffer is converted at two hex digits per byte, so
						// characters 22 to 33 are bytes 11 to 16 of the packet.
						String srt3=bytesToHexString(data);

						String mac=srt3.substring(22,34);


						// The local MAC with its colons removed and upper-cased, for example
						// aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF, to match the hex form.
						String mac_loacl = WifiUtils.getInstace().getMac().replace(":", "").toUpperCase();


						// A packet that doesn't match is ignored and the loop waits again; a match
						// fires the second listener once and closes the socket.
						if(mac_loacl != null && srt3 != null && mac.equals(mac_loacl)){

							if(callBackListener2 != null){
								callBackListener2.CallBack();
							}
							if (datagramSocket != null) {
								datagramSocket.close();
								datagramSocket = null;
							}
						}	
					}
					
				}

			} catch (Exception e) {
				if (datagramSocket != null) {
					datagramSocket.close();
					datagramSocket = null;
				}
				e.printStackTrace();
			}
		}
	}

	
	//字节数组转16进制
	public static String bytesToHexString(byte[] src){   

		// Two upper-case hex digits per byte, zero-padded, so {0x0A, 0xFF} gives "0AFF"; null or
		// empty input returns null.
		StringBuilder stringBuilder = new StringBuilder(""); 
		String s = null;
		if (src == null || src.length <= 0) {   
			return null;   
		}   
		for (int i = 0; i < src.length; i++) {   
			int v = src[i] & 0xFF;   
			String hv = Integer.toHexString(v);   
			if (hv.length() < 2) {   
				stringBuilder.append(0);   
			}   
			stringBuilder.append(hv);     		
		}   
		s = stringBuilder.toString().toUpperCase();
		return s;   
	}  
	
	//接口
	public interface ApConfigureUdpReceiverCallBackListener {
		public void CallBack();
	}

	public interface ApConfigureUdpReceiverCallBackListener2 {
		public void CallBack();
	}
	
	
}
