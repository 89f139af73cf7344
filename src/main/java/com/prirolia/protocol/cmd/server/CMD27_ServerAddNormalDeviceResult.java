/*
 * Carries the server's reply to adding a normal device: a success flag and the device record, sent
 * as one JSON object after a single command byte. getBytes wraps both fields in a
 * NormalDeviceResult, serializes it with the shared Gson and passes the text to
 * ProtocolUtils.buildPacket. fromBytes reads the reverse layout and refills the same two fields,
 * so an instance can be built from values or from received bytes.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.other.NormalDeviceResult;

/**
 * 增加普通设备结果#	<br>
 */
public class CMD27_ServerAddNormalDeviceResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x27;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	/**	设备资料	*/
	private NormalDevice info;
	public NormalDevice getInfo() {
		return info;
	}
	public void setInfo(NormalDevice info) {
		this.info = info;
	}
	
	/**
	 * The no-argument form leaves result false and info null until the setters or fromBytes fill
	 * them.
	 */
	public CMD27_ServerAddNormalDeviceResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	public CMD27_ServerAddNormalDeviceResult(boolean result, NormalDevice info) {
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
	
	/**
	 * A null array yields null rather than this. Otherwise byte 0 becomes CMDByte without being
	 * compared to Command, and the remaining bytes are decoded as JSON using the platform default
	 * charset. An empty array fails at bytes[0] with ArrayIndexOutOfBoundsException.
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
