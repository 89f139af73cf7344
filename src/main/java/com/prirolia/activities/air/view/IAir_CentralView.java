/*
 * Callbacks a screen implements for a missing device or device id, a device's decoded state, and
 * the device itself.
 */
package com.prirolia.activities.air.view;

import com.prirolia.protocol.object.device.TranDevice;

public interface IAir_CentralView {
	void device_null();
	
	void device_id_null();
	
	void obtainData(TranDevice tranDevice,int childType,int version,int roomTemp,boolean aSwitch,String mode_str,String windSpeed_str,int setTemp);
	
	void sendDevice(TranDevice tranDevice);
}
