/*
 * Sends the scene mode list as a bare JSON array after the command byte, with no success flag.
 * getBytes serializes sceneList directly. fromBytes replaces it with the parsed list, using a
 * TypeToken so Gson builds SceneMode elements rather than generic maps.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取情景模式列表结果#	<br>
 */
public class CMD35_ServerQuerySceneListResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x35;
	
	/**	情景模式列表	*/
	private List<SceneMode> sceneList;
	/**
	 * Starting from an empty list lets getBytes send [] when nothing has been set.
	 */
	public CMD35_ServerQuerySceneListResult() {
		super();
		
		this.CMDByte = Command;
		this.sceneList = new ArrayList<SceneMode>();
	}
	
	public List<SceneMode> getSceneList() {
		return sceneList;
	}
	public void setSceneList(List<SceneMode> sceneList) {
		this.sceneList = sceneList;
	}
	
	public CMD35_ServerQuerySceneListResult(List<SceneMode> sceneList) {
		super();
		
		this.CMDByte = Command;
		this.sceneList = sceneList;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(this.sceneList);
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * A null array returns null. Otherwise byte 0 becomes CMDByte, and bytes 1 to the end, decoded
	 * with the default charset, are parsed as a JSON array of scenes.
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
			
			this.sceneList = ProtocolUtils.getGson().fromJson(jsonString, new TypeToken<List<SceneMode>>(){}.getType());
			
			return this;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("sceneList:").append(this.sceneList);
		
		return builder.toString();
	}
}
