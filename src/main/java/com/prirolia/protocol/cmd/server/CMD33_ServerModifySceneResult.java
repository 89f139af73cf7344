/*
 * Reply packet 0x33 reporting the outcome of a scene change along with the SceneMode. getBytes
 * wraps result and scene in a SceneModeResult, turns it into JSON with getGson and passes it to
 * ProtocolUtils.buildPacket. fromBytes strips the leading command byte, decodes the remainder in
 * the platform default charset and copies result and scene out of the parsed SceneModeResult.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.other.SceneModeResult;

/**
 * 修改情景模式结果#	<br>
 * Same SceneModeResult body as the add and delete scene replies.
 */
public class CMD33_ServerModifySceneResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x33;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	
	/**	情景模式	*/
	private SceneMode scene;
	public SceneMode getScene() {
		return scene;
	}
	
	public CMD33_ServerModifySceneResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	public CMD33_ServerModifySceneResult(boolean result, SceneMode scene) {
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
	
	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			// Kept as received rather than checked against 0x33; an empty array throws
			// ArrayIndexOutOfBoundsException.
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			// A one-byte input leaves an empty string. Gson returns null for it, and the
			// obj.result read throws NullPointerException.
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
