/*
 * Reply packet 0x4D carrying only a boolean outcome. getBytes wraps it in a ServerResult,
 * serializes it with getGson and frames it via ProtocolUtils.buildPacket. fromBytes takes the
 * first byte as the command, parses the remaining bytes as a ServerResult and copies its result
 * field.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.ServerResult;

/**
 * 校验邮箱或手机结果#	<br>
 * Whether the e-mail address or phone number checked is accepted.
 */
public class CMD4D_ServerCheckEmaiOrPhone extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x4D;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	
	public CMD4D_ServerCheckEmaiOrPhone() {
		super();
		
		this.CMDByte = Command;
	}
	
	public CMD4D_ServerCheckEmaiOrPhone(boolean result) {
		super();
		
		this.CMDByte = Command;
		this.result = result;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new ServerResult(this.result));
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			// Stored as received, not checked against 0x4D; an empty array throws
			// ArrayIndexOutOfBoundsException.
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			// An input of just the command byte gives an empty string. Gson returns null for it,
			// and the obj.result read throws NullPointerException.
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
