package com.prirolia.activities.apconfig.view;

/**
 * What the setup presenter shows: the router it configures, the room the device joins and the
 * four steps (find the hotspot, connect, send, bind), each 0 = running, 1 = done, or a failure
 * at step 0..3.
 */
public interface IAPConfigView {

    String getWifiName();

    String getWifiPasswrod();

    String getRoomId();

    String getRoomName();

    void startRippleAnimation();

    void stopRippleAnimation();

    void Find(int type);

    void Connect(int type);

    void Send(int type);

    void Result(int type);

    void Fail(int type);
}
