package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Server packet 0xFC pushes the devices whose state or online status changed, as a bare JSON array
 * of Device. LanSocket also builds it from a LAN 0x0B frame.
 */
public class CMDFC_ServerNotifiOnline extends ServerCommand {

	public static final byte Command = (byte) 0xFC;

	private List<Device> deviceList;

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	/** Whether the notice lists the device with this id, at any position. */
	public boolean lists(String deviceId) {
		for (Device device : deviceList) {
			if (deviceId.equals(device.getId())) {
				return true;
			}
		}
		return false;
	}

	public CMDFC_ServerNotifiOnline() {
		CMDByte = Command;
		deviceList = new ArrayList<Device>();
	}

	public CMDFC_ServerNotifiOnline(List<Device> deviceList) {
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

		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		deviceList = ProtocolUtils.getGson().fromJson(json, new TypeToken<List<Device>>(){}.getType());
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("deviceList:").append(deviceList);
		return sb.toString();
	}
}
