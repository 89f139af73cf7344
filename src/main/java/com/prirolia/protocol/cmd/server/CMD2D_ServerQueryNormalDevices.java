/*
 * Sends the list of normal devices as a bare JSON array after the command byte, with no wrapper
 * object and no result flag. getBytes serializes the list directly, and fromBytes replaces the
 * list with the one parsed from the payload.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取普通设备列表#	<br>
 */
public class CMD2D_ServerQueryNormalDevices extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x2D;
	
	/**	设备列表	*/
	private List<NormalDevice> devices;
	public List<NormalDevice> getDevices() {
		return devices;
	}
	public void setDevices(List<NormalDevice> devices) {
		this.devices = devices;
	}
	/**
	 * Defaulting to an empty list makes getBytes emit [] instead of null when no devices have been
	 * set.
	 */
	public CMD2D_ServerQueryNormalDevices() {
		super();
		
		this.CMDByte = Command;
		this.devices = new ArrayList<NormalDevice>();
	}
	
	public CMD2D_ServerQueryNormalDevices(List<NormalDevice> devices) {
		super();
		
		this.CMDByte = Command;
		this.devices = devices;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(this.devices);
		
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
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			// The anonymous TypeToken subclass keeps List<NormalDevice> at run time. With a plain
			// List.class, Gson would build generic maps instead of NormalDevice objects.
			this.devices = ProtocolUtils.getGson().fromJson(jsonString, new TypeToken<List<NormalDevice>>(){}.getType());
			
			return this;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("devices:").append(this.devices);
		
		return builder.toString();
	}
}
