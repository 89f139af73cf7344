/*
 * Sends one device's status with command byte 0x07, with the Device serialized by the shared Gson
 * as the whole JSON body. fromBytes reads byte 0 into CMDByte and parses the remaining bytes as a
 * single Device.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

public class CMD07_ServerRespondDeviceStatus extends ServerCommand {

	public static final byte Command = (byte) 0x07;

	private Device status;

	public Device getStatus() {
		return status;
	}

	public void setStatus(Device status) {
		this.status = status;
	}

	public CMD07_ServerRespondDeviceStatus() {
		CMDByte = Command;
	}

	public CMD07_ServerRespondDeviceStatus(Device status) {
		CMDByte = Command;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		// When no status has been set, Gson writes the JSON literal null as the body.
		String json = ProtocolUtils.getGson().toJson(status);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// A body of the literal null leaves status null instead of failing.
		status = ProtocolUtils.getGson().fromJson(json, Device.class);
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("status:").append(status);
		return sb.toString();
	}
}
