/*
 * Reply packet 0x39 for removing a device from a scene, made of a success flag, the SceneDevice
 * entry and the Device control state. All three are wrapped in one SceneDeviceInfoResult,
 * serialized with getGson and framed with the command byte by ProtocolUtils.buildPacket. fromBytes
 * does the reverse: it takes the first byte as the command and parses the remaining bytes, decoded
 * in the platform default charset, into a SceneDeviceInfoResult. It reads result as a field and
 * the other two through getters.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.protocol.object.other.SceneDeviceInfoResult;

/**
 * 删除情景模式设备结果#	<br>
 * Reply to CMD38_DelSceneDevice, in the SceneDeviceInfoResult shape of the add reply.
 */
public class CMD39_ServerDelSceneDeviceResult extends ServerCommand {
	/**	命令标识	*/
	public static final byte Command = 0x39;
	
	/**	操作结果	*/
	private boolean result;
	public boolean isResult() {
		return result;
	}
	
	/**	情景设备	*/
	private SceneDevice scenedev;
	public SceneDevice getScenedev() {
		return scenedev;
	}
	
	/**	控制信息	*/
	private Device ctrlinfo;
	public Device getCtrlinfo() {
		return ctrlinfo;
	}
	
	public CMD39_ServerDelSceneDeviceResult() {
		super();
		
		this.CMDByte = Command;
	}
	
	/**
	 * No argument is checked, so null SceneDevice or Device values pass into the wrapper
	 * unchanged.
	 */
	public CMD39_ServerDelSceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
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
	
	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			// Not checked against 0x39; a zero-length array throws ArrayIndexOutOfBoundsException
			// here.
			this.CMDByte = bytes[0];
			
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(0)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, 0);
			}
			
			// A frame of just the command byte yields an empty string, Gson returns null, and
			// obj.result throws NullPointerException.
			SceneDeviceInfoResult obj = ProtocolUtils.getGson().fromJson(jsonString, SceneDeviceInfoResult.class);
			
			this.result = obj.result;
			this.scenedev = obj.getScenedev();
			this.ctrlinfo = obj.getCtrlinfo();
			
			return this;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("result:").append(this.result);
		builder.append(", scenedev:").append(this.scenedev);
		builder.append(", ctrlinfo:").append(this.ctrlinfo);
		
		return builder.toString();
	}
}
