/*
 * Declares what a presenter calls on the voice screen: welcome and help text, showing or hiding a
 * back view, adding items, a voice value, handing over commands or scenes, and success or error
 * feedback.
 */
package com.prirolia.activities.voice.view;

import com.prirolia.bean.VoiceBean;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * The voice screen as the presenter drives it.
 */
public interface IVoiceView {
	void setWelcome();

	void showBackView();

	void hideBackView();

	void AddItem(VoiceBean voiceBean);

	void setVoiceValue(int type);

	void setHelp();

	void sentCmd(String result, String action, Device device, SceneMode sceneMode);

	void getScene(SceneMode sceneMode);

	void sentScene(List<SceneDeviceInfo> scenelist);

	void sendSuccess();

	void sendErrer();
}
