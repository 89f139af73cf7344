/*
 * Reply packet 0x51 reporting only whether the password change succeeded. The boolean is wrapped
 * in a ServerResult, serialized with getGson and framed after the command byte by
 * ProtocolUtils.buildPacket. fromBytes splits off the first byte as the command and reads the
 * rest, in the platform default charset, back into a ServerResult.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.ServerResult;

/**
 * 利用code修改密码结果#	<br>
 * Reply to CMD50_ModifyPassByCode.
 */
public class CMD51_ServerModifyPassWithCodeResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x51;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	
	public CMD51_ServerModifyPassWithCodeResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	public CMD51_ServerModifyPassWithCodeResult(boolean result) {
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
			// The first byte is taken as is rather than checked against 0x51; an empty array
			// throws ArrayIndexOutOfBoundsException.
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			// A frame with nothing after the command byte gives Gson an empty string, it returns
			// null, and obj.result then throws NullPointerException.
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
