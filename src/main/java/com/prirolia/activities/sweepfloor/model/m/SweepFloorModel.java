/*
 * Declares one command per sweeper action, each taking the TranDevice to change and returning it
 * as a Device; the voice and fan switches add an on/off flag, setTime a day, hour and minute, and
 * appointment a day array with an hour and minute.
 */
package com.prirolia.activities.sweepfloor.model.m;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * Builds the sweeper's commands: each writes its devdata into the device and returns it.
 */
public interface SweepFloorModel {

    Device readStatus(TranDevice tranDevice);

    Device power(TranDevice tranDevice);

    Device autoClean(TranDevice tranDevice);

    Device partClean(TranDevice tranDevice);

    Device edgeClean(TranDevice tranDevice);

    Device recharge(TranDevice tranDevice);

    Device left(TranDevice tranDevice);

    Device right(TranDevice tranDevice);

    Device ront(TranDevice tranDevice);

    Device after(TranDevice tranDevice);

    Device voice(TranDevice tranDevice, boolean isOn);

    Device fan(TranDevice tranDevice, boolean isOn);

    Device setTime(TranDevice tranDevice, int day, int hour, int minute);

    Device appointment(TranDevice tranDevice, boolean[] day, int hour, int minute);
}
