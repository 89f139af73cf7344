/*
 * Sends a device control request whose entire JSON body is the Device held in status. getBytes
 * serializes that Device directly after command byte 0x08. fromBytes builds a new Device from
 * everything after the first byte and replaces any previous status with it.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

/**
 * Control Device
 *
 */
public class CMD08_ControlDevice extends ClientCommand {
	
	public final static byte Command=0x08;
	
	private Device status;
	

	public Device getStatus() {
		return status;
	}

	public void setStatus(Device status) {
		this.status = status;
	}

	public CMD08_ControlDevice() {
		CMDByte=Command;
	}
	
	/**
	 * The Device is stored by reference, so changes made to it before getBytes is called show up
	 * in the packet.
	 */
	public CMD08_ControlDevice(Device status) {
		CMDByte=Command;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		String jsondata=ProtocolUtils.getGson().toJson(status);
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
		status= ProtocolUtils.getGson().fromJson(jsonstring, Device.class);
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("status:").append(status);
		return buf.toString();
	}
}
