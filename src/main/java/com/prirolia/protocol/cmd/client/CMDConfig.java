package com.prirolia.protocol.cmd.client;

import com.google.gson.annotations.Expose;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

/**
 * LAN only: tells a device which server to use. LanSocket.send turns it into a 0x0F frame with the
 * IPv4 address and port (NettyLanSocketClient.sendIpPort), and the device answers with
 * CMD_ServerConfig. host must be a dotted IPv4 address.
 */
public class CMDConfig extends ClientCommand {
	public final static byte Command = (byte) 0x0F;
	@Expose
	private String host;
	@Expose
	private int port;

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public CMDConfig() {
		CMDByte = Command;
	}

	public CMDConfig(String host, int port) {
		CMDByte = Command;
		this.host = host;
		this.port = port;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getExposeGson().toJson(this);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] b) {
		if (b == null)
			return null;

		CMDByte = b[0];
		String json = new String(b, 1, (b.length - 1));
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		CMDConfig cmd = ProtocolUtils.getExposeGson().fromJson(json, CMDConfig.class);
		this.host = cmd.host;
		this.port = cmd.port;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("host:").append(host);
		sb.append(", port:").append(port);
		return sb.toString();
	}
}
