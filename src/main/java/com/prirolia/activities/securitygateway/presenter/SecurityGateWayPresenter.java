/*
 * Drives five security gateway screens, each built with one view interface and a fresh
 * SecurityGateWayModelImpl. The matching init method reads the device id from that view. initData
 * then resolves tranDevice from GlobalData.getInfos(). After that, the init method either posts a
 * refresh Runnable to the Handler, requests the linkage list, or gathers the safety devices.
 * Action methods re-resolve tranDevice from the same view when it is still null and forward to the
 * model; callbacks pass results to the view's Send. Only the view given to the constructor is set,
 * so each instance may call only the methods that use that view.
 */
package com.prirolia.activities.securitygateway.presenter;

import android.content.Context;
import android.os.Handler;

import com.prirolia.activities.securitygateway.model.SecurityGateWayModelImpl;
import com.prirolia.activities.securitygateway.model.m.SecurityGateWayModel;
import com.prirolia.activities.securitygateway.view.ISecurityGateWayAddView;
import com.prirolia.activities.securitygateway.view.ISecurityGateWayEditConditionView;
import com.prirolia.activities.securitygateway.view.ISecurityGateWayView;
import com.prirolia.activities.securitygateway.view.ISecurtyGateWayEditLinkageView;
import com.prirolia.activities.securitygateway.view.ISecurtyGateWayLinkageView;
import com.prirolia.global.GlobalData;
import com.prirolia.listener.CallBackListener_Device;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SecurityGateWayPresenter {

    private Context context;
    private ISecurityGateWayView iSecurityGateWayView;
    private SecurityGateWayModel securityGateWayModel;
    /**
     * Each holds one "0"/"1" character cut from the status byte by refreshView.
     */
    private String state_time_syn = "0";
    private String state_organize_defence = "0";
    private String state_organize_defence_mode = "0";
    private String state_weixin = "0";
    private String state_sms = "0";
    private String state_alarm_test = "0";
    private String state_linkage = "0";
    private String state_no = "0";
    private ISecurityGateWayAddView iSecurityGateWayAddView;
    private TranDevice tranDevice;
    private String device_id;
    private ISecurityGateWayEditConditionView iSecurityGateWayEditConditionView;
    private ISecurtyGateWayLinkageView iSecurtyGateWayLinkageView;
    private ArrayList<Device> safeList;
    private ISecurtyGateWayEditLinkageView iSecurtyGateWayEditLinkageView;
    private String sn;
    private StringBuffer state;
    /**
     * Values passed to setState by refreshView for the disarmed and armed states.
     */
    private final int DefenceColse = 0;
    private final int DefenceOpen = 1;
    private int num = 1;
    /**
     * Both are worked out in refreshView_EditLinkage from the condition's serial number and hex
     * code, then passed to setCondition.
     */
    private int type;
    private int operation;
    private String device_name;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so the
     * posted runnables run on that thread.
     */
    private Handler handler = new Handler();
    private TriggerLinkageInfo triggerLinkageInfo;
    private ArrayList<Device> actionList;
    /**
     * Linkage keys 1 to 32 still free, rebuilt on every addLinkage call.
     */
    private ArrayList<Integer> numList;

    public SecurityGateWayPresenter(Context context, ISecurityGateWayView iSecurityGateWayView) {
        this.context = context;
        this.iSecurityGateWayView = iSecurityGateWayView;
        securityGateWayModel = new SecurityGateWayModelImpl();
    }

    public SecurityGateWayPresenter(Context context, ISecurityGateWayEditConditionView iSecurityGateWayEditConditionView) {
        this.context = context;
        this.iSecurityGateWayEditConditionView = iSecurityGateWayEditConditionView;
        securityGateWayModel = new SecurityGateWayModelImpl();
    }

    public SecurityGateWayPresenter(Context context, ISecurtyGateWayLinkageView iSecurtyGateWayLinkageView) {
        this.context = context;
        this.iSecurtyGateWayLinkageView = iSecurtyGateWayLinkageView;
        securityGateWayModel = new SecurityGateWayModelImpl();
    }

    public SecurityGateWayPresenter(Context context, ISecurtyGateWayEditLinkageView iSecurtyGateWayEditLinkageView) {
        this.context = context;
        this.iSecurtyGateWayEditLinkageView = iSecurtyGateWayEditLinkageView;
        securityGateWayModel = new SecurityGateWayModelImpl();
    }

    public SecurityGateWayPresenter(Context context, ISecurityGateWayAddView iSecurityGateWayAddView) {
        this.context = context;
        this.iSecurityGateWayAddView = iSecurityGateWayAddView;
        securityGateWayModel = new SecurityGateWayModelImpl();
    }

    public void init() {
        this.device_id = iSecurityGateWayView.getDeviceId_2();
        initData();
        setTitle();
        // Clears every pending callback of this Handler, so a repeated init leaves only one
        // refresh queued.
        handler.removeCallbacksAndMessages(null);
        handler.post(runnable);
    }

    /**
     * Shows the refreshing state before asking the model. getLinkageList returns nothing, so the
     * list arrives through some other path.
     */
    public void initLinkageList() {
        this.device_id = iSecurtyGateWayLinkageView.getDeviceId_2();
        initData();
        iSecurtyGateWayLinkageView.showRefreshing();
        getLinkageList();
    }

    public void initAddLinkage() {
        this.device_id = iSecurityGateWayAddView.getDeviceId_2();
        initData();
    }

    public void initEditCondition(){
        this.device_id = iSecurityGateWayEditConditionView.getDeviceId_2();
        initData();
        initSafeData();
    }

    public void initEditLinkage(){
        this.device_id = iSecurtyGateWayEditLinkageView.getDeviceId_2();
        triggerLinkageInfo = iSecurtyGateWayEditLinkageView.getTriggerLinkageInfo();
        initData();
        handler.removeCallbacksAndMessages(null);
        handler.post(runnable_EditLinkage);
    }

    /**
     * Does a linear search for the entry whose id equals device_id. With no match, tranDevice
     * keeps its earlier value, which may be null. Any exception is printed and swallowed.
     */
    public void initData() {
        try {
            if (device_id == null) {
                Util.showToast(context, context.getResources().getString(R.string.er0));
            } else {
                // Locks the list object so that the scan does not overlap other code synchronized
                // on the same object.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            // If the matching entry is not a TranDevice, the cast throws. The
                            // catch below absorbs that and leaves tranDevice unchanged.
                            tranDevice = (TranDevice) GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the same list object, so a list already handed out by getSafeList stays current.
     */
    public void initSafeData(){
        if (safeList == null){
            safeList = new ArrayList<>();
        }else {
            safeList.clear();
        }
        synchronized (GlobalData.getInfos()) {
            int length = GlobalData.getInfos().size();
            for (int i = 0 ; i < length ; i++){
                Device device = GlobalData.getInfos().get(i);
                // Keeps only devices whose type is 21, 22 or 26.
                if (device.getType() == 21 || device.getType() == 22 || device.getType() == 26){
                    safeList.add(device);
                }
            }
        }
        iSecurityGateWayEditConditionView.refresh();
    }

    public void getLinkageList() {
        securityGateWayModel.getLinkageList(tranDevice);
    }

    /**
     * Returns the live list, which is null until initSafeData runs.
     */
    public List<Device> getSafeList() {
        return safeList;
    }

    public void setTitle() {
        if (tranDevice != null) {
            iSecurityGateWayView.setTitle(tranDevice.getName());
        }

    }

    public void refreshView() {
        // Characters 4 to 6 of devdata are one byte in hex, turned into a binary string whose
        // characters are read from the left. devdata must be at least 6 long and the binary string
        // at least 7, or substring throws.
        if (tranDevice != null && tranDevice.getDevdata() != null && !"".equals(tranDevice.getDevdata())) {
            // 状态字节的各个位
            state = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(4, 6)));
            state_time_syn = state.substring(0, 1);
            state_organize_defence = state.substring(1, 2);
            state_organize_defence_mode = state.substring(2, 3);
            state_weixin = state.substring(3, 4);
            state_sms = state.substring(4, 5);
            state_alarm_test = state.substring(5, 6);
            state_linkage = state.substring(6, 7);

            // 布防状态
            if (state_organize_defence.equals("1")) {
                iSecurityGateWayView.setState(DefenceOpen);
            } else {
                iSecurityGateWayView.setState(DefenceColse);
            }
        }
    }

    /**
     * Runs only when a TriggerLinkageInfo was supplied. If no device matches the condition's
     * serial number, device_name keeps its previous value.
     */
    public void refreshView_EditLinkage(){
        if (triggerLinkageInfo != null){
            iSecurtyGateWayEditLinkageView.setTitle(triggerLinkageInfo.getName());
            sn = triggerLinkageInfo.getCondition().getSn();
            synchronized (GlobalData.getInfos()) {
                for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                    Device device = GlobalData.getInfos().get(i);
                    if (sn.equals(device.getId())) {
                        device_name = device.getName();
                        break;
                    }
                }
            }
            // Characters 2 to 4 of the hex code become a binary string. A "1" at index 2 gives
            // operation 4 and wins over a "1" at index 1, which gives 3; otherwise the result is
            // 0.
            String st = triggerLinkageInfo.getCondition().getHexcode().substring(2, 4);
            String alertStateTohex = Tool_TypeTranslated.hexString2binaryString(st);
            if (alertStateTohex.substring(2, 3).equals("1")) {
                operation = 4;
            } else if (alertStateTohex.substring(1, 2).equals("1")) {
                operation = 3;
            } else {
                operation = 0;
            }
            // The first six characters of the serial number pick type. For example, "1A5256…"
            // gives 2. An unlisted prefix leaves type at its previous value, 0 at first.
            if ("1A5254".equals(sn.substring(0, 6))) {
                type = 6;
            } else if ("1A5255".equals(sn.substring(0, 6))) {
                type = 4;
            } else if ("1A5256".equals(sn.substring(0, 6))) {
                type = 2;
            } else if ("1A5257".equals(sn.substring(0, 6))) {
                type = 3;
            } else if ("1A5258".equals(sn.substring(0, 6))) {
                type = 1;
            } else if ("1A5259".equals(sn.substring(0, 6))) {
                type = 5;
            } else if ("1A525A".equals(sn.substring(0, 6))) {
                type = 7;
            }
            iSecurtyGateWayEditLinkageView.setCondition(type,device_name,operation);
            // An action whose serial number matches no device is skipped. actionList can then be
            // shorter than getActionlist, and the two lists passed to setAction no longer line up
            // by index.
            if (actionList == null){
                actionList = new ArrayList<>();
            }else {
                actionList.clear();
            }
            for (ActionLinkage actionLinkage : triggerLinkageInfo.getActionlist()){
                synchronized (GlobalData.getInfos()){
                    for (int i = 0 ; i < GlobalData.getInfos().size() ; i++){
                        Device device = GlobalData.getInfos().get(i);
                        if (actionLinkage.getSn().equals(device.getId())){
                            actionList.add(device);
                            break;
                        }
                    }
                }
            }
            iSecurtyGateWayEditLinkageView.setAction(triggerLinkageInfo.getActionlist(),actionList);
        }
    }

    /**
     * 布撤防设置
     */
    public void setDefence(boolean isCheck) {
        // state_organize_defence is set before the model answers. The view itself changes only
        // through the callback's Send or a later refreshView.
        if (tranDevice == null) {
            this.device_id = iSecurityGateWayView.getDeviceId_2();
            initData();
        }
        if (isCheck) {
            state_organize_defence = "1";
        } else {
            state_organize_defence = "0";
        }
        securityGateWayModel.defence(tranDevice, isCheck, new CallBackListener_Device() {
            @Override
            public void CallBack(Device device) {
                iSecurityGateWayView.Send(device);
            }
        });
    }

    /**
     * Picks the smallest key from 1 to 32 not used by datas. For example, used keys 1, 2 and 5
     * leave 3, 4, 6 and so on, so key 3 is sent. When all 32 are taken, nothing is sent.
     */
    public void addLinkage(ArrayList<TriggerLinkageInfo> datas,SafeCondition safeCondition,String name){
        if (tranDevice == null) {
            device_id = iSecurityGateWayAddView.getDeviceId_2();
            initData();
        }
        num = 1;
        if (numList == null){
            numList = new ArrayList<>();
        }else {
            numList.clear();
        }
        for (int i = 1 ; i <= 32 ; i++){
            numList.add(i);
        }
        // 去掉已被占用的联动编号
        for (TriggerLinkageInfo data : datas){
            for (int i = 0 ; i < numList.size() ; i++){
                Integer integer = numList.get(i);
                if (integer == data.getKeycode()){
                    // Removes by index and stops, so a key repeated in datas removes only one
                    // entry. A key outside 1 to 32 removes nothing.
                    numList.remove(i);
                    break;
                }
            }
        }
        if (numList.size() != 0){
            securityGateWayModel.addLinkage(numList.get(0),safeCondition,tranDevice,name);
        }
    }

    public void delLinkage(TriggerLinkageInfo data){
        if (tranDevice == null) {
            device_id = iSecurtyGateWayLinkageView.getDeviceId_2();
            initData();
        }
        // Identifies the linkage to the model by its key code, its condition's serial number and
        // its name.
        securityGateWayModel.delLinkage(data.getKeycode(),tranDevice,data.getCondition().getSn(),data.getName());
    }

    public void modifyLinkageCondition(int key,SafeCondition safeCondition,String name){
        if (tranDevice == null) {
            device_id = iSecurityGateWayEditConditionView.getDeviceId_2();
            initData();
        }
        securityGateWayModel.setLinkageCondition(key, safeCondition, tranDevice, name);
    }

    /**
     * Needs no tranDevice; it passes the gateway serial number and both lists straight to the
     * model.
     */
    public void setLinkageName(String gatewaysn, ArrayList<SafeCondition>devicelist, ArrayList<TriggerLinkageInfo>triggerlist){
        securityGateWayModel.setLinkageName(gatewaysn,devicelist,triggerlist);
    }

    public void delSafeDevice(String safedevicesn, int subtype){
        if (tranDevice == null) {
            device_id = iSecurityGateWayEditConditionView.getDeviceId_2();
            initData();
        }
        securityGateWayModel.delSafeDevice(tranDevice, safedevicesn, subtype, new CallBackListener_Device() {
            @Override
            public void CallBack(Device device) {
                iSecurityGateWayEditConditionView.Send(device);
            }
        });
    }

    /**
     * Overwrites tranDevice's devdata with a fixed hex string, which a later refreshView would
     * read, then sends it as a CMD08_ControlDevice. tranDevice must already be resolved.
     */
    public void addddd(){
        tranDevice.setDevdata("A4011A525400000001000066");
        PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(tranDevice));
    }

    /**
     * Posted by init so that refreshView runs on the Handler's thread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshView();
        }
    };

    /**
     * Posted by initEditLinkage after tranDevice and triggerLinkageInfo are set.
     */
    Runnable runnable_EditLinkage = new Runnable() {
        @Override
        public void run() {
            refreshView_EditLinkage();
        }
    };
}
