/*
 * Client command 0x24 carrying a single device id. The id is wrapped in a QueryDevice object for
 * JSON encoding and unwrapped from one on decoding. The first array byte is taken as the command
 * byte without checking it, and the rest is read as JSON.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.QueryDevice;

public class CMD24_QueryTimer extends ClientCommand{
	public final static byte Command = (byte)0x24;
	private String devid;
	
	public String getDevid() {
		return devid;
	}
	public void setDevid(String devid) {
		this.devid = devid;
	}
	public CMD24_QueryTimer(){
		CMDByte = Command;
	}
	public CMD24_QueryTimer(String devid){
		CMDByte = Command;
		this.devid = devid;
	}
	@Override
	public byte[] getBytes() {
		// fromBytes parses into this same QueryDevice type, so encoding and decoding share one
		// JSON shape.
		QueryDevice querytimer = new QueryDevice(this.devid);
		String json = ProtocolUtils.getGson().toJson(querytimer);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}
	@Override
	public ClientCommand fromBytes(byte[] b) {
		if(b == null)
			return null;

		CMDByte = b[0];
		// All bytes after index 0 form the JSON, decoded with the platform default charset.
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		QueryDevice querytimer = ProtocolUtils.getGson().fromJson(json, QueryDevice.class);
		this.devid = querytimer.devid;
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("devid:").append(devid);
		return sb.toString();
	}

}
