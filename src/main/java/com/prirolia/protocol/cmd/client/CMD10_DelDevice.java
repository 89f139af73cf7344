/*
 * Requests deletion of a device by devid, with a force flag. It extends CMD06_QueryDeviceStatus
 * only to reuse devid and its accessors, and replaces the payload with a DeleteDevice carrying
 * devid and force.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.DeleteDevice;

/**
 *  Del Device
 *
 */
public class CMD10_DelDevice extends CMD06_QueryDeviceStatus {
	
	public final static byte Command=0x10;
	
	
	
	/**
	 * Stays false unless the two-argument constructor or fromBytes sets it; there is no setter.
	 */
	private boolean force=false;

	/**
	 * The implicit super() call first sets CMDByte to 0x06; assigning it afterwards is what makes
	 * the packet carry 0x10.
	 */
	public CMD10_DelDevice() {
		CMDByte=Command;
	}
	
	public CMD10_DelDevice(String devid) {
		CMDByte=Command;
		setDevid(devid);
	}
	
	public CMD10_DelDevice(String devid, boolean force) {
		CMDByte=Command;
		setDevid(devid);
		this.force = force;
	}
	

	@Override
	public byte[] getBytes() {
		DeleteDevice dd= new DeleteDevice(getDevid(), force);
		String jsondata=ProtocolUtils.getGson().toJson(dd);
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
		DeleteDevice dm= ProtocolUtils.getGson().fromJson(jsonstring, DeleteDevice.class);
		setDevid(dm.devid);
		force=dm.force;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("devid:").append(getDevid());
		buf.append(", force:").append(force);
		return buf.toString();
	}
}
