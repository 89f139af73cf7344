package com.prirolia.activities.securitygateway.view;

import com.prirolia.protocol.object.device.Device;

/**
 * The security gateway's home screen: title, arm state (0 disarmed, 1 armed) and sending the
 * gateway's control data.
 */
public interface ISecurityGateWayView {

	String getDeviceId_2();

	void setTitle(String title);

	void setState(int state);

	void Send(Device device);
}
