package com.prirolia.network;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD02_Login;
import com.prirolia.protocol.cmd.client.CMDFE_Idle;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.network.NetWorkHelper;
import com.prirolia.util.SharePreferenceUtil;

import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The app's session with the cloud server, on top of {@link NetWorkHelper}: connects to
 * GlobalData.HOST, logs in with the saved phone and password when the server permits it (CMD01),
 * sends commands, keeps the link alive with CMDFE, and hands every reply, and a failed connect,
 * to the {@link CMDReceiveListener}.
 */
public class PublicCmdHelper implements NetWorkHelper.NetWorkListener {

	/**
	 * Receives every server reply, and errorMessage when the link cannot be made.
	 */
	public interface CMDReceiveListener {
		void receiveCMD(ServerCommand cmd);

		void errorMessage(int code);
	}

	private static final long IDLE_PERIOD_SECONDS = 30;

	private static PublicCmdHelper instance;

	private final NetWorkHelper netWorkHelper = NetWorkHelper.getInstance();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private final ScheduledExecutorService idleTimer = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> idleTask;

	private CMDReceiveListener cmdlistener;
	private SharePreferenceUtil preferenceUtil;
	/** 0: log in when the server permits it; 1: register or reset the password, no login. */
	private volatile int mode = 0;
	/** 1: reconnect when an open link drops; 0: leave it closed. */
	private volatile int closeSocketTag = 0;
	private volatile boolean linkUp = false;
	private volatile boolean closing = false;

	private PublicCmdHelper() {
		netWorkHelper.setNetWorkListener(this);
	}

	public static synchronized PublicCmdHelper getInstance() {
		if (instance == null) {
			instance = new PublicCmdHelper();
		}
		return instance;
	}

	public void setCmdlistener(CMDReceiveListener cmdlistener) {
		this.cmdlistener = cmdlistener;
	}

	public void setPreferenceUtil(SharePreferenceUtil preferenceUtil) {
		this.preferenceUtil = preferenceUtil;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCloseSocketTag(int closeSocketTag) {
		this.closeSocketTag = closeSocketTag;
	}

	public boolean isConnected() {
		return netWorkHelper.isConnected();
	}

	/**
	 * Connects to GlobalData.HOST unless a link is open; the connect runs in the background.
	 */
	public void starToConnectServer() {
		netWorkHelper.starToConnectServer(GlobalData.HOST);
	}

	/**
	 * Starts a session: connects, or logs in again on the open link.
	 */
	public void initConnected() {
		if (isConnected()) {
			if (mode == 0) {
				sendCmd(buildLogin());
			}
		} else {
			starToConnectServer();
		}
	}

	/**
	 * Queues the command; commands go out one at a time, in order, off the caller's thread.
	 */
	public void sendCmd(final ClientCommand cmd) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				netWorkHelper.sendCmdByNetwork(cmd);
			}
		});
	}

	/**
	 * Sends the command on the caller's thread.
	 */
	public void sendCmdAndMainThread(ClientCommand cmd) {
		netWorkHelper.sendCmdByNetwork(cmd);
	}

	public void closeSocket() {
		closing = isConnected();
		netWorkHelper.closeSocket();
	}

	private CMD02_Login buildLogin() {
		int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
		return new CMD02_Login(preferenceUtil.getPhone() + GlobalData.FACTORY_ID, preferenceUtil.getPw(), "", offset,
				GlobalData.appEnv);
	}

	@Override
	public void onReceiveCommand2(ServerCommand cmd, boolean fromLan) {
		if (cmd instanceof CMD01_ServerLoginPermit && mode == 0) {
			sendCmd(buildLogin());
		}
		CMDReceiveListener l = cmdlistener;
		if (l != null) {
			l.receiveCMD(cmd);
		}
	}

	@Override
	public void onSocketConnected2() {
		linkUp = true;
		synchronized (idleTimer) {
			if (idleTask == null) {
				idleTask = idleTimer.scheduleAtFixedRate(new Runnable() {
					@Override
					public void run() {
						if (isConnected()) {
							netWorkHelper.sendCmdByNetwork(new CMDFE_Idle());
						}
					}
				}, IDLE_PERIOD_SECONDS, IDLE_PERIOD_SECONDS, TimeUnit.SECONDS);
			}
		}
	}

	/**
	 * A connect that failed reaches the listener as errorMessage(-1). An open link that dropped
	 * by itself, not through closeSocket, is made again when the close tag is 1.
	 */
	@Override
	public void onSocketClosed2() {
		boolean dropped = linkUp && !closing;
		boolean failed = !linkUp;
		linkUp = false;
		closing = false;
		if (failed) {
			CMDReceiveListener l = cmdlistener;
			if (l != null) {
				l.errorMessage(-1);
			}
		} else if (dropped && closeSocketTag == 1) {
			starToConnectServer();
		}
	}
}
