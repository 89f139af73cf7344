/*
 * Holds a list of SceneMode under command byte 0x35; the list is null until assigned.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SceneMode;

import java.util.List;

/**
 * Content of CMD35_ServerQuerySceneListResult.
 */
public class CMD35_Object extends CommandObject {

	public List<SceneMode> sceneList;

	public CMD35_Object() {
		super((byte) 0x35);
	}
}
