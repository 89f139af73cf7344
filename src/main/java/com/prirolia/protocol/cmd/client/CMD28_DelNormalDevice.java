/*
 * Carries one NormalDevice as the body of client packet 0x28. getBytes serializes the device
 * itself as the JSON root, with no wrapper, and hands the text with the command byte to
 * ProtocolUtils.buildPacket. fromBytes reads the first byte as the command and the rest as that
 * JSON.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;

/**
 * Removes an entry from the common-device list. As in CMD26_AddNormalDevice, the NormalDevice
 * itself is the JSON root.
 */
public class CMD28_DelNormalDevice extends ClientCommand{
	public final static byte Command = (byte)0x28;
	/**
	 * Stays null until setInfo or fromBytes assigns it; Gson writes a null root as the literal
	 * null.
	 */
	private NormalDevice info;
	
	public NormalDevice getInfo() {
		return info;
	}
	public void setInfo(NormalDevice info) {
		this.info = info;
	}
	public CMD28_DelNormalDevice(){
		CMDByte = Command;
	}
	@Override
	public byte[] getBytes() {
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

		// The arriving byte is stored without a check against 0x28, so a frame for another command
		// is still parsed here.
		CMDByte = b[0];
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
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
