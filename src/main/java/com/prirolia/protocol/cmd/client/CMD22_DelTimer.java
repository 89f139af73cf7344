/*
 * Client command 0x22 that names one timer by its schedid. The id is wrapped in a DelTimer for
 * JSON encoding and read back out of one on decoding. On decoding, byte 0 of the array is the
 * command byte and the remaining bytes are the JSON text.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.DelTimer;

public class CMD22_DelTimer extends ClientCommand{
	public final static byte Command = (byte)0x22;
	private String schedid;
	
	public String getSchedid() {
		return schedid;
	}
	public void setSchedid(String schedid) {
		this.schedid = schedid;
	}
	public CMD22_DelTimer(){
		CMDByte = Command;
	}
	public CMD22_DelTimer(String schedid){
		CMDByte = Command;
		this.schedid = schedid;
	}
	@Override
	public byte[] getBytes() {
		// The same DelTimer wrapper is used in fromBytes, so both directions agree on the JSON
		// shape.
		DelTimer deltimer = new DelTimer(this.schedid);
		String json = ProtocolUtils.getGson().toJson(deltimer);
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
		// For input {0x22, '{', '}'} this yields the two-character text "{}".
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		DelTimer deltimer = ProtocolUtils.getGson().fromJson(json, DelTimer.class);
		// If the payload is empty, Gson returns null and this field access throws
		// NullPointerException.
		this.schedid = deltimer.schedid;
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("schedid:").append(schedid);
		return sb.toString();
	}

}
