/*
 * Sends the full device list with command byte 0x05 as a bare JSON array, with no wrapper object.
 * getBytes serializes deviceList directly with the shared Gson and hands it to
 * ProtocolUtils.buildPacket. fromBytes parses the bytes after the command byte back into a
 * List<Device>.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

public class CMD05_ServerRespondAllDeviceList extends ServerCommand {

	public static final byte Command = (byte) 0x05;

	private List<Device> deviceList;

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	public CMD05_ServerRespondAllDeviceList() {
		CMDByte = Command;
		// Starting with an empty list makes getBytes emit [] rather than null when nothing has
		// been added.
		deviceList = new ArrayList<Device>();
	}

	public CMD05_ServerRespondAllDeviceList(List<Device> deviceList) {
		CMDByte = Command;
		this.deviceList = deviceList;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getGson().toJson(deviceList);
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
		// The TypeToken keeps the element type, so Gson builds Device objects rather than generic
		// maps.
		deviceList = ProtocolUtils.getGson().fromJson(json, new TypeToken<List<Device>>(){}.getType());
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("deviceList:").append(deviceList);
		return sb.toString();
	}
}
