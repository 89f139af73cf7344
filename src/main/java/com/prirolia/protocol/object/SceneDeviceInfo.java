/*
 * Pairs a scene device with the device that controls it.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

public class SceneDeviceInfo extends JSONObject {
	/**
	 * 场景设备
	 */
	private SceneDevice scenedev;
	/**
	 * 控制设备
	 */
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

	/**
	 * With this constructor both fields stay null until the setters run, and toString then prints
	 * null for each.
	 */
	public SceneDeviceInfo() {
		super();
	}

	public SceneDeviceInfo(SceneDevice scenedev, Device ctrlinfo) {
		super();
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}

	/**
	 * Wrapped in parentheses; each part prints through its own toString.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("scenedev:").append(scenedev);
		sb.append(", ctrlinfo:").append(ctrlinfo);
		sb.append(")");
		return sb.toString();
	}

}
