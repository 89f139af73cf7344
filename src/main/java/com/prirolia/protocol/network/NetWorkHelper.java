/*
 * Single shared entry point that sends client commands and relays connection and command events to
 * one NetWorkListener. Commands without a device list go to the server connection held by
 * ClientCMDHelper. With a list, DeviceStateManager chooses the route and reports success. The
 * constructor registers a CommandListener on the helper, so server events reach the listener with
 * fromLan false. setRouterMac and setNetWorkListener also push their value into
 * DeviceStateManager, so the two stay in sync only through these setters. LAN sockets are looked
 * up in LanSocketPool by device id.
 */
package com.prirolia.protocol.network;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.control.DeviceStateManager;
import com.prirolia.protocol.control.LanSocketPool;
import com.prirolia.protocol.control.CommandDispatcher;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.listener.CommandListener;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.task.ConnectTask;

import java.util.List;
import java.util.Map;

public class NetWorkHelper {

	/**
	 * Default host; starToConnectServer overwrites it.
	 */
	private String host = "203.0.113.207";

	private final int port = 220;

	private ClientCMDHelper helper = ClientCMDHelper.getInstance();

	private static NetWorkHelper instance;

	private DeviceStateManager netSocketImpl = new DeviceStateManager();
	
	private String routerMac;

	public String getRouterMac() {
		return routerMac;
	}

	public void setRouterMac(String routerMac) {
		this.routerMac = routerMac;
		netSocketImpl.setSerialNo(routerMac);
	}

	/**
	 * 回调
	 */
	private NetWorkListener netWorkListener;

	public NetWorkListener getNetWorkListener() {
		return netWorkListener;
	}

	public void setNetWorkListener(NetWorkListener netWorkListener) {
		this.netWorkListener = netWorkListener;
		netSocketImpl.setCallback(netWorkListener);
	}

	/**
	 * Private, so getInstance controls creation; the null checks let events arrive before
	 * setNetWorkListener is called.
	 */
	private NetWorkHelper() {

		helper.setCommandListener(new CommandListener() {
			public void onSocketConnected() {
				if (netWorkListener != null) {
					netWorkListener.onSocketConnected2();
				}
			}

			public void onSocketClosed() {
				if (netWorkListener != null) {
					netWorkListener.onSocketClosed2();
				}
			}

			public void onReceiveCommand(ServerCommand cmd) {
				NetWorkHelper.this.notify(cmd, false);
			}

		});
	}

	public static synchronized NetWorkHelper getInstance() {
		if (instance == null) {
			instance = new NetWorkHelper();
		}
		return instance;
	}

	/**
	 * The host is stored even when already connected, so it is used by the next connect.
	 */
	public synchronized void starToConnectServer(String host) {
		this.host = host;
		connectoServer();
	}

	/**
	 * Does nothing while connected; otherwise the helper gets host and port, and a ConnectTask is
	 * handed to CommandDispatcher.
	 */
	private void connectoServer() {
		if (!isConnected()) {
			helper.setHost(host);
			helper.setPort(port);
			CommandDispatcher.getInstance().execute(new ConnectTask(helper));
		}
	}

	public boolean isConnected() {
		return helper.isConnected();
	}

	/**
	 * A null list means the server path, which returns true even when disconnected and nothing is
	 * sent.
	 */
	public boolean sendCmd(ClientCommand cmd, List<Device> devices) {
		if (devices == null) {
			sendCmdByNetwork(cmd);
			return true;
		} else {
			return netSocketImpl.dispatchCommand(cmd, helper, devices);
		}
	}

	/**
	 * Send failures are printed, not rethrown.
	 */
	public void sendCmdByNetwork(ClientCommand cmd) {
		if (isConnected()) {
			try {
				helper.sendCMD(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void notify(ServerCommand cmd, boolean fromlan) {
		if (netWorkListener != null) {
			netWorkListener.onReceiveCommand2(cmd, fromlan);
		}
	}

	/**
	 * The four receive methods only delegate to DeviceStateManager under different method names;
	 * their boolean results come from it.
	 */
	public void netReceviceControl(ServerCommand cmd, List<Device> devices) {
		netSocketImpl.mergeControlResult(cmd, devices);
	}

	public boolean netReceviceFC(ServerCommand cmd, List<Device> devices) {
		return netSocketImpl.syncOnlineNotify(cmd, devices);
	}

	public void lanReceiveControlResult(ServerCommand cmd, List<Device> devices) {
		netSocketImpl.mergeStatusUpdate(cmd, devices);
	}

	public boolean lanReceiveStatusChangeNotification(ServerCommand cmd, List<Device> devices) {
		return netSocketImpl.syncOnlineStatus(cmd, devices);
	}

	public void closeSocket() {
		helper.closeServer();
	}

	/**
	 * Looks up the socket by device id; a null device throws NullPointerException.
	 */
	public void closeLanSocket(Device device) {
		LanSocket lanSocket = LanSocketPool.getSockets().get(device.getId());
		if (lanSocket != null) {
			lanSocket.close();
		}
	}

	public void closeAllLanSocket() {
		for (Map.Entry<String, LanSocket> entry : LanSocketPool.getSockets().entrySet()) {
			LanSocket lanSocket = entry.getValue();
			if (lanSocket.isConnected()) {
				lanSocket.close();
			}
		}
	}

	public static interface NetWorkListener {

		void onReceiveCommand2(ServerCommand cmd, boolean fromLan);

		void onSocketConnected2();

		void onSocketClosed2();
	}

}
