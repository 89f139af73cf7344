/*
 * Requests the full device list. The only payload is a hash string set at construction to the
 * current time in milliseconds, so requests built in different milliseconds carry different
 * values.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

/**
 * Get All Device List
 *
 */
public class CMD04_GetAllDeviceList extends ClientCommand {
	
	public final static byte Command=0x04;
	
	private String hash;
	
	public CMD04_GetAllDeviceList() {
		CMDByte=Command;
		hash=""+System.currentTimeMillis();
	}

	@Override
	public byte[] getBytes() {
		// Serializes this object itself rather than a separate payload type; the static Command
		// constant is left out because Gson skips static fields by default.
		String jsondata=ProtocolUtils.getGson().toJson(this);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + jsondata, 0);
		return ProtocolUtils.buildPacket(CMDByte,jsondata);
	}

	@Override
	public ClientCommand fromBytes(byte[] buffer) {
		if(buffer==null)return null;
		CMDByte=buffer[0];
		CMDByte=buffer[0];
        String jsonstring=new String(buffer, 1, buffer.length-1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + jsonstring, 0);
		CMD04_GetAllDeviceList object= ProtocolUtils.getGson().fromJson(jsonstring, CMD04_GetAllDeviceList.class);
		// Only hash is copied from the temporary instance that Gson builds.
		this.hash=object.hash;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("hash:").append(hash);
		return buf.toString();
	}
}
