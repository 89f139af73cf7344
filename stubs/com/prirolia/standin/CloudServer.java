package com.prirolia.standin;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.CommandCodec;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD02_Login;
import com.prirolia.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.prirolia.protocol.cmd.client.CMD10_DelDevice;
import com.prirolia.protocol.cmd.client.CMD26_AddNormalDevice;
import com.prirolia.protocol.cmd.client.CMD28_DelNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.prirolia.protocol.cmd.client.CMD0A_Register;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.client.CMD16_QueryUserInfo;
import com.prirolia.protocol.cmd.client.CMD46_ForgetPass;
import com.prirolia.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.prirolia.protocol.cmd.client.CMD4A_RegisterWithCode;
import com.prirolia.protocol.cmd.client.CMD4E_SubmitServerResultCode;
import com.prirolia.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.prirolia.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.prirolia.protocol.cmd.client.CMD06_QueryDeviceStatus;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.prirolia.protocol.cmd.client.CMD64_AddHistoryInfo;
import com.prirolia.protocol.cmd.client.CMD7A_QueryLinkageInformation;
import com.prirolia.protocol.cmd.client.CMD7C_EditTriggerAction;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD18_AddTimerTask;
import com.prirolia.protocol.cmd.client.CMD20_ModifyTimer;
import com.prirolia.protocol.cmd.client.CMD22_DelTimer;
import com.prirolia.protocol.cmd.client.CMD24_QueryTimer;
import com.prirolia.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2E_AddScene;
import com.prirolia.protocol.cmd.client.CMD30_DelScene;
import com.prirolia.protocol.cmd.client.CMD34_QuerySceneList;
import com.prirolia.protocol.cmd.client.CMD36_AddSceneDevice;
import com.prirolia.protocol.cmd.client.CMD38_DelSceneDevice;
import com.prirolia.protocol.cmd.client.CMD3A_ModifySceneDevice;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.cmd.client.CMD44_SortSceneMode;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.client.CMDFE_Idle;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.object.other.Server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cloud server the app logs in to (a server that commands other machines, not
 * rebuilt here). It listens on loopback, frames every reply with the app's own CommandCodec, parses
 * requests with each client command's fromBytes, and applies them to a {@link CloudState} seeded
 * from stubs/cloud-seed.json.
 * <p>
 * Start: {@code mvn -q compile exec:java -Dexec.mainClass=com.prirolia.standin.CloudServer
 * -Dexec.classpathScope=compile [-Dexec.args="PORT SEED"]} (port 220, the one the app dials).
 */
public class CloudServer {

	/** The key both sides use until CMD01 hands out the session key. */
	private static final String INITIAL_KEY = "";

	/**
	 * The codec reads the process-wide session key of ClientCMDHelper, which the app shares when
	 * it runs in the same process: framing is done under this lock with the key set to the
	 * session's one.
	 */
	private static final Object CODEC_LOCK = new Object();

	private static final Map<Byte, Class<? extends ClientCommand>> REQUESTS = new HashMap<Byte, Class<? extends ClientCommand>>();

	static {
		REQUESTS.put(CMD02_Login.Command, CMD02_Login.class);
		REQUESTS.put(CMD0E_AddSlaveDevice.Command, CMD0E_AddSlaveDevice.class);
		REQUESTS.put(CMD10_DelDevice.Command, CMD10_DelDevice.class);
		REQUESTS.put(CMD26_AddNormalDevice.Command, CMD26_AddNormalDevice.class);
		REQUESTS.put(CMD28_DelNormalDevice.Command, CMD28_DelNormalDevice.class);
		REQUESTS.put(CMD2A_SortNormalDevice.Command, CMD2A_SortNormalDevice.class);
		REQUESTS.put(CMD0A_Register.Command, CMD0A_Register.class);
		REQUESTS.put(CMD14_ModifyUserInfo.Command, CMD14_ModifyUserInfo.class);
		REQUESTS.put(CMD16_QueryUserInfo.Command, CMD16_QueryUserInfo.class);
		REQUESTS.put(CMD46_ForgetPass.Command, CMD46_ForgetPass.class);
		REQUESTS.put(CMD48_RegisterWithMethod.Command, CMD48_RegisterWithMethod.class);
		REQUESTS.put(CMD4A_RegisterWithCode.Command, CMD4A_RegisterWithCode.class);
		REQUESTS.put(CMD4E_SubmitServerResultCode.Command, CMD4E_SubmitServerResultCode.class);
		REQUESTS.put(CMD50_ModifyPassByCode.Command, CMD50_ModifyPassByCode.class);
		REQUESTS.put(CMD04_GetAllDeviceList.Command, CMD04_GetAllDeviceList.class);
		REQUESTS.put(CMD06_QueryDeviceStatus.Command, CMD06_QueryDeviceStatus.class);
		REQUESTS.put(CMD5E_QueryDeviceHistory.Command, CMD5E_QueryDeviceHistory.class);
		REQUESTS.put(CMD64_AddHistoryInfo.Command, CMD64_AddHistoryInfo.class);
		REQUESTS.put(CMD7A_QueryLinkageInformation.Command, CMD7A_QueryLinkageInformation.class);
		REQUESTS.put(CMD7C_EditTriggerAction.Command, CMD7C_EditTriggerAction.class);
		REQUESTS.put(CMD08_ControlDevice.Command, CMD08_ControlDevice.class);
		REQUESTS.put(CMD0C_AddMasterDevice.Command, CMD0C_AddMasterDevice.class);
		REQUESTS.put(CMD12_ModifyDevice.Command, CMD12_ModifyDevice.class);
		REQUESTS.put(CMD18_AddTimerTask.Command, CMD18_AddTimerTask.class);
		REQUESTS.put(CMD20_ModifyTimer.Command, CMD20_ModifyTimer.class);
		REQUESTS.put(CMD22_DelTimer.Command, CMD22_DelTimer.class);
		REQUESTS.put(CMD24_QueryTimer.Command, CMD24_QueryTimer.class);
		REQUESTS.put(CMD2C_QueryNormalDevice.Command, CMD2C_QueryNormalDevice.class);
		REQUESTS.put(CMD34_QuerySceneList.Command, CMD34_QuerySceneList.class);
		REQUESTS.put(CMD3C_QuerySceneModeDevices.Command, CMD3C_QuerySceneModeDevices.class);
		REQUESTS.put(CMD2E_AddScene.Command, CMD2E_AddScene.class);
		REQUESTS.put(CMD30_DelScene.Command, CMD30_DelScene.class);
		REQUESTS.put(CMD36_AddSceneDevice.Command, CMD36_AddSceneDevice.class);
		REQUESTS.put(CMD38_DelSceneDevice.Command, CMD38_DelSceneDevice.class);
		REQUESTS.put(CMD3A_ModifySceneDevice.Command, CMD3A_ModifySceneDevice.class);
		REQUESTS.put(CMD44_SortSceneMode.Command, CMD44_SortSceneMode.class);
		REQUESTS.put(CMD60_SetMatchStatus.Command, CMD60_SetMatchStatus.class);
		REQUESTS.put(CMD66_EditAdditionalInfo.Command, CMD66_EditAdditionalInfo.class);
		REQUESTS.put(CMD68_EditGroup.Command, CMD68_EditGroup.class);
		REQUESTS.put(CMDFE_Idle.Command, CMDFE_Idle.class);
	}

	private final CloudState state;
	private final String sessionKey = UUID.randomUUID().toString().replace("-", "");
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private ServerSocket serverSocket;

	public CloudServer(CloudState state) {
		this.state = state;
		state.setServer(this);
	}

	public CloudState getState() {
		return state;
	}

	/**
	 * Binds host:port (a loopback address; port 0 = any free port) and accepts sessions on a
	 * daemon thread.
	 *
	 * @return the bound port
	 */
	public int start(String host, int port) throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop();
			}
		}, "CloudServer-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
		for (Session session : sessions) {
			session.close();
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				if (serverSocket.isClosed()) {
					// accepted while stop() was closing the listener
					socket.close();
					return;
				}
				final Session session = new Session(socket);
				sessions.add(session);
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						session.run();
					}
				}, "CloudServer-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Sends a notice to every logged-in session of the user. */
	void pushToAccount(CloudState.Account account, ServerCommand cmd) {
		for (Session session : sessions) {
			if (session.account == account) {
				session.send(cmd);
			}
		}
	}

	/** One connected app. */
	class Session {
		private final Socket socket;
		private OutputStream out;
		private boolean permitSent;
		CloudState.Account account;

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				out = socket.getOutputStream();
				String ip = socket.getInetAddress().getHostAddress();
				send(new CMD01_ServerLoginPermit(sessionKey, ip, true, new ArrayList<Server>()));
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] head = new byte[7];
					in.readFully(head);
					int length = ProtocolUtils.bytesToInt(ProtocolUtils.copyRange(head, 3, 4));
					if (head[0] != (byte) 0xAA || head[1] != (byte) 0xAA || length < 18) {
						break;
					}
					byte[] frame = new byte[length];
					System.arraycopy(head, 0, frame, 0, 7);
					in.readFully(frame, 7, length - 7);
					ClientCommand request = decode(frame);
					if (request != null) {
						for (ServerCommand reply : state.handle(this, request)) {
							send(reply);
						}
					}
				}
			} catch (IOException e) {
				// the app closed the link
			} finally {
				close();
			}
		}

		/** Frames and writes one reply; CMD01 goes out under the initial key. */
		synchronized void send(ServerCommand cmd) {
			byte[] data;
			synchronized (CODEC_LOCK) {
				ClientCMDHelper.getInstance().setKey(permitSent ? sessionKey : INITIAL_KEY);
				data = CommandCodec.getInstance().packCommand(cmd);
				permitSent = true;
			}
			try {
				out.write(data);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		/** Checks, decrypts and parses one request frame; null for an illegal or unknown one. */
		private ClientCommand decode(byte[] frame) {
			byte[] command = new byte[] { frame[17] };
			synchronized (CODEC_LOCK) {
				ClientCMDHelper.getInstance().setKey(sessionKey);
				if (!CommandCodec.getInstance().isLegalData(frame)) {
					return null;
				}
				if (frame.length >= 19) {
					byte[] key = ProtocolUtils.extractEightBytes(ProtocolUtils.makeKey(sessionKey, ProtocolUtils.copyRange(frame, 9, 4)));
					byte[] payload = ProtocolUtils.desDecrypt(ProtocolUtils.copyRange(frame, 18, frame.length - 18), key);
					command = ProtocolUtils.concatBytes(command, ProtocolUtils.gzipDecompress(payload));
				}
			}
			Class<? extends ClientCommand> type = REQUESTS.get(command[0]);
			if (type == null) {
				return null;
			}
			try {
				ClientCommand request = type.newInstance();
				return command.length > 1 ? request.fromBytes(command) : request;
			} catch (Exception e) {
				return null;
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 220;
		String seed = args.length > 1 ? args[1] : "stubs/cloud-seed.json";
		CloudServer server = new CloudServer(CloudState.load(seed));
		System.out.println("Stand-in cloud server on 127.0.0.1:" + server.start("127.0.0.1", port));
		Thread.currentThread().join();
	}
}
