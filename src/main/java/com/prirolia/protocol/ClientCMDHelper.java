package com.prirolia.protocol;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.CommandCodec;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.listener.CommandListener;
import com.prirolia.protocol.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP link to the cloud server and holder of the session key used by {@link CommandCodec}.
 * <p>
 * Frames start with AA AA and carry their total length (header included) as a little-endian
 * int32 at bytes 3 to 6; the reader thread cuts the stream on that field, decodes each frame and
 * hands the command to the {@link CommandListener}.
 */
public class ClientCMDHelper {

	/**
	 * Key used until the server's CMD01 supplies the session key; every new connection starts
	 * with it again.
	 */
	private static final String INITIAL_KEY = "";

	/** 17-byte header plus the command byte. */
	private static final int MIN_FRAME_LENGTH = 18;

	private static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private static ClientCMDHelper instance;

	private volatile String key = INITIAL_KEY;

	private volatile String host;

	private volatile int port;

	private volatile CommandListener commandListener;

	private volatile Socket socket;

	private volatile OutputStream outputStream;

	private boolean connecting;

	private final Object writeLock = new Object();

	private ClientCMDHelper() {
	}

	public static synchronized ClientCMDHelper getInstance() {
		if (instance == null) {
			instance = new ClientCMDHelper();
		}
		return instance;
	}

	public String getKey() {
		return key;
	}

	/**
	 * A null key falls back to the initial key, since the codec needs a non-null one.
	 */
	public void setKey(String key) {
		this.key = key == null ? INITIAL_KEY : key;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setCommandListener(CommandListener commandListener) {
		this.commandListener = commandListener;
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/**
	 * Opens the link to host:port and starts the reader thread. Blocks for at most the connect
	 * timeout. Does nothing when already connected or while another connect is running. A failed
	 * attempt is reported through onSocketClosed.
	 *
	 * @return whether this call opened the link
	 */
	public boolean connect() {
		String connectHost;
		int connectPort;
		synchronized (this) {
			if (connecting || isConnected()) {
				return false;
			}
			connecting = true;
			key = INITIAL_KEY;
			connectHost = host;
			connectPort = port;
		}
		final Socket s = new Socket();
		boolean opened = false;
		try {
			if (connectHost == null) {
				throw new IOException("No server host set");
			}
			s.setTcpNoDelay(true);
			s.setKeepAlive(true);
			s.connect(new InetSocketAddress(connectHost, connectPort), CONNECT_TIMEOUT);
			OutputStream out = s.getOutputStream();
			synchronized (this) {
				outputStream = out;
				socket = s;
			}
			opened = true;
		} catch (IOException | IllegalArgumentException e) {
			closeQuietly(s);
			if (LogUtil.debug(4)) {
				LogUtil.log("Connect to " + connectHost + ":" + connectPort + " failed: " + e, 4);
			}
		} finally {
			synchronized (this) {
				connecting = false;
			}
		}
		if (!opened) {
			notifyClosed();
			return false;
		}
		if (LogUtil.debug(2)) {
			LogUtil.log(getClass().getSimpleName() + " connected to " + connectHost + ":" + connectPort, 2);
		}
		CommandListener l = commandListener;
		if (l != null) {
			l.onSocketConnected();
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop(s);
			}
		}, "ClientCMDHelper-reader");
		reader.setDaemon(true);
		reader.start();
		return true;
	}

	/**
	 * Packs the command with {@link CommandCodec#packCommand} and writes it.
	 *
	 * @throws IllegalStateException when not connected or when the write fails; a failed write
	 *             also closes the link
	 */
	public void sendCMD(ClientCommand cmd) {
		Socket s;
		OutputStream out;
		synchronized (this) {
			s = socket;
			out = outputStream;
		}
		if (s == null || out == null || s.isClosed()) {
			throw new IllegalStateException("Not connected to the server");
		}
		if (LogUtil.debug(2)) {
			LogUtil.log(getClass().getSimpleName() + " sending " + cmd.getClass().getSimpleName() + " command", 2);
			LogUtil.log(ProtocolUtils.toDebugString(cmd), 2);
		}
		byte[] data = CommandCodec.getInstance().packCommand(cmd);
		try {
			synchronized (writeLock) {
				out.write(data);
				out.flush();
			}
		} catch (IOException e) {
			disconnect(s);
			throw new IllegalStateException("Sending " + cmd.getClass().getSimpleName() + " failed", e);
		}
	}

	/**
	 * Closes the link; the listener hears onSocketClosed if a link was open.
	 */
	public void closeServer() {
		Socket s = socket;
		if (s != null) {
			disconnect(s);
		}
	}

	private void readLoop(Socket s) {
		try {
			InputStream in = s.getInputStream();
			byte[] buffer = new byte[8192];
			int count = 0;
			while (true) {
				if (count == buffer.length) {
					byte[] bigger = new byte[buffer.length * 2];
					System.arraycopy(buffer, 0, bigger, 0, count);
					buffer = bigger;
				}
				int n = in.read(buffer, count, buffer.length - count);
				if (n < 0) {
					break;
				}
				count += n;
				int used = splitFrames(buffer, count);
				if (used > 0) {
					System.arraycopy(buffer, used, buffer, 0, count - used);
					count -= used;
				}
			}
		} catch (IOException e) {
			if (LogUtil.debug(3)) {
				LogUtil.log("Server link read ended: " + e, 3);
			}
		} finally {
			disconnect(s);
		}
	}

	/**
	 * Hands every complete frame in buffer[0, count) to {@link #handleFrame}. Bytes before an AA AA
	 * header, and headers with an impossible length, are skipped.
	 *
	 * @return how many leading bytes were consumed
	 */
	private int splitFrames(byte[] buffer, int count) {
		int start = 0;
		while (count - start >= 2) {
			if (buffer[start] != (byte) 0xAA || buffer[start + 1] != (byte) 0xAA) {
				start++;
				continue;
			}
			if (count - start < 7) {
				break;
			}
			int length = ProtocolUtils.bytesToInt(ProtocolUtils.copyRange(buffer, start + 3, 4));
			if (length < MIN_FRAME_LENGTH || length > MAX_FRAME_LENGTH) {
				if (LogUtil.debug(4)) {
					LogUtil.log("Bad frame length " + length + ", skipping header", 4);
				}
				start++;
				continue;
			}
			if (count - start < length) {
				break;
			}
			handleFrame(ProtocolUtils.copyRange(buffer, start, length));
			start += length;
		}
		return start;
	}

	private void handleFrame(byte[] frame) {
		ServerCommand cmd;
		try {
			cmd = CommandCodec.getInstance().parseCommand(frame);
		} catch (Exception e) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Dropped frame: " + e, 4);
			}
			return;
		}
		if (LogUtil.debug(2)) {
			LogUtil.log(getClass().getSimpleName() + " read " + cmd.getClass().getSimpleName() + " command", 2);
			LogUtil.log(ProtocolUtils.toDebugString(cmd), 2);
		}
		CommandListener l = commandListener;
		if (l != null) {
			try {
				l.onReceiveCommand(cmd);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes s and, if it was still the current link, reports onSocketClosed once.
	 */
	private void disconnect(Socket s) {
		boolean wasCurrent;
		synchronized (this) {
			wasCurrent = socket == s;
			if (wasCurrent) {
				socket = null;
				outputStream = null;
			}
		}
		closeQuietly(s);
		if (wasCurrent) {
			notifyClosed();
		}
	}

	private void notifyClosed() {
		CommandListener l = commandListener;
		if (l != null) {
			l.onSocketClosed();
		}
	}

	private static void closeQuietly(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
		}
	}
}
