package com.prirolia.activities.securitygateway.view;

import com.prirolia.protocol.object.device.Device;

/**
 * The security gateway's linkage list.
 */
public interface ISecurtyGateWayLinkageView {

	String getDeviceId_2();

	/** The list is being fetched. */
	void showRefreshing();

	void showRefreshSuccess();

	void Send(Device device);
}
