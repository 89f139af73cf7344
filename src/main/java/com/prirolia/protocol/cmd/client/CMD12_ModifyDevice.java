/*
 * Sends a device modification whose JSON body is the whole Device held in device. getBytes writes
 * that Device after command byte 0x12. fromBytes replaces device with a new Device parsed from the
 * bytes after the first one.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

/**
 * Modify Device
 *
 */
public class CMD12_ModifyDevice extends ClientCommand {
	
	public final static byte Command=0x12;
	
	
	
	private Device device;

	public CMD12_ModifyDevice() {
		CMDByte=Command;
	}
	
	/**
	 * The Device is kept by reference, so edits made to it before getBytes are reflected in the
	 * packet.
	 */
	public CMD12_ModifyDevice(Device device) {
		CMDByte=Command;
		this.device = device;
	}

	

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	@Override
	public byte[] getBytes() {
		// Sends the same Device shape as CMD08_ControlDevice; the two commands differ only in
		// their command byte.
		String jsondata=ProtocolUtils.getGson().toJson(device);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + jsondata, 0);
		return ProtocolUtils.buildPacket(CMDByte,jsondata);
	}

	@Override
	public ClientCommand fromBytes(byte[] buffer) {
		if(buffer==null)return null;
		CMDByte=buffer[0];
		String jsonstring=new String(buffer, 1, buffer.length-1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + jsonstring, 0);
		device= ProtocolUtils.getGson().fromJson(jsonstring, Device.class);
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("device:").append(device);
		return buf.toString();
	}
}
