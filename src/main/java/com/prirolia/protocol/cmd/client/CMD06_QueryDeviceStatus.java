/*
 * Asks for the status of one device, identified by devid. getBytes wraps devid in a QueryDevice
 * and sends its JSON after command byte 0x06, and fromBytes reads that JSON back into devid.
 * CMD10_DelDevice extends this class to reuse the devid field and its accessors.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.QueryDevice;

/**
 * Query Device Status
 *
 */
public class CMD06_QueryDeviceStatus extends ClientCommand {
	
	public final static byte Command=0x06;
	
	
	private String devid;
	

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public CMD06_QueryDeviceStatus() {
		CMDByte=Command;
	}
	
	public CMD06_QueryDeviceStatus(String devid) {
		CMDByte=Command;
		this.devid = devid;
	}

	@Override
	public byte[] getBytes() {
		// Only devid is sent; the QueryDevice wrapper sets the JSON layout that fromBytes expects
		// when reading it back.
		String jsondata=ProtocolUtils.getGson().toJson(new QueryDevice(devid));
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
		QueryDevice object= ProtocolUtils.getGson().fromJson(jsonstring, QueryDevice.class);
		this.devid=object.devid;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("devid:").append(devid);
		return buf.toString();
	}
}
