package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

/**
 * Changes the target state of a device already in a scene. The body is the add's
 * (CMD36_AddSceneDevice): the scene entry and the device state in one SceneDeviceInfo JSON object.
 */
public class CMD3A_ModifySceneDevice extends CMD36_AddSceneDevice {
	public final static byte Command = (byte)0x3A;

	public CMD3A_ModifySceneDevice(){
		CMDByte = Command;
	}
	public CMD3A_ModifySceneDevice(SceneDevice scenedev, Device ctrlinfo){
		super(scenedev, ctrlinfo);
		CMDByte = Command;
	}
}
