package com.prirolia.activities.securitygateway.view;

/**
 * The screen that adds a linkage to the security gateway.
 */
public interface ISecurityGateWayAddView {

	String getDeviceId_2();
}
