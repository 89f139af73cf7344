package com.prirolia.activities.voice;

import com.prirolia.protocol.object.device.Device;

/**
 * The outcome of matching a command to a device: "Device" with the device to send, or "Errer".
 */
public interface VoiceCallBackListener {
	void CallBack(String action, Device device);
}
