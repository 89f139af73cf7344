/*
 * Client command 0x44 carrying an ordered list of SceneMode entries as a JSON array. getBytes
 * serializes the list directly. fromBytes takes byte 0 as the command byte and parses the
 * remaining bytes into a new list that replaces the old one.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;

import java.lang.reflect.Type;
import java.util.List;

public class CMD44_SortSceneMode extends ClientCommand{
	public final static byte Command = (byte)0x44;
	private List<SceneMode> sceneModes;
	
	public CMD44_SortSceneMode(){
		// Unlike the device-sort command, the list starts as null here, so encoding a fresh
		// command sends the text null.
		CMDByte = Command;
	}
	public List<SceneMode> getSceneModes() {
		return sceneModes;
	}
	public void setSceneModes(List<SceneMode> sceneModes) {
		this.sceneModes = sceneModes;
	}
	public CMD44_SortSceneMode(List<SceneMode> modes){
		CMDByte = Command;
		sceneModes = modes;
	}
	@Override
	public byte[] getBytes() {
		// The array order in the JSON follows the list order.
		String json = ProtocolUtils.getGson().toJson(sceneModes);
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
		// The TypeToken preserves the generic element type, so Gson builds SceneMode objects
		// rather than maps.
		Type type = new TypeToken<List<SceneMode>>(){}.getType();
		// The field is reassigned, so a list passed to the constructor is not modified.
		this.sceneModes = ProtocolUtils.getGson().fromJson(json, type);
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneModes:").append(sceneModes);
		return sb.toString();
	}

}
