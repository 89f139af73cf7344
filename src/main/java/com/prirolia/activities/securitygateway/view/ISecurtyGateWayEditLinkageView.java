package com.prirolia.activities.securitygateway.view;

import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;

/**
 * The screen that edits one linkage of the security gateway: its condition and its actions.
 */
public interface ISecurtyGateWayEditLinkageView {

	String getDeviceId_2();

	TriggerLinkageInfo getTriggerLinkageInfo();

	void setTitle(String title);

	/** type: the sensor kind (1..7, from the sensor's id prefix); state: 0, 3 or 4. */
	void setCondition(int type, String deviceName, int deviceState);

	void setAction(ArrayList<ActionLinkage> actionLinkageList, ArrayList<Device> deviceList);

	void Send(Device device);
}
