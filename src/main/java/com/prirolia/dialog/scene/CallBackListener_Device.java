package com.prirolia.dialog.scene;

import com.prirolia.protocol.object.device.Device;

/**
 * Hands back the device a scene dialog has edited, with the target state the user picked.
 */
public interface CallBackListener_Device {
	void CallBack(Device device);
}
