/*
 * Reply packet 0x13 pairing a success flag with a Device. getBytes builds a DeviceResult from the
 * two fields, serializes it with getGson and frames it through ProtocolUtils.buildPacket.
 * fromBytes reverses this: it reads the first byte as the command and the rest as DeviceResult
 * JSON.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.DeviceResult;

/**
 * Server packet 0x13 is the reply to CMD12_ModifyDevice: the outcome and the device as stored,
 * sent as a DeviceResult like the add-device replies.
 */
public class CMD13_ServerModifyDeviceResult extends ServerCommand {

	public static final byte Command = (byte) 0x13;

	private boolean result;
	private Device status;

	public boolean isResult() {
		return result;
	}

	public Device getStatus() {
		return status;
	}

	public CMD13_ServerModifyDeviceResult() {
		CMDByte = Command;
	}

	public CMD13_ServerModifyDeviceResult(boolean result, Device status) {
		CMDByte = Command;
		this.result = result;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		// status travels in the wrapper's info field, which is why fromBytes reads it back from
		// rd.info.
		DeviceResult rd = new DeviceResult(result, status);
		String json = ProtocolUtils.getGson().toJson(rd);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		// Not checked against 0x13; a zero-length array throws ArrayIndexOutOfBoundsException
		// here.
		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// An empty body makes Gson return null, and the rd.result read that follows throws
		// NullPointerException.
		DeviceResult rd = ProtocolUtils.getGson().fromJson(json, DeviceResult.class);
		result = rd.result;
		status = rd.info;
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result).append(", status:").append(status);
		return sb.toString();
	}
}
