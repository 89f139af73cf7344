/*
 * Client command 0x26 carrying one NormalDevice, serialized directly as the JSON payload with no
 * wrapper object. Decoding takes byte 0 as the command byte and parses the remaining bytes
 * straight back into a NormalDevice.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;

public class CMD26_AddNormalDevice extends ClientCommand{
	public final static byte Command = (byte)0x26;
	private NormalDevice info;
	
	public NormalDevice getInfo() {
		return info;
	}
	public void setInfo(NormalDevice info) {
		this.info = info;
	}
	public CMD26_AddNormalDevice(){
		CMDByte = Command;
	}
	public CMD26_AddNormalDevice(NormalDevice info){
		CMDByte = Command;
		this.info = info;
	}
	@Override
	public byte[] getBytes() {
		// When info is null, Gson produces the text null, and that becomes the packet body.
		String json = ProtocolUtils.getGson().toJson(info);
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
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// The previous info reference is replaced by a newly parsed object; an empty payload
		// leaves info null.
		this.info = ProtocolUtils.getGson().fromJson(json, NormalDevice.class);
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("info:").append(info);
		return sb.toString();
	}

}
