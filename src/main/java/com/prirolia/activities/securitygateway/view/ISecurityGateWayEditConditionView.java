package com.prirolia.activities.securitygateway.view;

import com.prirolia.protocol.object.device.Device;

/**
 * The screen that picks a linkage's trigger condition among the gateway's sensors.
 */
public interface ISecurityGateWayEditConditionView {

	String getDeviceId_2();

	/** The sensor list is ready (the presenter's getSafeList). */
	void refresh();

	void Send(Device device);
}
