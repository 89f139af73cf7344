package com.prirolia.activities.robot.model.m;

/**
 * The cloud side of the robot setup: the session is closed while the phone is on the robot's
 * hotspot, reopened afterwards, and the robot is added by its SN.
 */
public interface IRobotAPConfigModel {

    void connectSocket();

    void closeSocket();

    void addDevice(String sn, String devicename, String roomId, String roomName);
}
