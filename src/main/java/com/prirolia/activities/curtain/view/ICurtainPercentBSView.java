package com.prirolia.activities.curtain.view;

import com.prirolia.protocol.object.device.TranDevice;

/**
 * What the percent curtain (BS) presenter shows and sends through its screen.
 */
public interface ICurtainPercentBSView {

	void device_null();

	void device_id_null();

	void curtainState(int state);

	void curtainPercent(int percent);

	void motorState(int motorState);

	void device(TranDevice tranDevice);

	void init_factory(int b);

	void sendDevice(TranDevice tranDevice);
}
