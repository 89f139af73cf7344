package com.prirolia.protocol.object.device;

/**
 * A water heater / wall boiler (type 23); its state is the devdata hex string.
 */
public class WaterHeaterDevice extends TranDevice {

	public WaterHeaterDevice() {
		super();
	}

	public WaterHeaterDevice(String id, String pid, String name, String place, boolean online, String devdata) {
		super(id, pid, name, place, online, devdata);
	}

}
