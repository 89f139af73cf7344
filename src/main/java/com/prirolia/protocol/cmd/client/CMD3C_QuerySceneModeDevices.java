/*
 * Builds and parses client packet 0x3C, whose JSON body names one scene by sceneid. getBytes
 * serializes this command object itself through getExposeGson and passes the text to
 * ProtocolUtils.buildPacket. fromBytes takes the first byte as the command, decodes the rest into
 * a temporary instance and copies only sceneid from it.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.annotations.Expose;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

/**
 * Asks for the devices of one scene; the server answers with
 * CMD3D_ServerQuerySceneModeDevicesResult. The body is {"sceneid"} like CMD30_DelScene.
 */
public class CMD3C_QuerySceneModeDevices extends ClientCommand{
	public final static byte Command = (byte)0x3C;
	@Expose
	private String sceneid;
	
	public String getSceneid() {
		return sceneid;
	}
	public CMD3C_QuerySceneModeDevices(){
		CMDByte = Command;
	}
	public CMD3C_QuerySceneModeDevices(String sceneId){
		CMDByte = Command;
		this.sceneid = sceneId;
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
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// Gson creates a new object rather than filling this one, which is why a temporary copy is
		// used. With an empty body Gson returns null, and the cmd.sceneid read then throws
		// NullPointerException.
		CMD3C_QuerySceneModeDevices cmd = ProtocolUtils.getExposeGson().fromJson(json, CMD3C_QuerySceneModeDevices.class);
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
