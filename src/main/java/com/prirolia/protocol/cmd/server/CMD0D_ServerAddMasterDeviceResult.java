/*
 * Reports the outcome of adding a master device with command byte 0x0d: a boolean result plus the
 * Device. getBytes wraps both in a DeviceResult and serializes it with the shared Gson before
 * ProtocolUtils.buildPacket. fromBytes parses the text after byte 0 into a DeviceResult and copies
 * its result and info fields back.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.DeviceResult;

public class CMD0D_ServerAddMasterDeviceResult extends ServerCommand {

	public static final byte Command = (byte) 0x0d;

	private boolean result;
	private Device status;

	public CMD0D_ServerAddMasterDeviceResult() {
		CMDByte = Command;
	}
	
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public Device getStatus() {
		return status;
	}

	public void setStatus(Device status) {
		this.status = status;
	}

	public CMD0D_ServerAddMasterDeviceResult(boolean result, Device status) {
		CMDByte = Command;
		this.result = result;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		// The two-argument DeviceResult is used here, while CMD11_ServerDelDeviceResult passes a
		// third deleteall value to the same wrapper.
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

		// 根据字段拼出实体类
		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		DeviceResult rd = ProtocolUtils.getGson().fromJson(json, DeviceResult.class);
		result = rd.result;
		// The wrapper's info member holds the device, so it maps onto status here, just as status
		// fills that slot in getBytes.
		status = rd.info;
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result).append(", status:").append(status);
		return sb.toString();
	}
}
