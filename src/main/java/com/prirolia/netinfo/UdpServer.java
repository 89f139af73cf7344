/*
 * Listens for UDP broadcasts on one background thread while holding a Wi-Fi multicast lock. Each
 * 33-byte datagram is turned into an uppercase MAC string and a dotted IPv4 string, and every MAC
 * is reported once per listening session through CallBackListener. getInstance keeps a single
 * instance, startUdp starts the thread only if none is running, and stopUpd closes the socket and
 * interrupts the thread. The mac, ipAddress, temporary and last fields are scratch values written
 * only by the receive thread.
 */
package com.prirolia.netinfo;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class UdpServer {

	//定义udp通信的端口
	private int PORT = 50003;
	private WifiManager wifiManager;
	private DatagramSocket datagramSocket;
	
	private ReceiveThread receiveThread;
	
	private CallBackListener callBackListener;
	
	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@SuppressLint("DefaultLocale")
	class ReceiveThread extends Thread{
		/**
		 * Created when the thread object is built, so wifiManager must be non-null by the time
		 * startUdp runs.
		 */
		private WifiManager.MulticastLock lock = wifiManager.createMulticastLock("UDPwifi");

		@Override
		public void run() {
			super.run();
			// StartListen catches its own exceptions, so release is reached after the loop ends.
			lock.acquire();
			StartListen();
			lock.release();
			// Clears the field only if it still refers to this thread, so a newer thread started
			// after stopUpd is not dropped.
			synchronized (UdpServer.this) {
				if (receiveThread == this) {
					receiveThread = null;
				}
			}
		}
		
		void StartListen() {
			// 接收的字节大小，客户端发送的数据不能超过这个大小 
			byte[] message = new byte[50];
			DatagramSocket socket = null;
			
			try {
				if (datagramSocket != null)
				{
					datagramSocket.close();
				}	
				socket = new DatagramSocket(null);
				// Shares the monitor held by stopUpd. A stop that arrives first makes the thread
				// quit; otherwise the socket is published where stopUpd can close it.
				synchronized (UdpServer.this) {
					if (interrupted()) {
						return;
					}
					datagramSocket = socket;
				}
				socket.bind(new InetSocketAddress(PORT));
				
				socket.setBroadcast(true);
				DatagramPacket datagramPacket = new DatagramPacket(message,
						message.length);
				// A fresh list per session, so a MAC seen earlier is reported again after a
				// restart.
				ArrayList<String> snList = new ArrayList<String>();
				SNlist = snList;
				int len;
				while (!interrupted())
				{
					if (datagramPacket != null && !socket.isClosed())
					{
						// Blocks until a datagram arrives. A close from stopUpd makes it throw,
						// which ends the loop through the catch.
						socket.receive(datagramPacket);
						len = datagramPacket.getLength();
						if (len == 33) {
							 byte[] data = datagramPacket.getData(); 
							 // MAC address is in bytes 11-16, IPv4 address in bytes 18-21
							 mac = convert16(data[11]);
							 mac = mac + convert16(data[12]);
							 mac = mac + convert16(data[13]);
							 mac = mac + convert16(data[14]);
							 mac = mac + convert16(data[15]);
							 mac = mac + convert16(data[16]);
							 // For example, byte -1 becomes 255, then "ff", then "FF", and byte 10
							 // becomes "0a", then "0A".
							 mac = mac.toUpperCase();
							 isHas = false;
							 for (String result : snList) {
								 if (result.equals(mac)) {
									 isHas = true;
									 break;
								}
							}
							if (!isHas) {
								snList.add(mac);
								// convert10 maps signed bytes to 0–255, so byte -64 prints as 192.
								ipAddress = String.valueOf(convert10(data[18])) + '.';
								ipAddress = ipAddress +String.valueOf(convert10(data[19])) + '.';
								ipAddress = ipAddress +String.valueOf(convert10(data[20])) + '.';
								ipAddress = ipAddress +String.valueOf(convert10(data[21]));
								
								
								if (callBackListener != null) {
									// Runs on the receive thread, not the caller's thread.
									callBackListener.CallBack(mac, ipAddress);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (socket != null) {
					socket.close();
				}
			}
		}
	}
	
	private ArrayList<String> SNlist;
	private boolean isHas = false;
	private String mac;
	private String ipAddress;

	//转成16进制
	private String convert16(int paramByte) {
		//转成16进制
		temporary = Integer.toHexString(paramByte < 0 ? paramByte + 256 : paramByte);
		
		//短位补零操作
		if (temporary.length() == 1) 
		{
			last = "0" + temporary;
		} else {
			last = temporary;
		}
		return last;
	}
	
	private int convert10(int paramByte) {
		if (paramByte < 0) {
			paramByte = paramByte + 256;
			return paramByte;
		}
		return paramByte;
	}
	
	public static UdpServer instance;
	/**
	 * The wifiManager argument is used only on the first call; later calls return the existing
	 * instance unchanged.
	 */
	public static synchronized UdpServer getInstance(WifiManager wifiManager){
		if (instance == null) {
			instance = new UdpServer(wifiManager);
		}
		return instance;
	}
	private UdpServer(WifiManager wifiManager){
		this.wifiManager = wifiManager;
	}
	
	public synchronized void stopUpd(){
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
		if (receiveThread != null) {
			receiveThread.interrupt();
			receiveThread = null;
		}
	}
	
	public synchronized void startUdp(){
		if (receiveThread == null) {
			receiveThread = new ReceiveThread();
			receiveThread.start();
		}
		
	}
	
	//返回收集的结果
	public interface CallBackListener{
		void CallBack(String mac,String ipaddress);
	}
	
	
	private  String temporary;
	private String last;

}
