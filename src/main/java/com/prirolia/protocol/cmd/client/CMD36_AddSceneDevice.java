/*
 * Client command 0x36 that adds a device to a scene. It carries the scene-device entry together
 * with the device's control data. getBytes wraps both in one SceneDeviceInfo, serializes it with
 * the shared Gson and passes it to ProtocolUtils.buildPacket. fromBytes takes byte 0 as the
 * command byte and parses the rest as a SceneDeviceInfo to refill both fields.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

public class CMD36_AddSceneDevice extends ClientCommand{
	public final static byte Command = (byte)0x36;
	private SceneDevice scenedev;
	private Device ctrlinfo;
	
	public SceneDevice getScenedev() {
		return scenedev;
	}
	public void setScenedev(SceneDevice scenedev) {
		this.scenedev = scenedev;
	}
	public Device getCtrlinfo() {
		return ctrlinfo;
	}
	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}
	public CMD36_AddSceneDevice(){
		CMDByte = Command;
	}
	public CMD36_AddSceneDevice(SceneDevice scenedev, Device ctrlinfo){
		CMDByte = Command;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
	@Override
	public byte[] getBytes() {
		// Both values are wrapped in one object so they arrive as a single JSON document; the
		// decoder must use the same SceneDeviceInfo type.
		SceneDeviceInfo skdevice = new SceneDeviceInfo(this.scenedev, this.ctrlinfo);
		String json = ProtocolUtils.getGson().toJson(skdevice);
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
		// The JSON spans from index 1 to the end of the array, decoded with the platform default
		// charset.
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// Gson returns null for an empty payload, and the getter calls below would then throw
		// NullPointerException.
		SceneDeviceInfo skdevice = ProtocolUtils.getGson().fromJson(json, SceneDeviceInfo.class);
		this.scenedev = skdevice.getScenedev();
		this.ctrlinfo = skdevice.getCtrlinfo();
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("scenedev:").append(scenedev);
		sb.append(", ctrlinfo:").append(ctrlinfo);
		return sb.toString();
	}

}
