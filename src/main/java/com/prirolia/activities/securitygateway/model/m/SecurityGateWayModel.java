/*
 * Declares the security gateway operations that take a TranDevice. Some return a Device directly.
 * defence and delSafeDevice instead report their result to a CallBackListener_Device. The linkage
 * operations return nothing.
 */
package com.prirolia.activities.securitygateway.model.m;

import com.prirolia.listener.CallBackListener_Device;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;

/**
 * SecurityGateWayPresenter creates SecurityGateWayModelImpl and reaches it only through this type,
 * calling defence, delSafeDevice and the five linkage methods.
 */
public interface SecurityGateWayModel {


    //读取设备状态
    public Device readStatus(TranDevice infos);

    //设定时间
    public Device synTime(TranDevice device);

    // 布防撤防设定
    public void defence(TranDevice device, boolean b,CallBackListener_Device cDevice);

    //读取安防设备列表
    public Device loadDevice(TranDevice device);

    //配置安防设备
    public Device configSafeDevice(TranDevice device);

    //添加安防设备
    public Device addDevice(TranDevice device);

    //删除安防设备
    public void delSafeDevice(TranDevice device,String sn, int subtype, CallBackListener_Device cDevice);

    //读取安防设备状态
    public Device getAlarmInfo(TranDevice device);

    //设定安防设备联动
    public Device setDeviceLinkage(TranDevice device);

    //获取联动列表
    public void getLinkageList(TranDevice device);

    //添加联动条件
    public void addLinkage(int key,SafeCondition condition,TranDevice device, String devicename);

    //命名联动
    public void setLinkageName(String gatewaysn, ArrayList<SafeCondition>devicelist, ArrayList<TriggerLinkageInfo>triggerlist);

    //删除联动条件
    public void delLinkage(int key, TranDevice device, String devicesn, String devicename);

    //修改联动条件
    public void setLinkageCondition(int key,SafeCondition condition,TranDevice device, String devicename);
}
