/*
 * Client command 0x38 identifying a scene and one device within it. The command object itself is
 * serialized to JSON with the Gson from getExposeGson, so the keys are the field names sceneid and
 * devid. Decoding parses into a temporary instance and copies both ids back.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.annotations.Expose;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

public class CMD38_DelSceneDevice extends ClientCommand{
	public final static byte Command = (byte)0x38;
	@Expose
	private String sceneid;
	@Expose
	private String devid;
	
	public CMD38_DelSceneDevice(){
		CMDByte = Command;
	}
	public CMD38_DelSceneDevice(String sceneid, String devid){
		CMDByte = Command;
		this.sceneid = sceneid;
		this.devid = devid;
	}
	public String getSceneid() {
		return sceneid;
	}
	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}
	public String getDevid() {
		return devid;
	}
	public void setDevid(String devid) {
		this.devid = devid;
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
		// For input {0x38, '{', '}'} this yields the text "{}".
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// Only the two ids are copied from the parsed object; this instance keeps the command byte
		// read from b[0].
		CMD38_DelSceneDevice cmd = ProtocolUtils.getExposeGson().fromJson(json, CMD38_DelSceneDevice.class);
		this.sceneid = cmd.sceneid;
		this.devid = cmd.devid;
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneid:").append(sceneid);
		sb.append(", devid:").append(devid);
		return sb.toString();
	}

}
