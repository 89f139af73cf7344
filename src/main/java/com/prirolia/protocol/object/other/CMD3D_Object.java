/*
 * Holds a list of SceneDeviceInfo entries under command byte 0x3D; the list is null until
 * assigned.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SceneDeviceInfo;

import java.util.List;

/**
 * Content of CMD3D_ServerQuerySceneModeDevicesResult.
 */
public class CMD3D_Object extends CommandObject {

	public List<SceneDeviceInfo> sceneDeviceList;

	public CMD3D_Object() {
		super((byte) 0x3D);
	}
}
