/*
 * Carries the server's reply to reordering normal devices: a success flag plus the device list,
 * sent as one JSON object after a command byte. getBytes wraps result and info in a
 * NormalDeviceSortResult, serializes it with Gson and passes it to ProtocolUtils.buildPacket.
 * fromBytes parses the same wrapper back and copies its two fields into this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.other.NormalDeviceSortResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序普通设备结果#	<br>
 */
public class CMD2B_ServerSortNormalDeviceResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x2B;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	/**	设备资料	*/
	private List<NormalDevice> info;
	public List<NormalDevice> getInfo() {
		return info;
	}
	public void setInfo(List<NormalDevice> info) {
		this.info = info;
	}
	
	/**
	 * Starting info as an empty list means getInfo, getBytes and toString see an empty list rather
	 * than null when nothing has been set.
	 */
	public CMD2B_ServerSortNormalDeviceResult() {
		super();
		
		this.CMDByte = Command;
		this.info = new ArrayList<NormalDevice>();
	}
	
	/**
	 * The caller's list is stored by reference, so changes made to it later appear in the next
	 * getBytes.
	 */
	public CMD2B_ServerSortNormalDeviceResult(boolean result, List<NormalDevice> info) {
		super();
		
		this.CMDByte = Command;
		this.result = result;
		this.info = info;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new NormalDeviceSortResult(this.result, this.info));
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * Byte 0 replaces CMDByte and bytes 1 onward are parsed as JSON. info then becomes whatever
	 * list the wrapper holds, replacing the list set by the constructor.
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
			
			NormalDeviceSortResult obj = ProtocolUtils.getGson().fromJson(jsonString, NormalDeviceSortResult.class);
			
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
