/*
 * Relays between a floor-heating screen and its data model. Calls from the view, such as setSwitch
 * or setIndoorSetTemp, are passed one-to-one to the IFloorHeatModel, and the model's listener
 * callbacks are passed one-to-one to IFloorHeatView. The presenter builds its own FloorHeatModel
 * and hands itself to that model as the listener only inside setDiviceId. Because of that,
 * setDiviceId has to run before any model callback can reach the view. Nothing is kept beyond the
 * three references set in the constructor, and no value is converted or checked in either
 * direction.
 */
package com.prirolia.activities.floorheat.presenter;

import android.content.Context;

import com.prirolia.activities.floorheat.model.FloorHeatModel;
import com.prirolia.activities.floorheat.model.m.IFloorHeatModel;
import com.prirolia.activities.floorheat.view.IFloorHeatView;
import com.prirolia.protocol.object.device.TranDevice;

public class FloorHeatPresenter implements FloorHeatModel.IFloorHeatDataListener {

    private final IFloorHeatView iFloorHeatView;
    /**
     * Declared as the interface but always created in the constructor as a FloorHeatModel, so
     * callers cannot supply a different model.
     */
    private final IFloorHeatModel iFloorHeatModel;
    /**
     * Used only to hand to the model in setDiviceId; the presenter needs it for nothing else.
     */
    private final Context context;

    public FloorHeatPresenter(Context context, IFloorHeatView iFloorHeatView) {
        this.context=context;
        this.iFloorHeatView = iFloorHeatView;
        this.iFloorHeatModel = new FloorHeatModel();
    }

    /**
     * This is the only place the presenter registers itself with the model, together with the
     * context and the id exactly as received.
     */
    public void setDiviceId(String device_id) {
        iFloorHeatModel.setDiviceId(context,device_id, this);
    }


    @Override
    public void childType(int childType) {
        iFloorHeatView.childType(childType);
    }

    @Override
    public void _switch(boolean isOpen) {
        iFloorHeatView._switch(isOpen);
    }

    @Override
    public void _lock(boolean isOpen) {
        iFloorHeatView._lock(isOpen);
    }

    /**
     * 地暖控制器主控板开关
     *
     * @param isOpen
     */
    @Override
    public void _heater_switch(boolean isOpen) {
        iFloorHeatView._heater_switch(isOpen);
    }

    /**
     * 防冻开关
     *
     * @param isOpen
     */
    @Override
    public void _antifreeze_switch(boolean isOpen) {
        iFloorHeatView._antifreeze_switch(isOpen);
    }

    /**
     * 超上下温报警开关
     *
     * @param isOpen
     */
    @Override
    public void _overtemperature_alarm_switch(boolean isOpen) {
        iFloorHeatView._overtemperature_alarm_switch(isOpen);
    }

    /**
     * 温度设定下限值
     *
     * @param temp
     */
    @Override
    public void tempSetLowerRangeValue(int temp) {
        iFloorHeatView.tempSetLowerRangeValue(temp);
    }

    /**
     * 表面温度学习上限值
     *
     * @param temp
     */
    @Override
    public void surfaceTempSetUpperRangeValue(int temp) {
        iFloorHeatView.surfaceTempSetUpperRangeValue(temp);
    }

    /**
     * 启停温度
     *
     * @param temp
     */
    @Override
    public void startAndStopTemp(int temp) {
        iFloorHeatView.startAndStopTemp(temp);
    }

    /**
     * 继电器开关时间
     *
     * @param temp
     */
    @Override
    public void relayOpenCloseTime(int temp) {
        iFloorHeatView.relayOpenCloseTime(temp);
    }

    /**
     * 室内保护温度值
     *
     * @param temp
     */
    @Override
    public void tempSafeguard(int temp) {
        iFloorHeatView.tempSafeguard(temp);
    }

    /**
     * 室内温度偏差值
     *
     * @param temp
     */
    @Override
    public void tempDeviation(int temp) {
        iFloorHeatView.tempDeviation(temp);
    }

    /**
     * 风速调节范围
     *
     * @param range
     */
    @Override
    public void gearSetRange(int range) {
        iFloorHeatView.gearSetRange(range);
    }

    /**
     * 室内设定温度
     *
     * @param temp
     */
    @Override
    public void indoorSetTemp(int temp) {
        iFloorHeatView.indoorSetTemp(temp);
    }

    /**
     * 室内温度
     *
     * @param temp
     */
    @Override
    public void indoorTemp(int temp) {
        iFloorHeatView.indoorTemp(temp);
    }

    /**
     * 表面设定温度
     *
     * @param temp
     */
    @Override
    public void surfaceSetTemp(int temp) {
        iFloorHeatView.surfaceSetTemp(temp);
    }

    /**
     * 地表温度
     *
     * @param temp
     */
    @Override
    public void surfaceTemp(int temp) {
        iFloorHeatView.surfaceTemp(temp);
    }

    /**
     * 当前的模式 的风速
     *
     * @param gear
     */
    @Override
    public void currentGear(int gear) {
        iFloorHeatView.currentGear(gear);
    }


    @Override
    public void currentWorkMode(int iFloorHeatMode) {
        iFloorHeatView.currentWorkMode(iFloorHeatMode);
    }


    @Override
    public void device_name(String name) {
        iFloorHeatView.device_name(name);
    }

    /**
     * Both null-device callbacks are passed through with no handling here, so the view alone
     * decides how to react to a missing id or device.
     */
    @Override
    public void device_id_null() {
        iFloorHeatView.device_id_null();
    }

    @Override
    public void device_null() {
        iFloorHeatView.device_null();
    }

    @Override
    public void send(TranDevice tranDevice) {
        // The model's send callback changes name on the way through: the view receives the same
        // TranDevice through sendDevice.
        iFloorHeatView.sendDevice(tranDevice);
    }

    @Override
    public void onDataCompleted() {
        iFloorHeatView.onDataCompleted();
    }

    @Override
    public void device_isonline(boolean is) {
        iFloorHeatView.device_isonline(is);
    }







    /**
     * Returns nothing, so any parameter values the view needs have to arrive later through the
     * listener callbacks above.
     */
    public void readArgs() {
        iFloorHeatModel.readArgs();
    }

    /**
     * This setter and the ones below only forward to the model. Any range or state check has to
     * live in the model or the view, because none is done here.
     */
    public void setSwitch(boolean isOpen) {
        iFloorHeatModel.setSwitch(isOpen);
    }

    public void setLock(boolean isOpen) {
        iFloorHeatModel.setLock(isOpen);
    }



    public void setWorkMode(int iFloorHeatMode) {
        iFloorHeatModel.setWorkMode(iFloorHeatMode);
    }



    public void setTempSetLowerRangeValue(int temp) {
        iFloorHeatModel.setTempSetLowerRangeValue(temp);
    }




    public void setSurfaceTempSetUpperRangeValue(int temp) {
        iFloorHeatModel.setSurfaceTempSetUpperRangeValue(temp);
    }



    public void setStartAndStopTemp(int temp) {
        iFloorHeatModel.setStartAndStopTemp(temp);
    }

    public void setRelayOpenCloseTime(int second) {
        iFloorHeatModel.setRelayOpenCloseTime(second);
    }


    public void setTempSafeguard(int temp) {
        iFloorHeatModel.setTempSafeguard(temp);
    }

    public void setTempDeviation(int temp) {
        iFloorHeatModel.setTempDeviation(temp);
    }

    public void setGearSetRange(int gear) {
        iFloorHeatModel.setGearSetRange(gear);
    }

    public void setIndoorSetTemp(int temp) {
        iFloorHeatModel.setIndoorSetTemp(temp);
    }

    public void setSurfaceSetTemp(int temp) {
        iFloorHeatModel.setSurfaceSetTemp(temp);
    }

    public void setCurrentGear(int t) {
        iFloorHeatModel.setCurrentGear(t);

    }

    public void setAntifreezeSwitch(boolean isOpen) {
        iFloorHeatModel.setAntifreezeSwitch(isOpen);

    }

    public void setRecovery(boolean is) {
        iFloorHeatModel.setRecovery(is);
    }

}
