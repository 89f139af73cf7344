/*
 * Reply packet 0x09 holding one Device status. getBytes serializes the Device as the JSON root
 * through getGson and frames it with the command byte via ProtocolUtils.buildPacket. fromBytes
 * takes the first byte of an incoming array as the command, decodes the remaining bytes in the
 * platform default charset and parses them back into a Device.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

/**
 * Server packet 0x09 is the reply to a control command: the device's new status as the bare Device
 * JSON. LanSocket also builds it from a LAN 0x0A frame.
 */
public class CMD09_ServerControlResult extends ServerCommand {

	public static final byte Command = (byte) 0x09;

	private Device status;

	public Device getStatus() {
		return status;
	}

	public void setStatus(Device status) {
		this.status = status;
	}

	public CMD09_ServerControlResult() {
		CMDByte = Command;
	}

	public CMD09_ServerControlResult(Device status) {
		CMDByte = Command;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getGson().toJson(status);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		// The first byte replaces CMDByte without a check against 0x09; an empty array fails here
		// with ArrayIndexOutOfBoundsException before any parsing.
		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		status = ProtocolUtils.getGson().fromJson(json, Device.class);
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("status:").append(status);
		return sb.toString();
	}
}
