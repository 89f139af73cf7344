/*
 * Carries the server's reply to creating a scene mode: a success flag and the scene, sent as one
 * JSON object after a command byte. getBytes wraps both in a SceneModeResult for Gson and
 * ProtocolUtils.buildPacket. fromBytes parses the same wrapper and copies result and scene back,
 * so the two methods mirror each other field for field.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.other.SceneModeResult;

/**
 * 创建情景模式结果#	<br>
 */
public class CMD2F_ServerAddSceneResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x2F;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	/**	情景模式	*/
	private SceneMode scene;
	public SceneMode getScene() {
		return scene;
	}
	public void setScene(SceneMode scene) {
		this.scene = scene;
	}
	
	/**
	 * With no arguments, result stays false and scene stays null until they are set.
	 */
	public CMD2F_ServerAddSceneResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	public CMD2F_ServerAddSceneResult(boolean result, SceneMode scene) {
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
	 * Null input returns null instead of this. Otherwise the first byte is taken as the command
	 * without being checked against Command, and the rest is decoded with the default charset
	 * before Gson parses it.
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
