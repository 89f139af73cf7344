package com.prirolia.activities.voice.model.m;

import com.prirolia.activities.voice.presenter.VoicePresenter;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * Matches a recognized sentence against the scenes and devices.
 */
public interface IVoiceModel {
	void getResult(String result, String language, List<Device> deviceList, List<SceneMode> sceneModes,
			VoicePresenter.CallbackListener callbackListener);
}
