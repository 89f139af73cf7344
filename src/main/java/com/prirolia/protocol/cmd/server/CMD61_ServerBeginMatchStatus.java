/*
 * Reports the status of a match start as command 0x61, holding an int mask, a serial number string
 * and a success flag. getBytes packs these into a CMD61_Object, converts it to JSON with the
 * ProtocolUtils Gson and builds the packet from the command byte and that JSON. fromBytes reads
 * the command byte from index 0 and fills all three fields from the JSON in the rest of the
 * buffer.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD61_Object;

public class CMD61_ServerBeginMatchStatus extends ServerCommand {

	public static final byte Command = (byte) 0x61;// 97
	
	private int mask;
	private String sn;//序列号
	private boolean success;

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public CMD61_ServerBeginMatchStatus() {
		CMDByte = Command;
	}
	
	public CMD61_ServerBeginMatchStatus(int mask, String sn, boolean success) {
		CMDByte = Command;
		this.mask = mask;
		this.sn = sn;
		this.success = success;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getGson().toJson(new CMD61_Object(mask, sn, success));
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, 0);
		}
		byte[] buff = ProtocolUtils.buildPacket(CMDByte, json);
		return buff;
	}

	@Override
	public ServerCommand fromBytes(byte[] buff) {
		// A null buffer returns null instead of this object, so callers must check the return
		// value before using it.
		if(buff==null){
			return null;
		}
		CMDByte = buff[0];
		// With a buffer of length 10, the JSON is the 9 bytes from index 1 to index 9.
		String json = new String(buff, 1, buff.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, 0);
		}
		// Each field is overwritten from the parsed object, so values set before the call do not
		// survive, even if the JSON lacks them.
		CMD61_Object obj = ProtocolUtils.getGson().fromJson(json, CMD61_Object.class);
        this.mask = obj.mask;
        this.sn = obj.sn;
        this.success = obj.success;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mask:").append(mask);
		sb.append(", sn:").append(sn);
		sb.append(", success:").append(success);
		return sb.toString();
	}
}
