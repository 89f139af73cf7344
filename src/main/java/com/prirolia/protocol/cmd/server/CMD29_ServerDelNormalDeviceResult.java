/*
 * Reply packet 0x29 reporting whether a common device was removed, together with the NormalDevice
 * concerned. On encode, the flag and the device are wrapped in a NormalDeviceResult, serialized
 * with getGson and framed with the command byte by ProtocolUtils.buildPacket. On decode, the first
 * byte becomes CMDByte, and the remaining bytes are read in the platform default charset, parsed
 * as a NormalDeviceResult and its result and info fields copied back.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.other.NormalDeviceResult;

/**
 * 删除普通设备结果#	<br>
 * Reply to CMD28_DelNormalDevice, in the NormalDeviceResult shape of the add reply.
 */
public class CMD29_ServerDelNormalDeviceResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x29;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	
	/**	设备资料	*/
	private NormalDevice info;
	public NormalDevice getInfo() {
		return info;
	}
	
	public CMD29_ServerDelNormalDeviceResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	public CMD29_ServerDelNormalDeviceResult(boolean result, NormalDevice info) {
		super();
		
		this.CMDByte = Command;
		this.result = result;
		this.info = info;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new NormalDeviceResult(this.result, this.info));
		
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
			// The first byte is stored unchecked, so a frame of another command is decoded as this
			// one; a zero-length array throws ArrayIndexOutOfBoundsException.
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			// For an empty body Gson returns null, and obj.result then throws
			// NullPointerException.
			NormalDeviceResult obj = ProtocolUtils.getGson().fromJson(jsonString, NormalDeviceResult.class);
			
			this.result = obj.result;
			this.info = obj.info;
			
			return this;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("result:").append(this.result);
		builder.append(", info:").append(this.info);
		
		return builder.toString();
	}
}
