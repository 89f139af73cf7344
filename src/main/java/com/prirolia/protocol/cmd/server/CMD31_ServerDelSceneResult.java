/*
 * Carries the server's reply to deleting a scene mode: a success flag and the scene, as one JSON
 * object after the command byte. It uses the same SceneModeResult wrapper as
 * CMD2F_ServerAddSceneResult, so the two replies have the same JSON body and differ only in the
 * leading byte, 0x31 here against 0x2F. getBytes builds the wrapper for Gson and
 * ProtocolUtils.buildPacket, and fromBytes parses it back into result and scene.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.annotations.Expose;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.other.SceneModeResult;

/**
 * 删除情景模式结果#	<br>
 */
public class CMD31_ServerDelSceneResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x31;
	
	/**	操作结果	*/
	@Expose private boolean result;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	/**	情景模式	*/
	@Expose private SceneMode scene;
	public SceneMode getScene() {
		return scene;
	}
	public void setScene(SceneMode scene) {
		this.scene = scene;
	}
	
	public CMD31_ServerDelSceneResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	/**
	 * The scene is stored by reference and is serialized only when getBytes runs, so changes made
	 * to it before then are included.
	 */
	public CMD31_ServerDelSceneResult(boolean result, SceneMode scene) {
		super();
		
		this.CMDByte = Command;
		this.result = result;
		this.scene = scene;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new SceneModeResult(this.result, this.scene));
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * Byte 0 overwrites CMDByte, so an instance decoded from any packet reports that packet's
	 * first byte, which need not be 0x31.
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
			
			SceneModeResult obj = ProtocolUtils.getGson().fromJson(jsonString, SceneModeResult.class);
			
			this.result = obj.result;
			this.scene = obj.scene;
			
			return this;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("result:").append(this.result);
		builder.append(", scene:").append(this.scene);
		
		return builder.toString();
	}
}
