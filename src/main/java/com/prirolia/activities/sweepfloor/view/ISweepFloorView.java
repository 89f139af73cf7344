package com.prirolia.activities.sweepfloor.view;

import android.view.View;

import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * The sweeper screen as SweepFloorPresenter drives it.
 */
public interface ISweepFloorView {

    String getDeviceId_2();

    void setTitle(String title);

    /**
     * 0 offline, 1 standby, 2 cleaning, 3 spot cleaning, 4 edge cleaning, 5 going to recharge,
     * 6 remote control, 7 sleeping, 8 fault, 9 setting the clock, 10 charging.
     */
    void setState(int state);

    /**
     * The running operation: 0 auto clean, 1 spot clean, 2 edge clean, 3 recharge, 4 none of
     * these, -1 idle.
     */
    void setOperation(int operation);

    void showDebuggingState();

    void showErrorState(List<View> views);

    void setElectricity(int electricity);

    void setVoice(boolean isVoice);

    void setFan(boolean isFan);

    void Send(Device device);
}
