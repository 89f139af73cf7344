package com.prirolia.config_ap;

/**
 * Receives the steps of the gateway AP setup from ApConfigureClient, one event type each (1 found
 * the hotspot, 3 joined it, 7 the gateway took the Wi-Fi info, 5 back on the router, 8 the gateway
 * is on the router; the others are failures).
 */
public interface ApConnectionNotifyCallbk {

	void onEvent(int type, Object param);
}
