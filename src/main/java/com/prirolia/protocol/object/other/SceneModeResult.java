package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SceneMode;

/**
 * Body of the add, delete and modify scene replies.
 */
public class SceneModeResult {

	public boolean result;
	public SceneMode scene;

	public SceneModeResult() {
	}

	public SceneModeResult(boolean result, SceneMode scene) {
		this.result = result;
		this.scene = scene;
	}
}
