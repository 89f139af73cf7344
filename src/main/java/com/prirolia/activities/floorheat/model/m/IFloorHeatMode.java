/*
 * Read-only access to one floor heater's state: each getter returns one setting or reading as an
 * int, apart from getState, which returns nothing.
 */
package com.prirolia.activities.floorheat.model.m;

/**
 * The values the floor heating model reads from the device's devdata.
 */
public interface IFloorHeatMode {

    int getChildType();

    void getState();

    int getTempSetLowerRangeValue();

    int getSurfaceTempSetUpperRangeValue();

    int getStartAndStopTemp();

    int getRelayOpenCloseTime();

    int getTempSafeguard();

    int getTempDeviation();

    int getGearSetRange();

    int getIndoorSetTemp();

    int getIndoorTemp();

    int getSurfaceSetTemp();

    int getSurfaceTemp();

    int getCurrentGear();

    int getCurrentModel();
}
