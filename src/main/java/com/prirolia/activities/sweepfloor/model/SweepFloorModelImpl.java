/*
 * Builds the floor sweeper's command payloads by writing a hex command string into a device
 * object's devdata. Plain commands use a fixed one-byte code, and voice and fan add an on or off
 * byte. The time and schedule commands pack a weekday or a weekday mask with an hour and a minute,
 * each clamped into range and written as two hex digits. Every method changes the device passed in
 * and returns that same object for sending.
 */
package com.prirolia.activities.sweepfloor.model;

import com.prirolia.activities.sweepfloor.model.m.SweepFloorModel;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;

public class SweepFloorModelImpl implements SweepFloorModel {
    /**
     * Overwrites devdata on the argument itself rather than on a copy, so any status string held
     * there is replaced by the two-character code.
     */
    @Override
    public Device readStatus(TranDevice tranDevice) {
        tranDevice.setDevdata("80");
        return tranDevice;
    }

    @Override
    public Device power(TranDevice tranDevice) {
        tranDevice.setDevdata("81");
        return tranDevice;
    }

    @Override
    public Device autoClean(TranDevice tranDevice) {
        tranDevice.setDevdata("82");
        return tranDevice;
    }

    @Override
    public Device partClean(TranDevice tranDevice) {
        tranDevice.setDevdata("83");
        return tranDevice;
    }

    @Override
    public Device edgeClean(TranDevice tranDevice) {
        tranDevice.setDevdata("84");
        return tranDevice;
    }

    @Override
    public Device recharge(TranDevice tranDevice) {
        tranDevice.setDevdata("85");
        return tranDevice;
    }

    @Override
    public Device left(TranDevice tranDevice) {
        tranDevice.setDevdata("86");
        return tranDevice;
    }

    @Override
    public Device right(TranDevice tranDevice) {
        tranDevice.setDevdata("87");
        return tranDevice;
    }

    @Override
    public Device ront(TranDevice tranDevice) {
        tranDevice.setDevdata("88");
        return tranDevice;
    }

    @Override
    public Device after(TranDevice tranDevice) {
        tranDevice.setDevdata("89");
        return tranDevice;
    }

    @Override
    public Device voice(TranDevice tranDevice,boolean isOn) {
        // The trailing byte carries the switch value, 01 for on and 00 for off, giving 8A01 or
        // 8A00.
        if(isOn){
            tranDevice.setDevdata("8A01");
        }else{
            tranDevice.setDevdata("8A00");
        }

        return tranDevice;
    }

    @Override
    public Device fan(TranDevice tranDevice,boolean isOn) {
        if(isOn){
            tranDevice.setDevdata("8B01");
        }else{
            tranDevice.setDevdata("8B00");
        }
        return tranDevice;
    }

    @Override
    public Device setTime(TranDevice tranDevice, int day, int hour, int minute) {

        StringBuffer stringBuffer=new StringBuffer("8C");
        // The day is one digit after a leading zero so that it fills a byte; values above 6 clamp
        // to 6 and values below 0 clamp to 0, as the Saturday and Sunday notes mark.
        stringBuffer.append("0");
        if(day>6){
            stringBuffer.append("6");//周六
        }else if(day<0){
            stringBuffer.append("0");//周日
        }else{
            stringBuffer.append(String.valueOf(day));
        }
        // Hours clamp to 23 (hex 17) or to 0; in range, values from 16 up already give two hex
        // digits and smaller ones get a leading zero, so 9 gives 09 and 20 gives 14.
        if(hour>23){
            stringBuffer.append("17");
        }else if(hour<0){
            stringBuffer.append("00");
        }else{
            if(hour>=16){
                stringBuffer.append(String.valueOf(Integer.toHexString(hour)));
            }else{
                stringBuffer.append("0");
                stringBuffer.append(String.valueOf(Integer.toHexString(hour)));
            }
        }

        // Minutes follow the same scheme with 59 (hex 3B) as the top; for example day 3, hour 9,
        // minute 45 yields 8C03092d, since toHexString writes lowercase digits.
        if(minute>59){
            stringBuffer.append("3B");
        }else if(minute<0){
            stringBuffer.append("00");
        }else{
            if(minute>=16){
                stringBuffer.append(String.valueOf(Integer.toHexString(minute)));
            }else{
                stringBuffer.append("0");
                stringBuffer.append(String.valueOf(Integer.toHexString(minute)));
            }
        }
        tranDevice.setDevdata(stringBuffer.toString());
        return tranDevice;
    }

    @Override
    public Device appointment(TranDevice tranDevice, boolean[] day, int hour, int minute) {
        // A missing mask, or one without exactly seven entries, is replaced by all false, so the
        // indexing below stays in bounds.
        if(day==null||day.length!=7){
            day=new boolean[]{false,false,false,false,false,false,false};
        }
        StringBuffer stringday=new StringBuffer("");
        // Builds an eight-character bit string with day[0] first and a reserved zero last; with
        // only day[0] and day[6] set it is 10000010 before hex conversion.
        stringday.append(day[0]?"1":"0");
        stringday.append(day[1]?"1":"0");
        stringday.append(day[2]?"1":"0");
        stringday.append(day[3]?"1":"0");
        stringday.append(day[4]?"1":"0");
        stringday.append(day[5]?"1":"0");
        stringday.append(day[6]?"1":"0");
        stringday.append("0");//预留
        StringBuffer stringBuffer=new StringBuffer("8D");
        stringBuffer.append(Tool_TypeTranslated.binaryString2hexString(stringday.toString()));
        // Hour and minute are clamped and padded exactly as in setTime.
        if(hour>23){
            stringBuffer.append("17");
        }else if(hour<0){
            stringBuffer.append("00");
        }else {
            if(hour>=16){
                stringBuffer.append(String.valueOf(Integer.toHexString(hour)));
            }else{
                stringBuffer.append("0");
                stringBuffer.append(String.valueOf(Integer.toHexString(hour)));
            }
        }

        if(minute>59){
            stringBuffer.append("3B");
        }else if(minute<0){
            stringBuffer.append("00");
        }else {
            if(minute>=16){
                stringBuffer.append(String.valueOf(Integer.toHexString(minute)));
            }else{
                stringBuffer.append("0");
                stringBuffer.append(String.valueOf(Integer.toHexString(minute)));
            }
        }


        tranDevice.setDevdata(stringBuffer.toString());
        return  tranDevice;
    }
}
