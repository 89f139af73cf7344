/*
 * Drives a phone through setting up a device that offers its own Wi-Fi hotspot: finding that
 * hotspot, joining it, sending the router's SSID, password, host and port to it in one UDP packet,
 * listening for UDP replies, and returning to the phone's normal network. Each start method takes
 * a new id from a static counter, stores the caller's callback under that id (and, for the polling
 * steps, a state value and the worker thread), and returns the id at once while a background
 * thread does the work. Polling loops run only while their id's state entry still holds its
 * starting value. notifyUpLayer removes all of an id's entries on the main thread and then
 * delivers one event code to that id's callback. setAPInfo and setCurrentWifiInfo must be called
 * before the steps that read the fields they set.
 */
package com.prirolia.config_ap;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.prirolia.config_ap.util.WifiSecurity;
import com.prirolia.config_ap.util.WifiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApConfigureClient {
	/**
	 * State values that a polling loop checks on every pass; the loop stops as soon as its id's
	 * entry is removed or changed, so two constants sharing the value 3 don't clash, because each
	 * entry belongs to one id.
	 */
	static final int CONNECT_STATE_CONNECTING = 3;
	static final int SEARCH_STATE_SEARCHING = 1;
	static final int RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING = 3;
	/**
	 * Timeouts in milliseconds, static so a setter changes them for every instance;
	 * searchApTimeout bounds startSearchAp's loop, connectApTimeout bounds startConnectAp's and
	 * reconnectNormalTimeout bounds reConnectNormalWifi's.
	 */
	static int searchApTimeout = 40000;
	static int connectApTimeout = 30000;
	static int reconnectNormalTimeout = 40000;
	static int socketRevTimeout = 10000;
	static int socketConnTimeout = 5000;
	public String HOST;// 网关(路由器IP)
	public String PASSWORD;// 路由器密码
	public int PORT;// 服务器端口
	public String SSID; // 路由器SSID

	/**
	 * Header values copied as they are into bytes 0 to 11 of the packet that sendWifiInfoToBox
	 * builds.
	 */
	public byte[] start = {(byte)0xee,(byte)0xee}; // "0xee__0xee": 固定0xee，封包是从机接收，此封包输入ee ee
	public byte version = 0x00; //协议版本号
	/**
	 * 数据包长度，数据包总的长度
	 */
	public int length = 0; 
	public byte[] serialno = {0,1}; // 通讯序列号：  升序 ，2个字节
	public byte[] checksum = {0,0,0,0}; //校验码 (验证字段总和，预留)
	public byte coding = 0; //编码方式(预留)
	
	/**
	 * Byte counts of the encoded strings, not character counts, rewritten by each
	 * sendWifiInfoToBox worker.
	 */
	public int SSID_length = 0; // 路由器SSID长度  
	
	public int PASSWORD_length = 0; // 路由器密码长度 
	
	public int HOST_length = 0; // 网关(路由器IP)长度  

	/**
	 * Hotspot target: the SSID and password are used to join it, the IP and port are where the
	 * settings packet goes; startSearchAp may replace AP_HOT_SSID with the name WifiUtils reports.
	 */
	public String AP_HOT_SSID = "";
	public String AP_HOT_PASSWORD = "";
	public String AP_HOT_IP = "";
	public int AP_HOT_PORT = 0;

	/**
	 * Per-request bookkeeping keyed by request id; once release() sets these maps to null, adds
	 * are ignored and lookups return null.
	 */
	Map<Integer,ApConnectionNotifyCallbk> callbkMap;
	Map<Integer,Thread> threadMap;
	Map<Integer,Integer> stateMap;
	Context context;
	/**
	 * One countdown shared by sendWifiInfoToBox and receiverRounterState; each call replaces it,
	 * and both receiver callbacks cancel whichever one is stored here.
	 */
	TimeCount timecount;

	public ApConfigureClient(Context context){
		this.context = context;
		callbkMap = new HashMap<Integer,ApConnectionNotifyCallbk>();
		threadMap = new ConcurrentHashMap<Integer,Thread>();
		stateMap = new ConcurrentHashMap<Integer,Integer>();

	}
	
	/**
	 * 说明: 设置当前连接wifi的SSID，PASSWORD，HOST和PORT，给UDP传给设备连接用的
	 * @param ssid
	 * @param password
	 * @param host
	 * @param port
	 */
	public void setCurrentWifiInfo(String ssid, String password, String host, int port ){
		SSID = ssid;
		PASSWORD = password;
		HOST = host;
		PORT = port;
	}
	
	/**
	 * 说明: 设置AP热点SSID，PASSWORD，IP和发送消息端口
	 * @param ap_ssid
	 * @param ap_password
	 * @param ap_ip
	 * @param ap_port
	 */
	public void setAPInfo(String ap_ssid, String ap_password, String ap_ip, int ap_port ){
		AP_HOT_SSID = ap_ssid;
		AP_HOT_PASSWORD = ap_password;
		AP_HOT_IP = ap_ip;
		AP_HOT_PORT = ap_port;
	}
	
	
	/**
	 * 功能描述：开始搜索AP热点
	 */
	public int startSearchAp( ApConnectionNotifyCallbk apConnectionNotifyCallbk){
		final int requestId = generateId();
		addCallBack(requestId,apConnectionNotifyCallbk);
		addState(requestId, SEARCH_STATE_SEARCHING);
		
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Zero makes the first wait pass rescan at once, because any current time is at
				// least 3000 ms past it.
				long lastScan = 0l;
				WifiUtils.getInstace().startScan(context);
				try {
					// Gives the first scan time to produce results before the first lookup.
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				// The clock starts after the two-second wait, so that wait doesn't count toward
				// searchApTimeout.
				long start = System.currentTimeMillis();
				while(true){
					Integer state = getState(requestId);
					if(state== null  || state != SEARCH_STATE_SEARCHING){
						System.out.println("search stoped");
						return ;
					}
					
					boolean haveAp = WifiUtils.getInstace().searchWifi(context,AP_HOT_SSID);
					// The stored hotspot name is overwritten on every pass with what WifiUtils
					// reports, and startConnectAp and reConnectNormalWifi use that name.
					AP_HOT_SSID = WifiUtils.getInstace().getSSid();
					if(haveAp){
						notifyUpLayer(requestId, 1, null);
						System.out.println("have ap");
						break;
					}else{
						long now = System.currentTimeMillis();
						if(now - start >= searchApTimeout){
							notifyUpLayer(requestId, 2, null);
							System.out.println("not have ap");
							break;
						}else{
							System.out.println("Searching wait");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							now = System.currentTimeMillis();
							// Lookups run about once a second, but a new scan is requested at most
							// every 3000 ms.
							if(now - lastScan >= 3000){
								lastScan = now;
								WifiUtils.getInstace().startScan(context);
								System.out.println("start scan");
							}
						}
					}
				}
			}
		});
		addThread(requestId, t);
		t.start();
		return requestId;
	}
	
	
	/**
	 * 功能描述：连接AP热点
	 */
	public int startConnectAp(ApConnectionNotifyCallbk apConnectionNotifyCallbk){	
		final int requestId = generateId();
		// The cipher type is read from the scan results on the caller's thread before the worker
		// starts, so it reflects whatever results exist when this is called.
		final int encrpytType = WifiSecurity.getCipherTypeFromScanResult(context, AP_HOT_SSID);
		addCallBack(requestId,apConnectionNotifyCallbk);
		addState(requestId, CONNECT_STATE_CONNECTING);
		
		System.out.println("AP_HOT_SSID:"+AP_HOT_SSID);
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				// The timeout counts from just before the connect request; the one-second pause
				// before it is not included.
				long start = System.currentTimeMillis();
				WifiUtils.getInstace().connectWifi(context, AP_HOT_SSID, AP_HOT_PASSWORD, encrpytType);
				while(true){
					Integer state = getState(requestId);
					if(state == null ||  (state != CONNECT_STATE_CONNECTING)){
						System.out.println("连接停止");
						return ;
					}
					
					// Success reports event 3 and a timeout reports event 4; either one ends the
					// loop.
					boolean connectSuccess = WifiUtils.getInstace().isConnectWifi(context, AP_HOT_SSID);
					if(connectSuccess){
						System.out.println("连接成功");
						notifyUpLayer(requestId, 3, null);
						return ;
					}
					long now = System.currentTimeMillis();
					if(now - start >= connectApTimeout){
						System.out.println("连接超时");
						notifyUpLayer(requestId, 4, null);
						return ;
					}else{
						System.out.println("连接等待");
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		t.start();
		addThread(requestId, t);
		return requestId;
	}
	
	/**
	 * 功能描述：启动UDP服务器，接收从机发送的UDP packet
	 */
	public int receiverData(ApConnectionNotifyCallbk apConnectionNotifyCallbk){	
		final int requestId = generateId();
		addCallBack(requestId,apConnectionNotifyCallbk);
		
		// Port 50000 is set on the shared receiver singleton; the thread below only starts the
		// receiver's own listener thread, which binds that port.
		ApConfigureUdpReceiver.getInstance().setWifiManager((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
		ApConfigureUdpReceiver.getInstance().setUdpSenderInfo(50000);
		
		//开启UDP接收数据线程
		Thread t = new Thread(){
			public void run(){
				ApConfigureUdpReceiver.getInstance().startDataReceiver();
			}
		};
		t.start();

		// The first datagram received cancels whatever countdown timecount holds, closes the
		// receiver and reports event 7 for this id.
		ApConfigureUdpReceiver.getInstance().setCallBackListener(new ApConfigureUdpReceiver.ApConfigureUdpReceiverCallBackListener() {

			@Override
			public void CallBack() {
				//先关闭定时器
				if(timecount != null){
					timecount.cancel();
					timecount = null;
				}
				ApConfigureUdpReceiver.getInstance().stopReceiver();
				notifyUpLayer(requestId, 7, null);
				
			}
		});
	
		addThread(requestId, t);
		return requestId;
	}
	
	
	/**
	 * 接收路由器状态
	 */
	public int receiverRounterState(ApConnectionNotifyCallbk apConnectionNotifyCallbk) {
		final int requestId = generateId();
		addCallBack(requestId, apConnectionNotifyCallbk);

		//设置超时定时器
		timecount = new TimeCount(40000, 1000);
		timecount.setRequestId(requestId);
		timecount.start();


		// 等待设备连接上路由器
		ApConfigureUdpReceiver.getInstance().setWifiManager(
				(WifiManager) context.getSystemService(Context.WIFI_SERVICE));
		// Listens on port 50003; the receiver's port field is read when its thread binds.
		ApConfigureUdpReceiver.getInstance().setUdpSenderInfo(50003);

		Thread t = new Thread() {
			public void run() {
				ApConfigureUdpReceiver.getInstance().startRouterReceiver();
			}
		};
		t.start();

		// Fires once a datagram carrying this phone's MAC arrives; the router listener closes its
		// own socket, so only the timer is cancelled here before event 8.
		ApConfigureUdpReceiver.getInstance().setCallBackListener2(
				new ApConfigureUdpReceiver.ApConfigureUdpReceiverCallBackListener2() {

					@Override
					public void CallBack() {
						if(timecount != null){
							timecount.cancel();
							timecount = null;
						}
						notifyUpLayer(requestId, 8, null);
					}
				});

		addThread(requestId, t);
		return requestId;
	}
	
	/**
	 * 说明：发送SSID、PASSWORD、HOST、PORT到从机去连接
	 */
	public int sendWifiInfoToBox( ApConnectionNotifyCallbk apConnectionNotifyCallbk ){
		final int requestId = generateId();
		addCallBack(requestId,apConnectionNotifyCallbk);

		//设置超时定时器
		timecount = new TimeCount(30000, 1000);
		timecount.setRequestId(requestId);
		timecount.start();

		Thread t = new Thread(){
			public void run(){
				// The router fields are read on the worker thread; setCurrentWifiInfo must have
				// given them non-null values, or getBytes throws there.
				byte[] bytes_1 = SSID.getBytes();
				SSID_length = bytes_1.length;
				byte[] bytes_3 = PASSWORD.getBytes();
				PASSWORD_length = bytes_3.length;
				byte[] bytes_5 = HOST.getBytes();
				HOST_length = bytes_5.length;
				byte[] bytes_6 = int2byte((short) PORT);
				
				//长度计算
				length=12+SSID_length+(1+PASSWORD_length)+(1+HOST_length)+2; 

				byte[] bytes = new byte[length];
				bytes[0] = start[0]; 		//起始码
				bytes[1] = start[1]; 
				bytes[2] = version; 		//协议版本号
				// Only the low 8 bits of the total are stored, so a packet longer than 255 bytes
				// records its length mod 256.
				bytes[3] = (byte) (length&0xff); 		//数据包总的长度  
				bytes[4] = serialno[0];		//通讯序列号：  升序
				bytes[5] = serialno[1]; 		
				bytes[6] = checksum[0]; 	//校验码 (验证字段总和，预留)
				bytes[7] = checksum[1]; 		
				bytes[8] = checksum[2]; 		
				bytes[9] = checksum[3]; 
				bytes[10] = coding; 			//编码方式(预留)
				// The SSID length sits at byte 11 and the SSID starts at byte 12; in the example,
				// bytes 12 to 15 hold "home".
				bytes[11] = (byte) (SSID_length&0xff); 	//ssid长度
				
				for(int i=0;i<SSID_length;i++){
					bytes[i+12] = bytes_1[i]; 			//路由器SSID
				}
				// In the example, byte 16 holds 8, the password fills bytes 17 to 24, byte 25
				// holds 11, the host fills bytes 26 to 36 and the port fills bytes 37 and 38
				// (0x90, 0x1F).
				bytes[SSID_length+12] = (byte) (PASSWORD_length&0xff); 	//PASSWORD长度
				
				for(int i=0;i<PASSWORD_length;i++){
					bytes[SSID_length+13+i] = bytes_3[i]; 	//路由器密码
				}
				bytes[SSID_length+13+PASSWORD_length] = (byte) (HOST_length&0xff); 	//HOST长度
				
				for(int i=0;i<HOST_length;i++){
					bytes[SSID_length+14+PASSWORD_length+i] = bytes_5[i]; 	//HOST 网关
				}

				for(int i=0;i<bytes_6.length;i++){
					bytes[SSID_length+14+PASSWORD_length+HOST_length+i] = bytes_6[i]; 	//PORT
				}
				// The packet goes to the hotspot IP and port given to setAPInfo.
				ApConfigureUdpSender.getInstance().setUdpSenderInfo(AP_HOT_IP,AP_HOT_PORT, bytes);
				ApConfigureUdpSender.getInstance().createUdpSender();
				ApConfigureUdpSender.getInstance().send();
			}
		};
		t.start();
		addThread(requestId, t);
		return requestId;
	}
	
	/**
	 * 移除当前connet的热点
	 * @param ssid
	 */
	public boolean reConnectNormalWifiNotCheck(String ssid,int netWorkId){
		// Removes a saved network with a fixed name through a second WifiUtils class, then asks to
		// join the given saved network, returning that call's result at once without waiting for
		// the link.
		com.prirolia.util.WifiUtils.removeWifiConfiguration(context, "smallzhi-ap");
		return WifiUtils.getInstace().connectToConfigredWifi(context,ssid,netWorkId);
	}
	
	/**
	 * 在热点连接上路由器后，手机要切换到原始热点
	 * @param ssid
	 */
	public int reConnectNormalWifi(final String ssid, final int netWorkId ,ApConnectionNotifyCallbk apConnectionNotifyCallbk){
		final int requestId = generateId();
		addCallBack(requestId,apConnectionNotifyCallbk);
		addState(requestId, RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING);
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Forgets the hotspot network, then only polls; no connect request is made here,
				// so the loop just waits for the phone to be on ssid before reconnectNormalTimeout
				// runs out (event 5 on success, 13 on timeout).
				WifiUtils.getInstace().removeWifiConfiguration(context, AP_HOT_SSID);
				long start = System.currentTimeMillis();
				while(true){
					
					Integer state = getState(requestId);
					if(state== null || state != RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING){
						System.out.println("停止连接原来的热点");
						return ;
					}
					
					boolean connectSuccess = WifiUtils.getInstace().isConnectWifi(context,ssid);
					
					if(connectSuccess){	
						System.out.println("连接原来的热点成功");
						notifyUpLayer(requestId, 5, null);
						return ;
					}
					
					long now = System.currentTimeMillis();
					if(now - start >= reconnectNormalTimeout){
						System.out.println("连接原来的热点超时");
						notifyUpLayer(requestId, 13, null);
						return ;
					}else{
						System.out.println("连接原来的热点等待");
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		t.start();
		addThread(requestId, t);
		return requestId;
	}
	
	
	
	/**
	 * Static and synchronized, so ids are unique across all instances and threads; the first id is
	 * 1.
	 */
	public static synchronized int generateId(){
		return (++increment_id);
	}


	static int increment_id=0;
	
	/**
	 * Afterwards, running loops read a null state and exit, and any later notification finds no
	 * callback, so no event is delivered.
	 */
	public synchronized void release(){
		if(callbkMap != null){
			callbkMap.clear();
		}
		callbkMap = null;
		if(stateMap != null){
			stateMap.clear();
		}
		stateMap = null;
		if(threadMap != null){
			threadMap.clear();
		}
		threadMap = null;
	}
	
	/**
	 * Cleanup runs on the main thread: it removes the id's callback, state and thread, which also
	 * stops any loop still polling that id, then posts a second message to the same looper that
	 * calls onEvent. Because the callback is removed here, only the first notification for an id
	 * reaches it, and a later one, such as a timeout racing a success, is dropped.
	 */
	public synchronized void notifyUpLayer( final int requestId, final int type, final Object obj){
		new Handler(Looper.getMainLooper()).post(new Runnable() {	
			@Override
			public void run() {
				final ApConnectionNotifyCallbk callbk = removeCallBack(requestId);
				removeState(requestId);
				removeThread(requestId);
				if(callbk != null){
					new Handler(Looper.myLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							callbk.onEvent(type, obj);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Each map helper below does nothing, or returns null, once release() has set its map to null.
	 */
	public ApConnectionNotifyCallbk removeCallBack(int requestId){
		if(callbkMap != null){
			return callbkMap.remove(requestId);
		}
		return null;
	}
	
	public  void addCallBack(int requestId, ApConnectionNotifyCallbk orderNotifyCallbk){
		if(callbkMap != null){
			callbkMap.put(requestId, orderNotifyCallbk);
		}
	}
	
	public Integer getState(int requestId){
		if(stateMap != null){
			return stateMap.get(requestId);
		}
		return null;
	}
	
	public void addState(int requestId, int state){
		if(stateMap != null){
			stateMap.put(requestId, state);
		}
	}
	
	public  Integer removeState(int requestId){
		if(stateMap != null){
			return stateMap.remove(requestId);
		}
		return null;
	}
	
	public  void addThread(int requestId, Thread t){
		if(threadMap != null){
			threadMap.put(requestId, t);
		}
	}
	
	public  Thread removeThread(int requestId){
		if(threadMap != null){
			return threadMap.remove(requestId);
		}
		return null;
	}
	
	public  Thread getThread(int requestId){
		if(threadMap != null){
			return threadMap.get(requestId);
		}
		return null;
	}
	
	
	
	public static void setSearchApTimeout(int searchApTimeout) {
		ApConfigureClient.searchApTimeout = searchApTimeout;
	}

	public static void setConnectApTimeout(int connectApTimeout) {
		ApConfigureClient.connectApTimeout = connectApTimeout;
	}

	public static void setReconnectNormalTimeout(int reconnectNormalTimeout) {
		ApConfigureClient.reconnectNormalTimeout = reconnectNormalTimeout;
	}

	public static void setSocketRevTimeout(int socketRevTimeout) {
		ApConfigureClient.socketRevTimeout = socketRevTimeout;
	}

	public static void setSocketConnTimeout(int socketConnTimeout) {
		ApConfigureClient.socketConnTimeout = socketConnTimeout;
	}
	
	/**
	 * Encodes the low 16 bits, low byte first: 8080 (0x1F90) gives {0x90, 0x1F}. Ports above 32767
	 * become negative shorts, but masking with 0xff still yields the right bytes, so 50000 gives
	 * {0x50, 0xC3}.
	 */
	public static byte[] int2byte(short port) {  
		byte[] b = new byte[2];     
		for(int i = 0;i < b.length;i++){
			b[i] = new Integer(port & 0xff).byteValue();//低字节在前
			port = (short) (port >> 8);
		}
        return b;  
    }
	
	/**
	 * A countdown whose end reports event 9 for the id set by setRequestId; calling cancel()
	 * before it ends prevents that event, which is how the receiver callbacks suppress the
	 * timeout.
	 */
	class TimeCount extends CountDownTimer {

		int requestId;
		 /**
		     * @param millisInFuture 总时间
		     * @param countDownInterval 间隔时间
		     */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			notifyUpLayer(requestId, 9, null);
		}

		/**
		 * Ticks are ignored; only the end of the countdown matters.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			
		}

		public void setRequestId(int requestId){
			this.requestId = requestId;
		}

	}
	
	
}
