/*
 * Plain data holder pairing a result flag with a scene device and a Device kept as ctrlinfo; the
 * two getters return the stored references as they are.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

/**
 * Body of the add, delete and modify scene-device replies.
 */
public class SceneDeviceInfoResult {

	public boolean result;
	public SceneDevice scenedev;
	public Device ctrlinfo;

	public SceneDeviceInfoResult() {
	}

	public SceneDeviceInfoResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		this.result = result;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}

	public SceneDevice getScenedev() {
		return scenedev;
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}
}
