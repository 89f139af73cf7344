/*
 * Links the sweeper screen to its device record and to the command builder. initData must run
 * first: it finds the device in the shared GlobalData list by the id the view supplies, and
 * refreshView and the command methods return early while no device is found. refreshView decodes
 * the device's hex status string into view calls for state, operation, errors, battery, voice and
 * fan. It also keeps the voice and fan flags that the toggle commands later send. Each command
 * asks the model to write its code into that same device object, then hands the object to the view
 * to send.
 */
package com.prirolia.activities.sweepfloor.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.sweepfloor.model.SweepFloorModelImpl;
import com.prirolia.activities.sweepfloor.model.m.SweepFloorModel;
import com.prirolia.activities.sweepfloor.view.ISweepFloorView;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SweepFloorPresenter {
    private Context context;
    private ISweepFloorView iSweepFloorView;
    private SweepFloorModel iSweepFloorModel;
    private String device_id;
    /**
     * This is the object held in GlobalData, not a copy; command methods overwrite its devdata, so
     * refreshView stops at the length check until a status of at least 16 characters is stored
     * again.
     */
    private TranDevice tranDevice;
    /**
     * Raised when a status reports mode 7 and cleared only when a later status shows all error
     * bits zero; at that point the view is told to show the debugging state.
     */
    private boolean isIntoErrorMode;
    private String[] types;
    private String[] typesDes;
    private List<View> views;


    public SweepFloorPresenter(Context context, ISweepFloorView iSweepFloorView) {
        this.context=context;
        this.iSweepFloorView=iSweepFloorView;
        iSweepFloorModel=new SweepFloorModelImpl();
    }


    public void init() {

    }

    public void initData() {
        device_id = iSweepFloorView.getDeviceId_2();
        try {
            if (device_id != null) {
                // The scan holds the list's monitor; if no id matches, tranDevice keeps its
                // previous value, which may be null.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            tranDevice = (TranDevice) GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                // With no id there is nothing to look up, so the connection is re-initialised and
                // an error toast is shown.
                PublicCmdHelper.getInstance().initConnected();
                Util.showToast(context, context.getResources().getString(R.string.er0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, a type of 0 skips the work-mode switch; the error-clear check and the battery,
     * voice and fan updates still run.
     */
    public void refreshView(int type){
        if(tranDevice==null){
            return;
        }
        iSweepFloorView.setTitle(tranDevice.getName());

        // Status hex: chars 8-10 work mode, 10-12 error bits, 12-14 voice/fan bits, 14-16 battery
        StringBuffer state=new StringBuffer(tranDevice.getDevdata());
        // At least 16 characters are needed because the reads below go up to index 16; shorter
        // data, such as a two-character command code, leaves everything but the title unchanged.
        if(state==null||"".equals(state)||state.length()<16){
            return;
        }else {
            if(tranDevice.isOnline()){
                if(type!=0){
                    // The work-mode byte is read as hex, so 07 gives 7; any value outside 1 to 9
                    // falls to default and is shown as standby with no operation.
                    switch (Integer.parseInt(state.substring(8, 10), 16)) {
                        case 1: {
                            iSweepFloorView.setState(2);
                            iSweepFloorView.setOperation(0);
                            System.out.println("扫地模式");
                            break;
                        }
                        case 2: {
                            iSweepFloorView.setState(3);
                            iSweepFloorView.setOperation(1);
                            System.out.println("定点清扫");
                            break;
                        }
                        case 3: {
                            iSweepFloorView.setState(6);
                            iSweepFloorView.setOperation(4);
                            System.out.println("遥控模式");
                            break;
                        }
                        case 4: {
                            iSweepFloorView.setState(5);
                            iSweepFloorView.setOperation(3);
                            System.out.println("自动回充模式");
                            break;
                        }
                        case 5: {
                            iSweepFloorView.setState(10);
                            iSweepFloorView.setOperation(4);
                            System.out.println("充电模式");
                            break;
                        }
                        case 6: {
                            iSweepFloorView.setState(7);
                            iSweepFloorView.setOperation(4);
                            System.out.println("睡眠模式");
                            break;
                        }
                        case 7: {
                            iSweepFloorView.setState(8);
                            iSweepFloorView.setOperation(4);
                            System.out.println("出错模式");

                            // The error byte is expanded to bits and each set bit becomes an error
                            // row; the flag is raised so that later statuses are checked for the
                            // errors clearing.
                            String errorInfo=Tool_TypeTranslated.hexString2binaryString(state.substring(10, 12));
                            setIsIntoErrorMode(true);


                            char[] errorArray=errorInfo.toCharArray();
                            obtainErrorData(errorArray);
                            break;
                        }
                        case 8: {
                            iSweepFloorView.setState(9);
                            iSweepFloorView.setOperation(4);
                            System.out.println("设置时间模式");
                            break;
                        }
                        case 9: {
                            iSweepFloorView.setState(4);
                            iSweepFloorView.setOperation(2);
                            System.out.println("沿墙模式");
                            break;
                        }
                        default: {
                            iSweepFloorView.setState(1);
                            iSweepFloorView.setOperation(-1);
                            System.out.println("待机模式");
                            break;
                        }
                    }
                }
                // Runs on every online refresh, including type 0, so a cleared error is noticed
                // even when the mode switch is skipped.
                if(getIsIntoErrorMode()){
                    String errorInfo=Tool_TypeTranslated.hexString2binaryString(state.substring(10, 12));
                    if("00000000".equals(errorInfo)){
                        setIsIntoErrorMode(false);
                        iSweepFloorView.showDebuggingState();
                    }
                }
            }else {
                iSweepFloorView.setState(0);
                iSweepFloorView.setOperation(-1);
            }
            // In the flag byte, the first character of its bit string is voice and the second is
            // fan; the last byte is the electricity value parsed from hex, so 64 gives 100.
            String stateParameter_power=Tool_TypeTranslated.hexString2binaryString(state.substring(12,14));
            iSweepFloorView.setElectricity(Integer.parseInt(state.substring(14,16), 16));
            // setSweepVoice and setSweepFan later pass these stored flags unchanged, so those
            // commands send whatever the last status or setter left here.
            isVoice=stateParameter_power.substring(0,1).equals("1")?true:false;
            isFan=stateParameter_power.substring(1,2).equals("1")?true:false;
            iSweepFloorView.setVoice(isVoice);
            iSweepFloorView.setFan(isFan);
        }

    }

    public void setIsIntoErrorMode(boolean isIntoErrorMode){
        this.isIntoErrorMode=isIntoErrorMode;
    }

    public boolean getIsIntoErrorMode(){
        return isIntoErrorMode;
    }

    /**
     * Bit i of the error byte picks entry i from both string arrays, so each array needs an entry
     * for every bit index used; bits 5, 6 and 7 never produce a row. The arrays load once, while
     * the view list is cleared and refilled on each call, so the view gets only the current
     * errors.
     */
    private void obtainErrorData(char[] errorArray){
        if(types==null){
            types=context.getResources().getStringArray(R.array.error_mode_type);
        }
        if(typesDes==null){
            typesDes=context.getResources().getStringArray(R.array.error_mode_type_des);
        }
        if(views==null){
            views=new ArrayList<>();
        }else {
            views.clear();
        }
        for(int i=0;i<errorArray.length;i++){
            if('1'==errorArray[i]){
                if(i!=7&&i!=6&&i!=5){
                    View view= LayoutInflater.from(context).inflate(R.layout.view_sweepfloor_error_state,null);
                    ((TextView)view.findViewById(R.id.tv_title)).setText(types[i]);
                    ((TextView)view.findViewById(R.id.tv_content)).setText(typesDes[i]);
                    views.add(view);
                }

            }
        }
        iSweepFloorView.showErrorState(views);
    }


    public void setPower(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.power(tranDevice));
    }

    public void setAutoClean(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.autoClean(tranDevice));
    }

    public void setPartClean(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.partClean(tranDevice));
    }

    public void setEdgeClean(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.edgeClean(tranDevice));
    }

    public void setRechargeClean(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.recharge(tranDevice));
    }

    public void setLeft(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.left(tranDevice));
    }

    public void setRight(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.right(tranDevice));
    }

    public void setRont(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.ront(tranDevice));
    }

    public void setAfter(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.after(tranDevice));
    }

    public void setSweepFan(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.fan(tranDevice,isFan));
    }

    public void setSweepVoice(){
        if(tranDevice==null) return;
        iSweepFloorView.Send(iSweepFloorModel.voice(tranDevice,isVoice));
    }

    public void setTime(){
        Date date=new Date(System.currentTimeMillis());
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);

        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting one gives the 0 to 6
        // that the time command expects.
        int week=calendar.get(Calendar.DAY_OF_WEEK)-1;
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minutes=calendar.get(Calendar.MINUTE);

        if(tranDevice==null){
            return;
        }
        iSweepFloorView.Send(iSweepFloorModel.setTime(tranDevice, week, hour, minutes));
        // The success toast depends only on the device being marked online, not on any reply to
        // the command.
        if(tranDevice.isOnline()){
            Util.showToast(context, context.getResources().getString(R.string.time_calibration_successful));
        }

    }

    Timer timer;
    /**
     * Each run writes the status-read code 80 into tranDevice and sends it through the view.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            iSweepFloorView.Send(iSweepFloorModel.readStatus(tranDevice));
        };
    };

    /**
     * Cancels and drops both the timer and the task; a cancelled TimerTask cannot be scheduled
     * again, so a new presenter is needed after this.
     */
    public void onDestroy(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(task!=null){
            task.cancel();
            task=null;
        }
    }

    boolean isFan=false;
    public boolean isFan() {
        return isFan;
    }

    public void setFan(boolean fan) {
        isFan = fan;
    }

    boolean isVoice=false;
    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }
}
