/*
 * Client command 0x30 naming one scene by id. The command object itself is serialized with the
 * Gson from getExposeGson, so the JSON key is the Java field name sceneid. Decoding parses the
 * JSON into a temporary CMD30_DelScene and copies sceneid out of it.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.annotations.Expose;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

public class CMD30_DelScene extends ClientCommand{
	public final static byte Command = (byte)0x30;
	@Expose
	private String sceneid;
	
	public String getSceneid() {
		return sceneid;
	}
	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}
	public CMD30_DelScene(){
		CMDByte = Command;
	}
	public CMD30_DelScene(String sceneid){
		CMDByte = Command;
		this.sceneid = sceneid;
	}
	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getExposeGson().toJson(this);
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
		// Bytes after the command byte are the JSON text.
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// Gson builds the temporary command, whose constructor sets its own CMDByte; only sceneid
		// is copied into this instance.
		CMD30_DelScene cmd = ProtocolUtils.getExposeGson().fromJson(json, CMD30_DelScene.class);
		this.sceneid = cmd.sceneid;
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneid:").append(sceneid);
		return sb.toString();
	}

}
