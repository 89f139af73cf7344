package com.prirolia.protocol.object.device;

/**
 * An IR-controlled air conditioner (type 5): the plain AirDevice state.
 */
public class AirType5Device extends AirDevice {

	public AirType5Device() {
		super();
	}

}
