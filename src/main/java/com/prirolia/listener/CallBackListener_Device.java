package com.prirolia.listener;

import com.prirolia.protocol.object.device.Device;

/**
 * Hands back a device, e.g. one picked from a list or one whose data a model has just built.
 */
public interface CallBackListener_Device {
	void CallBack(Device device);
}
