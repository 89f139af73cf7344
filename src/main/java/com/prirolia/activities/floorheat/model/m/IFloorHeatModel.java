/*
 * Commands for one floor heater: setDiviceId takes a context, a device id and a FloorHeatModel
 * data listener, readArgs asks for the values, and each setter takes a single boolean or int.
 */
package com.prirolia.activities.floorheat.model.m;

import android.content.Context;

import com.prirolia.activities.floorheat.model.FloorHeatModel;

/**
 * The commands FloorHeatPresenter gives the floor heating model.
 */
public interface IFloorHeatModel {

    /**
     * The int setters below all name their parameter temp, whatever they set, gear and range
     * included.
     */
    void setDiviceId(Context context, String device_id, FloorHeatModel.IFloorHeatDataListener listener);

    void readArgs();

    void setSwitch(boolean isOpen);

    void setLock(boolean isOpen);

    void setWorkMode(int model);

    void setTempSetLowerRangeValue(int temp);

    void setSurfaceTempSetUpperRangeValue(int temp);

    void setStartAndStopTemp(int temp);

    void setRelayOpenCloseTime(int temp);

    void setTempSafeguard(int temp);

    void setTempDeviation(int temp);

    void setGearSetRange(int temp);

    void setIndoorSetTemp(int temp);

    void setSurfaceSetTemp(int temp);

    void setCurrentGear(int temp);

    void setAntifreezeSwitch(boolean isOpen);

    void setRecovery(boolean isOpen);
}
