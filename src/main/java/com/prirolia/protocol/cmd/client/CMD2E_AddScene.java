/*
 * Client command 0x2E carrying one SceneMode. The SceneMode is serialized directly as the JSON
 * payload and passed to ProtocolUtils.buildPacket. Decoding takes byte 0 as the command byte and
 * parses the remaining bytes back into a SceneMode.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;

public class CMD2E_AddScene extends ClientCommand{
	public final static byte Command = (byte)0x2E;
	private SceneMode scene;
	
	public CMD2E_AddScene(){
		CMDByte = Command;
	}
	public SceneMode getScene() {
		return scene;
	}
	public void setScene(SceneMode scene) {
		this.scene = scene;
	}
	
	public CMD2E_AddScene(SceneMode scene){
		CMDByte = Command;
		this.scene = scene;
	}
	@Override
	public byte[] getBytes() {
		// A null scene serializes to the text null.
		String json = ProtocolUtils.getGson().toJson(scene);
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
		// For an array of length n, the JSON spans bytes 1 to n-1, decoded with the platform
		// default charset.
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// An empty payload makes Gson return null, leaving scene null.
		this.scene = ProtocolUtils.getGson().fromJson(json, SceneMode.class);
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("scene:").append(scene);
		return sb.toString();
	}

}
