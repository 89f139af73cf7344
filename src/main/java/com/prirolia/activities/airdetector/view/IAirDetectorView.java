package com.prirolia.activities.airdetector.view;

import com.prirolia.protocol.object.device.TranDevice;

/**
 * What the air detector presenter shows and sends through its screen.
 */
public interface IAirDetectorView {

	void sendDevice(TranDevice tranDevice);

	void device_id_null();

	void device_null();

	void getDevice(TranDevice tranDevice);

	void childType(int childType);

	void tempe(int tempe);

	void humidity(int humidity);

	void pm(int pm);

	void formaldehyde(int formaldehyde);

	void voc(int voc);

	void co2(int co2);

	void onDataCompleted();
}
