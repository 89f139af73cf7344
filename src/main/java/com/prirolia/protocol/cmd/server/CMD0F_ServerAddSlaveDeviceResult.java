/*
 * Reports the outcome of adding a slave device with command byte 0x0f, encoded the same way as the
 * master case. The result and the Device are wrapped in a DeviceResult, turned into JSON by the
 * shared Gson and framed by ProtocolUtils.buildPacket. CMD11_ServerDelDeviceResult extends this
 * class and reaches its fields through the public accessors.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.DeviceResult;

public class CMD0F_ServerAddSlaveDeviceResult extends ServerCommand {

	public static final byte Command = (byte) 0x0f;

	private boolean result;
	private Device status;
	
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

	/**
	 * Subclass constructors run this first, so CMDByte holds 0x0f until the subclass overwrites
	 * it.
	 */
	public CMD0F_ServerAddSlaveDeviceResult() {
		CMDByte = Command;
	}

	public CMD0F_ServerAddSlaveDeviceResult(boolean result, Device status) {
		CMDByte = Command;
		this.result = result;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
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
		// An empty body makes Gson return null, so reading rd.result then throws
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
