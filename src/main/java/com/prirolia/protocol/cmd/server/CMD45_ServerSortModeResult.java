/*
 * Carries only the success flag of the server's reply to reordering scene modes, as a one-field
 * JSON object after the command byte. getBytes wraps result in a ServerResult for Gson and
 * ProtocolUtils.buildPacket, and fromBytes parses the same wrapper back.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.ServerResult;

/**
 * 排序情景模式结果#	<br>
 */
public class CMD45_ServerSortModeResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x45;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	/**
	 * There is no constructor that takes the flag, so result stays false until setResult or
	 * fromBytes sets it.
	 */
	public CMD45_ServerSortModeResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new ServerResult(this.result));
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * Only result is copied out of the parsed ServerResult. Byte 0 overwrites CMDByte without
	 * being checked.
	 */
	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			ServerResult obj = ProtocolUtils.getGson().fromJson(jsonString, ServerResult.class);
			
			this.result = obj.result;
			
			return this;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("result:").append(this.result);
		
		return builder.toString();
	}
}
