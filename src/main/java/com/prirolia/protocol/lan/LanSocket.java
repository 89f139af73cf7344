/*
 * Bridges application commands to the LAN socket client and decodes incoming frames back into
 * server commands for a LANCommandListener. send picks the outgoing frame kind from the command
 * byte, while checkCmd switches on byte 10 of each received frame and builds the matching command
 * from a fixed byte layout. A repeating idle timer sends a heartbeat after 20 seconds without
 * received data; it is restarted on every frame and stopped on close. The FrameBuilder is shared
 * by all sends and takes its checksum seed from the login frame, and sendType carries the last
 * controlled device type over to the decoding of replies.
 */
package com.prirolia.protocol.lan;

import com.prirolia.protocol.SocketEvents.SocketListener;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.client.CMDConfig;
import com.prirolia.protocol.cmd.client.CMDFE_Idle;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMD_ServerConfig;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.lan.frame.DeviceCodec;
import com.prirolia.protocol.lan.frame.FrameBuilder;
import com.prirolia.protocol.listener.LANCommandListener;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LanSocket implements SocketListener {

	private NettyLanSocketClient nettyLanSocketClient;
	private String host;
	private int port;

	private LANCommandListener listener;

	/**
	 * Shared by every outgoing frame; checkCmd writes the four login seed bytes into its
	 * checksumSeed, so frames built after the login reply use that seed.
	 */
	private FrameBuilder cmdFactory = new FrameBuilder();

	private CMDFE_Idle cmdfe_Idle = new CMDFE_Idle();

	public void setCommandListener(LANCommandListener listener) {
		this.listener = listener;
	}

	// ConstructParams
	// region
	public LanSocket(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	// endregion

	public synchronized void connect() throws InterruptedException {
		if (nettyLanSocketClient == null) {
			nettyLanSocketClient = new NettyLanSocketClient();
			nettyLanSocketClient.setListener(this);
		}

		nettyLanSocketClient.connect(host, port);
	}

	public void close() {
		if (nettyLanSocketClient != null){
			nettyLanSocketClient.close();
		}
	}

	public boolean isConnected() {
		return nettyLanSocketClient == null ? false : nettyLanSocketClient
				.isConnected();
	}

	public void send(ClientCommand command) {
		if (LogUtil.debug(2)) {
			LogUtil.log(getClass().getSimpleName() + "Lan sending "
					+ command.getClass().getSimpleName() + " command",
					2);
			LogUtil.log(ProtocolUtils.toDebugString(command),
					2);
		}
		// 0x60 becomes a query frame carrying the serial and the mask cut down to one byte.
		if (command.CMDByte == 0x60) {
			CMD60_SetMatchStatus cmd60 = (CMD60_SetMatchStatus) command;
			nettyLanSocketClient.sendDeviceQuery(cmdFactory, cmd60.getSn(),new byte[]{(byte)cmd60.getMask()});
		} else if ((command.CMDByte & 0xff) == 0xfe) {
			nettyLanSocketClient.sendHeartbeat(cmdFactory);
		} else if(command.CMDByte == 0x08){
			CMD08_ControlDevice cmd08 = (CMD08_ControlDevice) command;
			// Remembered so that replies whose id starts with a zero type byte can still be
			// decoded as this type.
			sendType = cmd08.getStatus().getType();	
			nettyLanSocketClient.sendDeviceCommand(cmdFactory, cmd08.getStatus().getId(), DeviceCodec.encodeDevice(cmd08.getStatus()));
		}else {
			// Any other command byte is treated as a config command that carries a host and a
			// port.
			CMDConfig config = (CMDConfig) command;
			nettyLanSocketClient.sendIpPort(cmdFactory, config.getHost(),
					config.getPort());
		}

		if (LogUtil.debug(2))
			LogUtil.log(getClass().getSimpleName()+"Lan send "
					+ command.getClass().getSimpleName() + " command successfully",
					2);

	}

	private int sendType;
	private Timer idleTimer;
	@Override
	public void onSocketConnected() {
		startIdleTimer();
		if (listener != null)
			listener.onLANSocketConnected();
	
	}

	@Override
	public void onSocketClosed() {
		cancelIdleTimer();
		if (listener != null)
			listener.onLANSocketClosed();
		
	}

	@Override
	public void onSocketReceiveData(byte[] bytes) {
		// Cancelling and then starting again pushes the next heartbeat to 20 seconds after the
		// latest received frame.
		cancelIdleTimer();
		startIdleTimer();
		if (listener != null) {
			ServerCommand cmd = checkCmd(bytes);
			if (cmd != null && LogUtil.debug(2)) {
				LogUtil.log(getClass().getSimpleName()+"Lan read "
						+ cmd.getClass().getSimpleName() + " command success",
						2);
				LogUtil.log(
						ProtocolUtils.toDebugString(cmd), 2);
			}
			if (cmd != null)
				listener.onLANReceiveCommand(cmd);
		}
	}

	/**
	 * Layout read here: byte 10 is the command, bytes 11-17 the device id (byte 11 also serving as
	 * device type), byte 18 a type byte, byte 19 the data length and data from byte 20. Unknown or
	 * too short frames give null. The handler passes only frames of at least 11 bytes, so reading
	 * byte 10 stays in range.
	 */
	private ServerCommand checkCmd(byte[] frame) {
		byte[] idbytes = new byte[7];
		ServerCommand cmd = null;
		switch (frame[10]) {
		case 0x0a:
			int dataLen = deviceDataLength(frame);
			if (dataLen < 0) {
				break;
			}
			System.arraycopy(frame, 11, idbytes, 0, 7);
			int deviceType = idbytes[0] & 0xff;		
			if (deviceType == 0){
				deviceType = sendType;			
			}
			String id = FrameBuilder.bytesToHex(idbytes);
			byte[] devData  = new byte[dataLen];	
			byte devType = frame[18];				
			System.arraycopy(frame, 20, devData, 0, dataLen);
				
			CMD09_ServerControlResult cmd09 = new CMD09_ServerControlResult();		
			cmd09.setStatus(DeviceCodec.decodeDevice(deviceType, devData, id, devType));
			cmd = cmd09;
			
			break;
		case 16:// 配置（条码）
			cmd = new CMD_ServerConfig();
			break;
		case 0:// 登录验证
			// The login reply needs bytes 11-14, which become the checksum seed for later frames.
			if (frame.length < 15) {
				break;
			}
			cmdFactory.checksumSeed[0] = frame[11];
			cmdFactory.checksumSeed[1] = frame[12];
			cmdFactory.checksumSeed[2] = frame[13];
			cmdFactory.checksumSeed[3] = frame[14];
			CMD01_ServerLoginPermit permit = new CMD01_ServerLoginPermit();
			cmd = permit;
			permit.setIp(host);
			break;	
		case 11:
			dataLen = deviceDataLength(frame);
			if (dataLen < 0) {
				break;
			}
			System.arraycopy(frame, 11, idbytes, 0, 7);
			 deviceType = idbytes[0] & 0xff;
			 id = FrameBuilder.bytesToHex(idbytes);
			 if (deviceType == 0){
					deviceType = sendType;
				}
			 devType = frame[18];
			 devData = new byte[dataLen];
			 System.arraycopy(frame, 20, devData, 0, dataLen);
			CMDFC_ServerNotifiOnline notifiOnline = new CMDFC_ServerNotifiOnline();
			List<Device> list = new ArrayList<Device>();
			Device device = DeviceCodec.decodeDevice(deviceType, devData, id, devType);
			list.add(device);
			notifiOnline.setDeviceList(list);
			cmd = notifiOnline;break;
		case 18:
			if (frame.length < 12) {
				break;
			}
			CMD61_ServerBeginMatchStatus cmd61 = new CMD61_ServerBeginMatchStatus();
			cmd = cmd61;
			// The reply carries no serial, so an empty one is set and success is assumed.
			cmd61.setSn("");
			cmd61.setMask(frame[11]);
			cmd61.setSuccess(true);
			break;
		}
		return cmd;
	}

	/**
	 * Returns the declared data length only if the frame really holds that much: with 25 bytes and
	 * byte 19 = 5, 25-20 >= 5 gives 5; with byte 19 = 6 it gives -1.
	 */
	private static int deviceDataLength(byte[] frame) {
		if (frame.length < 20) {
			return -1;
		}
		int len = frame[19] & 0xff;
		return frame.length - 20 >= len ? len : -1;
	}

	private void startIdleTimer() {
		if (idleTimer == null)
			idleTimer = new Timer();

		TimerTask idleTask = new TimerTask() {
			@Override
			public void run() {
				send(cmdfe_Idle);
			}
		};
		// First run after 20 seconds, then every 20 seconds; each run passes the idle command
		// through send.
		idleTimer.schedule(idleTask, 20 * 1000, 20 * 1000);
	}
	
	
	
	private void cancelIdleTimer() {
		// A cancelled Timer cannot take new tasks, so it is dropped here and startIdleTimer builds
		// a fresh one.
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}
	}

}
