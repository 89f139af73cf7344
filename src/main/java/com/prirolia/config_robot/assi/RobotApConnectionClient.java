/*
 * Runs the phone side of setting up a robot over its own Wi-Fi hotspot: finding and joining the
 * hotspot, sending Wi-Fi details to the robot over TCP, rejoining the phone's usual network, and
 * waiting for the robot to report itself on the LAN over UDP. Each public start method takes a
 * fresh request id and stores the caller's callback and, for polling tasks, a state flag in maps
 * keyed by that id, then runs a worker thread. Polling loops re-read their state on every pass and
 * stop once it is gone, which is how cancelRequest and release end them. Every result goes through
 * notifyUpLayer, which removes all three entries for the id and calls the callback on the main
 * thread, so a request reports at most once.
 */
package com.prirolia.config_robot.assi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.prirolia.config_robot.RobotConnectWifiStateInfo;
import com.prirolia.config_robot.RobotTranSportInfo;
import com.prirolia.config_robot.util.AsyncUdpReceiver;
import com.prirolia.config_robot.util.AsyncUdpSender;
import com.prirolia.config_robot.util.WifiSecurity;
import com.prirolia.util.WifiUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 手机客户端WIFI连接ap的工具类
 * 
 */
public class RobotApConnectionClient {
	private static final String LOGTAG = "ApConnectionClient";

	/**
	 *  WIFI搜索状态：搜索中
	 */
	private static final int SEARCH_STATE_SEARCHING = 1;

	/**
	 *  WIFI连接状态：连接中
	 */
	private static final int CONNECT_STATE_CONNECTING = 3;

	/**
	 *  设备重连WIFI状态：连接中
	 */
	private static final int RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING = 3;

	/**
	 *  检测设备连接WIFI状态：运行中
	 */
	private static final int CHECK_BOX_CONNECT_WIFI_STATE_RUNNING = 4;

	/**
	 *  搜索AP超时时间,单位为ms
	 */
	private static final int searchApTimeout = 30000;

	/**
	 * 连接AP的超时时间，单位为ms
	 */
	private static final int connectApTimeout = 15000;

	/**
	 * 重连普通WIFI的超时时间，单位为ms
	 */
	private static final int reconnectNormalTimeout = 40000;

	/**
	 * 检测设备连接WIFI状态的超时时间，单位为ms
	 */
	private static final int checkBoxWifiStateTimeout = 50000;

	/**
	 * socket连接的超时时间，单位为ms
	 */
	private static final int socketConnTimeout = 5000;

	/**
	 * socket接收的超时时间，单位为ms
	 */
	private static final int socketRevTimeout = 10000;

	/**
	 * 单播发送端口
	 */
	private static final int singleCastSendPort = 10001;

	/**
	 * 广播接收端口
	 */
	private static final int broadcastReceivePort = 20000;

	/**
	 * 单播最多发送数据次数
	 */
	private static final int sendSingleCastTime = 5;

	/**
	 * 单播每次发送数据时间间隔
	 */
	private static final int sendSingleCastTimeSpan = 1000;

	/**
	 * The robot's address on its own hotspot; a setting (system property robot.box.host) so that a
	 * run on one machine reaches a stand-in robot here.
	 */
	public static String BOX_HOST = System.getProperty("robot.box.host", "192.168.43.1");

	/**
	 * Used for every WifiUtils call and to reach the Wi-Fi system service in getLocalAddress.
	 */
	private Context context;

	/**
	 * Callback per request id; notifyUpLayer removes it before calling it, so an id that has
	 * already reported or was cancelled finds nothing to call.
	 */
	private Map<Integer, ApConnectionNotifyCallbk> mCallbkMap;

	/**
	 * Running state per request id for the polling loops; a missing entry means stop, and because
	 * each loop reads only its own id, the shared value 3 of the two connecting states never mixes
	 * requests.
	 */
	private Map<Integer, Integer> mStateMap;

	/**
	 * Worker thread per request id, kept so cancelRequest can interrupt it.
	 */
	private Map<Integer, Thread> mThreadMap;
	/**
	 * Static, so ids are unique across every instance in the process; pre-incremented, the first
	 * id is 1, which lets checkBoxConnectWifiState use 0 for a request that never started.
	 */
	private static int increment_id = 0;

	/**
	 * Starts a scan at once so that scan results may already exist when startSearchAp first looks.
	 */
	public RobotApConnectionClient(Context context) {

		this.context = context;
		WifiUtils.startScan(context);

		mCallbkMap = new HashMap<Integer, ApConnectionNotifyCallbk>();
		mThreadMap = new ConcurrentHashMap<Integer, Thread>();
		mStateMap = new ConcurrentHashMap<Integer, Integer>();
		Log.i(LOGTAG, "==>ApConnectionClient::init<>::");
	}

	/**
	 * Synchronized on the class because the counter is static and may be read by several threads.
	 */
	private synchronized static int generateId() {
		increment_id++;
		return increment_id;
	}

	/**
	 * Event codes passed to onEvent; obj is the parsed reply for SEND_WIFI_INFO_SUCCESS, the box
	 * SN for CHECK_BOX_CONNECT_WIFI_STATE_OK, a message string for the CHECK_BOX error cases, and
	 * null for the other codes that this class sends.
	 */
	public interface ApConnectionNotifyCallbk {

		/**
		 * 成功搜索到AP
		 */
		int SEARCH_HAVE_AP = 1;

		/**
		 * 没有搜索到AP
		 */
		int SEARCH_NOT_HAVE_AP = 2;

		/**
		 * 连接AP操作失败
		 */
		int CONNECT_AP_OPERATE_FAIL = 3;

		/**
		 * 成功连接AP
		 */
		int CONNECT_AP_SUCCESS = 4;

		/**
		 * 连接AP超时
		 */
		int CONNECT_AP_TIMEOUT = 5;

		/**
		 * 讲手机连接回普通WIFI失败
		 */
		int CONNECT_NORMAL_WIFI_OPERATE_FAIL = 6;

		/**
		 * 手机成功连接回普通WIFI
		 */
		int CONNECT_NORMAL_WIFI_SUCCESS = 7;

		/**
		 * 手机连接回普通WIFI超时
		 */
		int CONNECT_NORMAL_WIFI_TIMEOUT = 8;

		/**
		 * 发送WIFI信息成功
		 */
		int SEND_WIFI_INFO_SUCCESS = 9;

		/**
		 * 发送WIFI信息连接超时，可能由于配置助手与检测设备不在同一个局域网中
		 */
		int SEND_WIFI_INFO_CONN_TIMEOUT = 10;

		/**
		 * 发送WIFI信息socket接受超时
		 */
		int SEND_WIFI_INFO_REV_TIMEOUT = 11;

		/**
		 * 发送WIFI回应数据错误
		 */
		int SEND_WIFI_INFO_DATA_ERROR = 12;

		/**
		 * 发送WIFI其他异常
		 */
		int SEND_WIFI_INFO_OTHER_EXCEPTION = 13;

		/**
		 * 向机顶盒发送WIFI信息成功
		 */
		int CHECK_BOX_CONNECT_WIFI_STATE_OK = 14;

		/**
		 * 向机顶盒发送WIFI信息错误
		 */
		int CHECK_BOX_CONNECT_WIFI_STATE_ERROR = 15;

		/**
		 * 向机顶盒发送WIFI信息超时
		 */
		int CHECK_BOX_CONNECT_WIFI_STATE_TIMEOUT = 16;

		/**
		 * 检测设备连接WIFI状态的数据错误
		 */
		int CHECK_BOX_CONNECT_WIFI_STATE_DATA_ERROR = 17;

		/**
		 * 配置成功
		 */
		int CONFIGURE_SUCCESS = 18;

		/**
		 * 配置失败
		 */
		int CONFIGURE_FAIL = 19;

		/**
		 * 添加设备超时
		 */
		int SEND_ADD_TIMEOUT = 20;

		/**
		 * 加设备成功
		 */
		int SEND_ADD_SUCCESS = 21;

		/**
		 * 回调接口
		 * 
		 * @param eventType
		 *            回调函数的类型，参考ApConectionNotifyCallbk
		 * @param obj
		 *            与回调函数事件类型相对应的对象
		 */
		void onEvent(int eventType, Object obj);
	}

	/**
	 * 功能：启动搜索AP的操作
	 * @param call_back
	 *            回调函数，在回调函数中发送搜索完成的信息
	 * @return 请求id
	 */
	public int startSearchAp(ApConnectionNotifyCallbk call_back) {
		final int requestId = generateId();
		addCallBack(requestId, call_back);
		// The state must be present before the thread starts, or its first check would find null
		// and it would exit at once.
		addState(requestId, SEARCH_STATE_SEARCHING);

		Thread t = new Thread() {

			public void run() {
				WifiUtils.startScan(context);
				try {
					// Gives the fresh scan time to produce results before the first lookup.
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The 30 s limit is measured from here, so the search lasts about 32 s in total
				// once the first 2 s wait is counted.
				long before_time = System.currentTimeMillis();
				// Starting at 0 makes the first rescan check below pass at once; later rescans
				// follow at least 3 s after the one before.
				long timePast = 0;
				while (true) {
					Integer state = RobotApConnectionClient.this.getState(requestId);

					// Null means cancelRequest, release or notifyUpLayer has removed this request,
					// so the loop ends without reporting.
					if (state == null || state != SEARCH_STATE_SEARCHING) {
						Log.i(LOGTAG, "停止扫描");
						return;
					}
					boolean result = WifiUtils.searchWifi(context, "smallzhi-ap");
					if (result) {
						Log.i(LOGTAG, "找到热点");
						notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEARCH_HAVE_AP, null);
						return;
					}
					long current_time = System.currentTimeMillis();
					if (current_time - before_time >= searchApTimeout) {
						break;
					}
					Log.i(LOGTAG, "正在扫描热点");
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//间隔3s后重新扫描
					current_time = System.currentTimeMillis();
					// With a 1 s sleep per pass, a new scan starts about every third pass, so the
					// searchWifi lookup works on fresh results.
					if (current_time - timePast >= 3 * 1000) {
						timePast = current_time;
						WifiUtils.startScan(context);
						Log.i(LOGTAG, "开始扫描");
					}
				}
				// Reached only by the timeout break; the found case returns from inside the loop.
				Log.i(LOGTAG, "找不到热点");
				// 结束搜索
				notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEARCH_NOT_HAVE_AP, null);
			}
		};
		addThread(requestId, t);
		t.start();

		return requestId;

	}

	/**
	 * 功能：取消此次操作的全部请求
	 * @ param requestId 请求id号
	 */
	public void cancelRequest(int requestId) {
		Log.i(LOGTAG, "" + requestId);
		// Removing the callback first means that a result already posted by notifyUpLayer finds no
		// callback and reports nothing.
		removeCallBack(requestId);
		removeState(requestId);
		Thread t = removeThread(requestId);
		if (t != null) {
			// Interrupting only cuts a sleep short; the loop then exits at its next state check
			// because the state was removed above.
			t.interrupt();
		}
	}

	/**
	 * 功能：启动连接AP的操作
	 * @param call_back
	 *            回调函数，在回调函数中发送连接完成的信息
	 * @return 请求id
	 */
	public int startConnectAp(ApConnectionNotifyCallbk call_back) {
		// The connect call runs on the caller's thread; the worker below only polls until the
		// phone reports that it has joined the hotspot.
		final int requestId = generateId();
		addCallBack(requestId, call_back);
		// 连接到AP热点
		WifiUtils.connectWifi(context, "smallzhi-ap", "12345678",
				WifiSecurity.getCipherTypeFromScanResult(context, "smallzhi-ap"));
		addState(requestId, CONNECT_STATE_CONNECTING);
		Thread t = new Thread() {

			public void run() {
				long before_time = System.currentTimeMillis();
				while (true) {
					Integer state = RobotApConnectionClient.this.getState(requestId);
					if (state == null || state != CONNECT_STATE_CONNECTING) {
						Log.i(LOGTAG, "停止连接热点");
						return;
					}
					boolean result = WifiUtils.isConnectWifi(context, "smallzhi-ap");
					if (result) {
						Log.i(LOGTAG, "连接热点成功");
						notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_AP_SUCCESS, null);
						return;
					}
					long current_time = System.currentTimeMillis();
					// Gives up after 15 s of polling at about one check per second.
					if (current_time - before_time >= connectApTimeout) {
						break;
					}
					Log.i(LOGTAG, "正在连接热点");
					// 如果没有连接成功，就休眠1秒之后再继续
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 超时后通知上层结束请求
				Log.i(LOGTAG, "连接热点超时");
				notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_AP_TIMEOUT, null);
			}
		};
		t.start();
		addThread(requestId, t);

		return requestId;

	}

	/**
	 * 功能：重连普通WIFI
	 * @param ssid SSID
	 * @param  netWorkId 网络id
	 */
	public boolean reConnectNormalWifiNotCheck(String ssid, int netWorkId) {
		// Returns the result of the connect call right away without waiting to see the phone join
		// that network.
		Log.i(LOGTAG, "connect_normal_wifi:" + ssid + ";netWorkId:" + netWorkId);
		WifiUtils.removeWifiConfiguration(context, "smallzhi-ap");
		return WifiUtils.connectToConfigredWifi(context, ssid, netWorkId);
	}

	/**
	 * 功能：重连普通WIFI
	 * @param ssid SSID
	 * @param netWorkId 网络id
	 * @param call_back 回调函数
	 * @ return 请求id
	 */
	public int reConnectNormalWifi(final String ssid, final int netWorkId, ApConnectionNotifyCallbk call_back) {
		final int requestId = generateId();
		addCallBack(requestId, call_back);
		// Drops the saved hotspot configuration first so the phone does not rejoin the hotspot
		// while it tries to return to the given network.
		WifiUtils.removeWifiConfiguration(context, "smallzhi-ap");
		WifiUtils.connectToConfigredWifi(context, ssid, netWorkId);
		addState(requestId, RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING);
		Thread t = new Thread() {

			public void run() {
				long before_time = System.currentTimeMillis();
				while (true) {
					Integer state = RobotApConnectionClient.this.getState(requestId);
					if (state == null || state != RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING) {
						Log.i(LOGTAG, "停止恢复网络");
						return;
					}
					// Success means the phone is on the given SSID; polling lasts at most 40 s.
					boolean result = WifiUtils.isConnectWifi(context, ssid);
					if (result) {
						Log.i(LOGTAG, "恢复网络成功");
						notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_NORMAL_WIFI_SUCCESS, null);
						return;
					}
					long current_time = System.currentTimeMillis();
					if (current_time - before_time >= reconnectNormalTimeout) {
						break;
					}
					Log.i(LOGTAG, "正在恢复网络");
					// 如果没有连接成功，就休眠1秒之后再继续
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 超时后通知上层结束请求
				Log.i(LOGTAG, "恢复网络超时");
				notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_NORMAL_WIFI_TIMEOUT, null);
			}
		};
		t.start();
		addThread(requestId, t);

		return requestId;
	}

	/**
	 * 功能：把手机wifi信息发给机顶盒
	 * @param is_wifi true为先发送WIFI信息再等待回应，false为只等待回应
	 * @param sendObject 组装好的要发的json对象
	 * @param  call_back 回调函数，在回调函数中发送完成发送的信息
	 * @return 请求id
	 */
	public int sendWifiInfoToBox(final boolean is_wifi, RobotTranSportInfo sendObject, ApConnectionNotifyCallbk call_back) {
		// No state entry is made, so this thread never polls; cancelRequest only removes the
		// callback and interrupts it, and any result it posts later is dropped.
		final int requestId = generateId();
		final RobotTranSportInfo sendInfo = sendObject;
		addCallBack(requestId, call_back);

		Thread t = new Thread() {
			public void run() {
				Socket socket = new Socket();
				try {
					// A read that waits more than 10 s throws SocketTimeoutException, which the
					// outer catch reports as SEND_WIFI_INFO_REV_TIMEOUT.
					socket.setSoTimeout(socketRevTimeout);
				} catch (Exception e) {
					e.printStackTrace();
				}
				DataOutputStream oos = null;
				DataInputStream ois = null;
				ByteArrayOutputStream baos = null;

				try {
					// Any connect failure, not only a timeout after 5 s, is reported as
					// SEND_WIFI_INFO_CONN_TIMEOUT.
					socket.connect(new InetSocketAddress(BOX_HOST, 9099), socketConnTimeout);
				} catch (Exception e) {
					// 连接失败
					Log.e(LOGTAG, "发送数据超时");
					notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_CONN_TIMEOUT, null);
					return;
				}
				try {
					// When is_wifi is false nothing is written and the thread only waits for the
					// box to send a reply on the same socket.
					if (is_wifi) {
						// 发送WIFI信息
						String sendJson = new Gson().toJson(sendInfo);
						Log.i(LOGTAG, "send data json:" + sendJson);
						byte[] send = sendJson.getBytes("UTF-8");
						oos = new DataOutputStream(socket.getOutputStream());
						// Frames the message as a 4-byte big-endian length followed by the JSON
						// bytes; a 57-byte JSON goes out as 00 00 00 39 and then the 57 bytes.
						oos.writeInt(send.length);
						oos.write(send);
						oos.flush();
					}

					// 等待WIFI信息反馈
					ois = new DataInputStream(socket.getInputStream());

					// The reply uses the same framing: a 4-byte length first, then the body.
					int size = ois.readInt();
					baos = new ByteArrayOutputStream();

					byte[] buffer = new byte[1024];
					int curSize = 0;
					int length = 0;
					// Reads chunks of up to 1024 bytes until at least size bytes have arrived or
					// the stream ends; for size 1500 that is normally one read of 1024 and one of
					// 476.
					while ((length = ois.read(buffer)) != -1) {
						baos.write(buffer, 0, length);
						curSize += length;
						if (curSize >= size) {
							break;
						}
					}
					baos.flush();
					// Only the first size bytes become the string, so any extra bytes in the last
					// chunk are dropped.
					String receData = new String(baos.toByteArray(), 0, size);
					Log.i(LOGTAG, "rev data json:" + receData);

					try {
						RobotTranSportInfo data = new Gson().fromJson(receData, RobotTranSportInfo.class);
						// Only state code 801 counts as success and hands the parsed object to the
						// callback; any other code, or a reply that fails to parse, reports
						// SEND_WIFI_INFO_DATA_ERROR.
						if (data.getStateCode() == 801) {
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_SUCCESS, data);
						} else {
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_DATA_ERROR, null);
						}
						Log.i(LOGTAG, "rev obj:" + data);
					} catch (Exception e) {
						e.printStackTrace();
						notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_DATA_ERROR, null);
						Log.e(LOGTAG, "rev data error:");
					}

				} catch (SocketTimeoutException e) {
					Log.e(LOGTAG, "rev timeout");
					notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_REV_TIMEOUT, null);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(LOGTAG, "other exception");
					notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_OTHER_EXCEPTION, null);
				} finally {
					// finally中对所有流进行关闭
					if (oos != null) {
						try {
							oos.close();
						} catch (Exception e) {
						}
					}
					if (ois != null) {
						try {
							ois.close();
						} catch (Exception e) {
						}
					}
					if (baos != null) {
						try {
							baos.close();
						} catch (Exception e) {
						}
					}
				}
				// Runs after the streams are closed on every path that got past connect; a failed
				// connect has already returned above.
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
		t.start();
		addThread(requestId, t);

		return requestId;
	}

	/**
	 * 功能：发送获取检测设备连接WIFI状态的广播，回调参数为SN
	 * @param boxSn 机顶盒SN
	 * @param call_back 回调函数，在回调函数中发送连接完成的信息
	 * @return 请求id
	 */
	public int checkBoxConnectWifiState(final String boxSn, ApConnectionNotifyCallbk call_back) {
		final int requestId;
		// An empty or null SN calls the callback straight away on the caller's thread and returns
		// 0, an id no request ever gets, so nothing is stored and no thread runs.
		if (TextUtils.isEmpty(boxSn)) {
			Log.e(LOGTAG, "boxSn is null");
			call_back.onEvent(ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_DATA_ERROR, "boxSn is null");
			requestId = 0;
		} else {
			requestId = generateId();
			addCallBack(requestId, call_back);
			Log.i(LOGTAG, "boxSn:" + boxSn);

			addState(requestId, CHECK_BOX_CONNECT_WIFI_STATE_RUNNING);
			Thread t = new Thread() {
				// 结果通知需要的句柄
				final int taskRequestId = requestId;

				// Works in two phases: listen for broadcasts until one names this SN with an IP,
				// then send five unicast rounds to that IP and report
				// CHECK_BOX_CONNECT_WIFI_STATE_OK.
				@Override
				public void run() {
					AsyncUdpReceiver receiver = null;
					AsyncUdpSender sender = null;
					try {
						long timeBegin = System.currentTimeMillis();
						InetAddress boxAddress = null;
						// Broadcasts are received on port 20000 and the unicast sender uses port
						// 10001; both sockets are closed on every exit through closeUdpSocket or
						// the finally block.
						receiver = new AsyncUdpReceiver(context, broadcastReceivePort);
						sender = new AsyncUdpSender(singleCastSendPort);
						ArrayList<ByteBuffer> buffersList = new ArrayList<ByteBuffer>();
						int sendCount = 0;
						// Starting at 0 makes the first send happen on the first pass after the
						// address is known.
						long lastSendTimeMidSecond = 0;
						while (true) {
							// 如果是停止状态则推出
							Integer state;

							state = RobotApConnectionClient.this.getState(taskRequestId);
							if (state == null || state != CHECK_BOX_CONNECT_WIFI_STATE_RUNNING) {
								// 关闭UDP
								closeUdpSocket(receiver, sender);
								Log.i(LOGTAG, "check task stoped 1");
								return;
							}
							// 如果正常获取到IP了，就向该地址发送数据
							if (boxAddress != null && sender != null) {
								// 得到了机顶盒IP地址，那么就关闭广播接受者，并且开始间隔发送信息
								if (receiver != null) {
									// Once the box address is known the receiver is closed and set
									// to null, so the receive branch below is skipped from then
									// on.
									receiver.close();
								}
								receiver = null;
								if (sender.isClosed()) {
									closeUdpSocket(receiver, sender);
									Log.e(LOGTAG, "sender is closed:");
									notifyUpLayer(taskRequestId, ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_ERROR, "sender is closed");
									return;
								}

								final long thisTimeMidSecond = System.currentTimeMillis();

								// Sends at most once per 1000 ms; with the 500 ms sleep below,
								// about every second pass sends, so five rounds take about 4 to 5
								// s.
								if (thisTimeMidSecond - lastSendTimeMidSecond >= (sendSingleCastTimeSpan)) {
									RobotConnectWifiStateInfo addInfo = new RobotConnectWifiStateInfo();
									addInfo.setBoxSn(boxSn);
									addInfo.setErrorCode(810);
									String ip = getLocalAddress();
									addInfo.setAssistantIp(ip);
									// Each round sends the same JSON datagram twice to the box on
									// the sender's port.
									sender.send(new Gson().toJson(addInfo).getBytes(), boxAddress);
									sender.send(new Gson().toJson(addInfo).getBytes(), boxAddress);
									Log.i(LOGTAG, "ip:" + boxAddress + ";send data:" + new Gson().toJson(addInfo));

									lastSendTimeMidSecond = System.currentTimeMillis();
									sendCount++;
									// The count is of rounds, not datagrams, so ten datagrams go
									// out in total before the OK result.
									if (sendCount >= sendSingleCastTime) {
										// 达到最大发送次数，通知上层发送完成
										closeUdpSocket(receiver, sender);
										Log.i(LOGTAG, "send data complete:");
										notifyUpLayer(taskRequestId, ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_OK, boxSn);
										return;
									}
								}
							}
							// 再次确认是停止状态则推出
							state = RobotApConnectionClient.this.getState(taskRequestId);
							// Checked again because the send phase may have taken time, so a
							// cancel during it stops the loop before the next receive.
							if (state == null || state != CHECK_BOX_CONNECT_WIFI_STATE_RUNNING) {
								// 关闭UDP
								closeUdpSocket(receiver, sender);
								Log.i(LOGTAG, "check task stoped 2");
								return;
							}

						
							// 如果没有获取到IP，那么继续接受机顶盒数据，等待IP地址
							if (boxAddress == null && receiver != null) {
								if (receiver.isClosed()) {
									closeUdpSocket(receiver, sender);
									Log.e(LOGTAG, " receiver is closed:");
									notifyUpLayer(taskRequestId, ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_ERROR, "receiver is closed");
									return;
								}
								// 接收一波数据包
								final int size = receiver.receiver(buffersList);
								// The code reads the number of packets filled in buffersList from
								// this call's return value and reads no entries past it.
								Log.i(LOGTAG, "receive packet size:" + size);
								for (int i = 0; (i < size && boxAddress == null); i++) {
									final ByteBuffer buffer = buffersList.get(i);
									// The buffer's position is taken as the number of bytes
									// received; after the loop each buffer is cleared through
									// Buffer so the next receive starts at 0.
									final int dataLength = buffer.position();
									final byte[] bufferArray = buffer.array();
									try {
										final String receiveDataJson = new String(bufferArray, 0, dataLength);
										Log.i(LOGTAG, "receive json Data:" + receiveDataJson);
										RobotConnectWifiStateInfo robotConnectInfo = new Gson().fromJson(receiveDataJson, RobotConnectWifiStateInfo.class);
										// A packet counts only if its SN matches and it carries a
										// non-empty IP; packets that fail to parse are logged and
										// skipped, and the loop stops at the first match.
										if (boxSn.equals(robotConnectInfo.getBoxSn()) && !TextUtils.isEmpty(robotConnectInfo.getBoxIp())) {
											boxAddress = InetAddress.getByName(robotConnectInfo.getBoxIp());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
								// 处理完毕之后，需要清空Buffer，以备下一次接收
								for (ByteBuffer buffer : buffersList) {
									((Buffer) buffer).clear();
								}
							}

							final long thisTimeMidSecond = System.currentTimeMillis();

							// The 50 s limit applies only while the address is unknown; once the
							// send phase starts it always ends in OK, an error or a cancel.
							if (boxAddress == null && (thisTimeMidSecond - timeBegin) >= checkBoxWifiStateTimeout) {
								Log.i(LOGTAG, "check task timeout");
								closeUdpSocket(receiver, sender);
								notifyUpLayer(taskRequestId, ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_TIMEOUT, null);
								return;
							}

							// 休眠500毫秒继续这个过程
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						// Any exception not caught inside the loop, such as one thrown while
						// opening the UDP sockets, ends the task with
						// CHECK_BOX_CONNECT_WIFI_STATE_ERROR and the exception text.
						e.printStackTrace();
						notifyUpLayer(taskRequestId, ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_ERROR, e + "");
						Log.e(LOGTAG, "runtimeException:" + e);
					} finally {
						closeUdpSocket(receiver, sender);
					}

				}

				// Closes the sender before the receiver, and either may be null; the receiver is
				// already null after the switch to the send phase.
				private void closeUdpSocket(AsyncUdpReceiver receiver, AsyncUdpSender sender) {
					if (sender != null) {
						sender.close();
					}
					if (receiver != null) {
						receiver.close();
					}
				}
			};
			t.start();

			addThread(requestId, t);
		}

		return requestId;
	}

	/**
	 * @see 功能：把手机wifi信息发给机顶盒
	 * @ param sendObject 组装好的要发的json对象
	 * @ return 请求id
	 */
	public int sendWifiInfoToBox(RobotTranSportInfo sendObject, ApConnectionNotifyCallbk call_back) {
		// Same as the three-argument form with is_wifi true, so the info is always written before
		// the reply is read.
		return sendWifiInfoToBox(true, sendObject, call_back);
	}

	/**
	 * 功能：释放资源
	 */
	public synchronized void release() {
		// After this, every helper treats the maps as absent: getState returns null, so running
		// loops exit at their next check, and notifyUpLayer finds no callback to call. Threads are
		// not interrupted here.
		if (mCallbkMap != null) {
			mCallbkMap.clear();
		}
		mCallbkMap = null;
		if (mStateMap != null) {
			mStateMap.clear();
		}
		mStateMap = null;
		if (mThreadMap != null) {
			mThreadMap.clear();
		}
		mThreadMap = null;
	}

	/**
	 * 功能：在主线程中发送消息
	 * @param requestId 请求id
	 * @param type 用于分割与对应结果
	 * @param obj 发送的数据
	 */
	private synchronized void notifyUpLayer(final int requestId, final int type, final Object obj) {
		// Posts to the main looper, so callbacks run on the UI thread and never on a worker
		// thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Removing all three entries before calling back means the request is over even if
				// the callback throws, and a second result for the same id finds no callback.
				ApConnectionNotifyCallbk callbk = removeCallBack(requestId);
				removeState(requestId);
				removeThread(requestId);
				if (callbk != null) {
					callbk.onEvent(type, obj);
				}
			}
		});
	}

	/**
	 * 功能：添加请求对应的回调函数
	 * @param requestId 请求id
	 * @param orderNotifyCallbk 回调函数
	 */
	private void addCallBack(int requestId, ApConnectionNotifyCallbk orderNotifyCallbk) {
		// A no-op after release, so requests started then keep no callback and report nothing.
		if (mCallbkMap != null) {
			mCallbkMap.put(requestId, orderNotifyCallbk);
		}
	}

	private ApConnectionNotifyCallbk removeCallBack(int requestId) {
		ApConnectionNotifyCallbk callbk = null;
		if (mCallbkMap != null) {
			callbk = mCallbkMap.remove(requestId);
		}
		return callbk;
	}

	private void addState(int requestId, int state) {
		if (mStateMap != null) {
			mStateMap.put(requestId, state);
		}
	}

	/**
	 * 功能：如果在请求列表中删除该请求，说明请求已经不用继续下去了
	 * @param requestId 请求id
	 */
	private Integer removeState(int requestId) {
		Integer state = null;
		if (mStateMap != null) {
			state = mStateMap.remove(requestId);
		}
		return state;
	}

	/**
	 * 功能：当前请求的状态
	 * @param requestId 请求id
	 */
	private Integer getState(int requestId) {
		// Returns null both when the request is gone and after release; the polling loops treat
		// either as a stop signal.
		Integer state = null;
		if (mStateMap != null) {
			state = mStateMap.get(requestId);
		}
		return state;
	}

	/**
	 * 功能：添加当前请求的线程
	 * @param requestId 请求id
	 * @param t 线程
	 */
	private void addThread(int requestId, Thread t) {
		if (mThreadMap != null) {
			mThreadMap.put(requestId, t);
		}
	}

	/**
	 * 功能：删除当前请求的线程
	 * @param requestId 请求id
	 */
	private Thread removeThread(int requestId) {
		Thread t = null;
		if (mThreadMap != null) {
			t = mThreadMap.remove(requestId);
		}
		return t;
	}

	/**
	 * 功能：获取当前请求的线程
	 * @param requestId 请求id
	 */
	private Thread getThread(int requestId) {
		Thread t = null;
		if (mThreadMap != null) {
			t = mThreadMap.get(requestId);
		}
		return t;
	}

	/**
	 * 功能：获取requestId对应的回调函数
	 * @param requestId 请求id
	 */
	private ApConnectionNotifyCallbk getCallBack(int requestId) {
		if (mCallbkMap != null) {
			return mCallbkMap.get(requestId);
		}
		return null;
	}

	/**
	 * 功能：获取本机Ip地址
	 */
	private String getLocalAddress() {
		String localIp = "0.0.0.0";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			int i = wifiinfo.getIpAddress();
			byte[] quad = new byte[] { (byte) (i & 0xFF), (byte) ((i >> 8) & 0xFF), (byte) ((i >> 16) & 0xFF), (byte) ((i >> 24) & 0xFF) };
			InetAddress inetAddress = InetAddress.getByAddress(quad);
			localIp = inetAddress.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localIp;
	}
}
