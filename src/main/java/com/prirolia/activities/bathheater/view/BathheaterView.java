/*
 * Contract between the bath heater screen and its presenter. The presenter reads the device id it
 * works on and pushes the title, temperatures, an overheat flag, the states of two warm stages,
 * ventilation, blow and light, and a recovery tip. It hands back a Device to be sent.
 */
package com.prirolia.activities.bathheater.view;

import com.prirolia.protocol.object.device.Device;

/**
 * What BathheaterPresenter shows and sends through the bath heater screen.
 */
public interface BathheaterView {

    String getDevice_id();

    void setTitle(String title);

    void setTemp(String temp);

    void setDeviceTemp(String temp);

    void isOverheated(boolean isOverheated);

    void setNoTemp();

    void setWarmOne(boolean isWarm);

    void setWarmTwo(boolean isWarm);

    void setVentilation(boolean isVentilation);

    void setBlow(boolean isBlow);

    void setLight(boolean isLight);

    void setTipRecoverySuccess();

    void sendCMD(Device device);
}
