/*
 * Connects an air detector view to a new AirDetectorModel. It registers itself as the model's
 * listener, relays each model callback to the same-named view method, and forwards read and clock
 * requests to the model.
 */
package com.prirolia.activities.airdetector.presenter;

import android.content.Context;

import com.prirolia.activities.airdetector.model.AirDetectorModel;
import com.prirolia.activities.airdetector.model.m.IAirDetectorModel;
import com.prirolia.activities.airdetector.view.IAirDetectorView;
import com.prirolia.protocol.object.device.TranDevice;

public class AirDetectorPresenter implements AirDetectorModel.IAirDetectorDataListener {

    private final IAirDetectorModel iAirDetectorModel;
    private final IAirDetectorView iAirDetectorView;
    private final Context context;

    /**
     * The model is created here, so each presenter owns its own lookup and polling state.
     */
    public AirDetectorPresenter(Context context, IAirDetectorView iAirDetectorView) {
        this.context = context;
        this.iAirDetectorView = iAirDetectorView;
        iAirDetectorModel = new AirDetectorModel();
    }

    /**
     * Must come before readArgs or setClock, since those act on the device this lookup finds.
     */
    public void setDiviceId(String device_id) {
        iAirDetectorModel.setDiviceId(context, device_id, this);
    }

    @Override
    public void device_id_null() {
        iAirDetectorView.device_id_null();
    }

    @Override
    public void device_null() {
        iAirDetectorView.device_null();
    }

    @Override
    public void getDevice(TranDevice tranDevice) {
        iAirDetectorView.getDevice(tranDevice);
    }

    @Override
    public void childType(int childType) {
        iAirDetectorView.childType(childType);
    }

    @Override
    public void tempe(int tempe) {
        iAirDetectorView.tempe(tempe);
    }

    @Override
    public void humidity(int humidity) {
        iAirDetectorView.humidity(humidity);
    }

    @Override
    public void pm(int pm) {
        iAirDetectorView.pm(pm);
    }

    @Override
    public void formaldehyde(int formaldehyde) {
        iAirDetectorView.formaldehyde(formaldehyde);
    }

    @Override
    public void voc(int voc) {
        iAirDetectorView.voc(voc);
    }

    @Override
    public void send(TranDevice tranDevice) {
        // The model's send callback maps to sendDevice on the view, carrying the device with its
        // rewritten command data.
        iAirDetectorView.sendDevice(tranDevice);
    }

    @Override
    public void co2(int co2) {
        iAirDetectorView.co2(co2);
    }

    @Override
    public void onDataCompleted() {
        iAirDetectorView.onDataCompleted();
    }

    public void readArgs() {
        iAirDetectorModel.readArgs();
    }

    /**
     * Passes the values through unchanged; clamping and hex encoding happen in the model.
     */
    public void setClock(int year, int month, int day, int weekday, int hour, int minute, int second) {
        iAirDetectorModel.setClock(year, month, day, weekday, hour, minute, second);
    }

}
