/*
 * Carries the success flag of the server's reply to a forgotten-password request, as JSON after
 * the command byte. getBytes wraps result in a CMD45_Object for Gson and
 * ProtocolUtils.buildPacket. fromBytes parses the payload into the same type and copies result
 * back, so both directions depend on that class's JSON field names.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD45_Object;

/**
 * 忘记密码结果#	<br>
 */
public class CMD47_ServerForgetPassResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x47;
	/**	结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	public CMD47_ServerForgetPassResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	/**
	 * The flag is fixed at construction here; the no-argument form leaves it false.
	 */
	public CMD47_ServerForgetPassResult(boolean result) {
		super();
		
		this.CMDByte = Command;
		this.result = result;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new CMD45_Object(this.result));
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * A null array returns null. Otherwise byte 0 is stored as CMDByte and the remainder is
	 * decoded with the platform default charset.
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
			
			CMD45_Object obj = ProtocolUtils.getGson().fromJson(jsonString, CMD45_Object.class);
			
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
