/*
 * Sends the devices of a scene mode as a bare JSON array of SceneDeviceInfo entries after the
 * command byte, with no success flag. getBytes serializes the list as it stands. fromBytes
 * replaces it with a freshly parsed list, so the instance holds whichever list was set last.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取情景模式设备列表结果#	<br>
 */
public class CMD3D_ServerQuerySceneModeDevicesResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x3D;
	
	/**	场景设备信息列表	*/
	private List<SceneDeviceInfo> sceneDeviceList;
	public List<SceneDeviceInfo> getSceneDeviceList() {
		return sceneDeviceList;
	}
	public void setSceneDeviceList(List<SceneDeviceInfo> sceneDeviceList) {
		this.sceneDeviceList = sceneDeviceList;
	}
	
	/**
	 * Defaulting to an empty list lets getBytes send [] and toString print sceneDeviceList:[]
	 * before anything is set.
	 */
	public CMD3D_ServerQuerySceneModeDevicesResult() {
		super();
		
		this.CMDByte = Command;
		this.sceneDeviceList = new ArrayList<SceneDeviceInfo>();
	}
	
	public CMD3D_ServerQuerySceneModeDevicesResult(List<SceneDeviceInfo> sceneDeviceList) {
		super();
		
		this.CMDByte = Command;
		this.sceneDeviceList =  sceneDeviceList;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(this.sceneDeviceList);
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * Null input returns null instead of this. Otherwise byte 0 becomes CMDByte, and the TypeToken
	 * keeps the SceneDeviceInfo element type so Gson builds those objects rather than generic
	 * maps.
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
			
			this.sceneDeviceList = ProtocolUtils.getGson().fromJson(jsonString, new TypeToken<List<SceneDeviceInfo>>(){}.getType());
			
			return this;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("sceneDeviceList:").append(this.sceneDeviceList);
		
		return builder.toString();
	}
}
