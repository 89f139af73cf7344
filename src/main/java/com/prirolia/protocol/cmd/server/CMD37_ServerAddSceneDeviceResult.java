/*
 * Carries the server's reply to adding a device to a scene mode: a success flag, the scene device
 * entry and its control information, as one JSON object after the command byte. getBytes packs all
 * three into a SceneDeviceInfoResult for Gson and ProtocolUtils.buildPacket. fromBytes parses the
 * same wrapper and copies the fields back, reading result directly but scenedev and ctrlinfo
 * through the wrapper's getters.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.protocol.object.other.SceneDeviceInfoResult;

/**
 * 增加情景模式设备结果#	<br>
 */
public class CMD37_ServerAddSceneDeviceResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x37;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	/**	情景设备	*/
	private SceneDevice scenedev;
	public SceneDevice getScenedev() {
		return scenedev;
	}
	public void setScenedev(SceneDevice scenedev) {
		this.scenedev = scenedev;
	}
	
	/**	控制信息	*/
	private Device ctrlinfo;
	public Device getCtrlinfo() {
		return ctrlinfo;
	}
	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}
	
	/**
	 * The no-argument form leaves result false and both objects null until the setters or
	 * fromBytes fill them.
	 */
	public CMD37_ServerAddSceneDeviceResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	/**
	 * All three values are stored by reference and are serialized only when getBytes runs.
	 */
	public CMD37_ServerAddSceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		super();
		
		this.CMDByte = Command;
		this.result = result;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
	
	@Override
	public byte[] getBytes() {
		String jsonString = ProtocolUtils.getGson().toJson(new SceneDeviceInfoResult(this.result, this.scenedev, this.ctrlinfo));
		
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, 0);
		}
		
		return ProtocolUtils.buildPacket(this.CMDByte, jsonString);
	}
	
	/**
	 * Byte 0 is kept as CMDByte without checking that it equals 0x37. The rest is decoded with the
	 * platform default charset before parsing.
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
			
			SceneDeviceInfoResult obj = ProtocolUtils.getGson().fromJson(jsonString, SceneDeviceInfoResult.class);
			
			this.result = obj.result;
			this.scenedev = obj.getScenedev();
			this.ctrlinfo = obj.getCtrlinfo();
			
			return this;
		}
	}
	
	/**
	 * StringBuilder prints an unset scenedev or ctrlinfo as null; set values appear through their
	 * own toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("result:").append(this.result);
		builder.append(", scenedev:").append(this.scenedev);
		builder.append(", ctrlinfo:").append(this.ctrlinfo);
		
		return builder.toString();
	}
}
