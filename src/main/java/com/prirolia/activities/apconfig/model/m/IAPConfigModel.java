package com.prirolia.activities.apconfig.model.m;

/**
 * The cloud side of the gateway AP setup: the session is closed while the phone is on the
 * gateway's hotspot, reopened afterwards, and the gateway is added by its MAC.
 */
public interface IAPConfigModel {

    void connectSocket();

    void closeSocket();

    void addDevice(String mac, String devicename, String roomId, String roomName);
}
