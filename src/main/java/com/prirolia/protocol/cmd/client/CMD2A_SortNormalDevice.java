/*
 * Client command 0x2A carrying an ordered list of NormalDevice entries, encoded as a JSON array.
 * getBytes serializes the list directly and passes it to ProtocolUtils.buildPacket. fromBytes
 * reads byte 0 as the command byte and parses the rest back into a new list.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CMD2A_SortNormalDevice extends ClientCommand{
	public final static byte Command = (byte)0x2A;
	private List<NormalDevice> devices;
	
	public CMD2A_SortNormalDevice(){
		CMDByte = Command;
		// Starts with an empty list, so a fresh command encodes as "[]" rather than "null".
		this.devices = new ArrayList<NormalDevice>();
	}
	public CMD2A_SortNormalDevice(List<NormalDevice> devices){
		CMDByte = Command;
		this.devices = devices;
	}
	public List<NormalDevice> getDevices() {
		return devices;
	}
	public void setDevices(List<NormalDevice> devices) {
		this.devices = devices;
	}
	@Override
	public byte[] getBytes() {
		// List order is kept in the JSON array, so the order of devices here is the order sent.
		String json = ProtocolUtils.getGson().toJson(devices);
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
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// The TypeToken keeps the element type at runtime; with a plain List class, Gson would
		// fill the list with maps instead of NormalDevice objects.
		Type type = new TypeToken<List<NormalDevice>>(){}.getType();
		// The field is pointed at a new list, so any list passed in earlier is left untouched.
		devices = ProtocolUtils.getGson().fromJson(json, type);
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("devices:").append(devices);
		return sb.toString();
	}

}
