/*
 * Callbacks that put one floor heater on screen: on/off states arrive as booleans, settings and
 * readings as ints, and the name, online state, missing-device cases and a completion signal
 * arrive on their own, while sendDevice takes a TranDevice going the other way.
 */
package com.prirolia.activities.floorheat.view;

import com.prirolia.protocol.object.device.TranDevice;

/**
 * The floor heating screens as FloorHeatPresenter drives them: the device's values, and the
 * commands to send.
 */
public interface IFloorHeatView {

    void sendDevice(TranDevice tranDevice);

    void childType(int childType);

    void _switch(boolean isOpen);

    void _lock(boolean isOpen);

    void _heater_switch(boolean isOpen);

    void _antifreeze_switch(boolean isOpen);

    void _overtemperature_alarm_switch(boolean isOpen);

    void tempSetLowerRangeValue(int temp);

    void surfaceTempSetUpperRangeValue(int temp);

    void startAndStopTemp(int temp);

    void relayOpenCloseTime(int temp);

    void tempSafeguard(int temp);

    void tempDeviation(int temp);

    void gearSetRange(int range);

    void indoorSetTemp(int temp);

    void indoorTemp(int temp);

    void surfaceSetTemp(int temp);

    void surfaceTemp(int temp);

    void currentGear(int gear);

    /**
     * Takes the work mode as a plain int, though its parameter is named iFloorHeatMode.
     */
    void currentWorkMode(int iFloorHeatMode);

    void device_name(String name);

    void device_id_null();

    void device_null();

    void onDataCompleted();

    void device_isonline(boolean is);
}
