/*
 * Builds device data strings and gateway linkage commands for a security gateway. delSafeDevice
 * and defence each start a new background thread. That thread computes a new devdata string,
 * stores it on the device and reports it through the callback on the same thread. The linkage
 * methods fill a CMD7A_QueryLinkageInformation with an act such as "list", "add_trigger",
 * "del_trigger", "edit" or "edit_trigger" and send it through the PublicCmdHelper singleton.
 * Several interface methods just return null.
 */
package com.prirolia.activities.securitygateway.model;

import com.prirolia.activities.securitygateway.model.m.SecurityGateWayModel;
import com.prirolia.listener.CallBackListener_Device;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD7A_QueryLinkageInformation;
import com.prirolia.protocol.object.Condition;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;

import java.util.ArrayList;

public class SecurityGateWayModelImpl implements SecurityGateWayModel {

    private StringBuffer state;
    private String subtype_h;
    private String subtype_l;
    /**
     * Each delSafeDevice or defence call overwrites this field, so it refers only to the most
     * recently started worker.
     */
    private Thread thread;
    private StringBuffer binaryState;
    private StringBuffer newState;

    @Override
    public Device readStatus(TranDevice device) {
        return null;
    }

    @Override
    public Device addDevice(TranDevice device) {
        return null;
    }

    @Override
    public void delSafeDevice(final TranDevice device, final String safedevicesn, final int subtype,
                              final CallBackListener_Device callBackListener) {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The result is "A1", then the serial, then two zero-padded fields taken from
                // subtype. Suppose subtype is 0x25 and the helper yields "00100101". The first
                // nibble "0010" becomes "02" and the second nibble "0101" becomes "05", and the
                // second nibble is appended first, giving "0502".
                StringBuffer state = new StringBuffer("A1");
                state.append(safedevicesn);
                String hexString = Integer.toHexString(subtype);
                String hex2binary = Tool_TypeTranslated.hexString2binaryString(hexString);
                // A null from the helper appends "0000" instead. Otherwise the substrings need at
                // least 8 characters.
                if (hex2binary == null) {
                    state.append("0000");
                } else {
                    String subtype_l = hex2binary.substring(0, 4);
                    String subtype_h = hex2binary.substring(4, 8);
                    // Integer.parseInt reads the bit string as a decimal number, for example
                    // "0101" becomes 101, before BinaryToDecimal converts it. %02d then pads the
                    // result to two digits.
                    state.append(String.format("%02d", Tool_TypeTranslated.BinaryToDecimal(Integer.parseInt(subtype_h))));
                    state.append(String.format("%02d", Tool_TypeTranslated.BinaryToDecimal(Integer.parseInt(subtype_l))));
                }
                device.setDevdata(state.toString());
                // The callback runs on the worker thread, not the UI thread.
                callBackListener.CallBack(device);
            }
        });
        thread.start();
    }

    @Override
    public void defence(final TranDevice device, final boolean is, final CallBackListener_Device callBackListener) {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Fall back to default data when fewer than 6 characters are present
                if (device.getDevdata().length() < 6) {
                    device.setDevdata("0001FD");
                }
                // Characters 4 and 5 of devdata hold one hex byte; the fallback "0001FD" yields
                // "FD".
                StringBuffer state = new StringBuffer(device.getDevdata().substring(4, 6));
                StringBuffer binaryState = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(state.toString()));
                // Index 1 of the bit string is set from the flag. If "FD" gives "11111101", a
                // false flag makes it "10111101", which converts to "BD", so devdata becomes "A2"
                // + id + "BD".
                binaryState.replace(1, 2, is ? "1" : "0");
                String binaryString2hexString = binaryState.toString();
                StringBuffer newState = new StringBuffer(Tool_TypeTranslated.binaryString2hexString(binaryString2hexString));
                device.setDevdata("A2" + device.getId() + newState.toString());
                callBackListener.CallBack(device);
            }
        });
        thread.start();
    }

    @Override
    public Device configSafeDevice(TranDevice device) {
        return null;
    }

    @Override
    public Device loadDevice(TranDevice device) {
        return null;
    }

    @Override
    public Device setDeviceLinkage(TranDevice device) {
        return null;
    }

    @Override
    public Device synTime(TranDevice device) {
        return null;
    }

    @Override
    public Device getAlarmInfo(TranDevice device) {
        return null;
    }

    @Override
    public void getLinkageList(TranDevice device) {
        // A null device sends nothing and reports nothing.
        if (device != null)
            PublicCmdHelper.getInstance().sendCmd(new CMD7A_QueryLinkageInformation("list", device.getId(), null, null));
    }

    @Override
    public void addLinkage(int keyCode, SafeCondition safeCondition, TranDevice device, String linkagename) {
        // A keyCode above 32 is only printed to stderr and no command is sent; zero and negative
        // values pass this check.
        if (keyCode > 32) {
            System.err.println("错误keyCode:" + keyCode);
        } else {
            ArrayList<TriggerLinkageInfo> list = new ArrayList<TriggerLinkageInfo>();
            CMD7A_QueryLinkageInformation cmd7a = new CMD7A_QueryLinkageInformation();
            cmd7a.setAct("add_trigger");
            cmd7a.setGatewaysn(device.getId());
            cmd7a.setDevicelist(null);
            // The condition data is devdata characters 4 and 5, then the sensor's devdata, then
            // "00". devdata shorter than 6 characters makes substring throw.
            list.add(new TriggerLinkageInfo(keyCode, linkagename, new Condition(safeCondition.getSn(), device.getDevdata().substring(4, 6) + safeCondition.getDevdata() + "00", null), null));
            cmd7a.setTriggerlist(list);
            PublicCmdHelper.getInstance().sendCmd(cmd7a);
        }
    }

    @Override
    public void delLinkage(int keyCode, TranDevice device, String safedevicesn, String linkagename) {
        ArrayList<TriggerLinkageInfo> list = new ArrayList<TriggerLinkageInfo>();
        CMD7A_QueryLinkageInformation cmd7a = new CMD7A_QueryLinkageInformation();
        cmd7a.setAct("del_trigger");
        cmd7a.setGatewaysn(device.getId());
        cmd7a.setDevicelist(null);
        // The trigger is identified by key code, name and sensor serial, and the condition data is
        // the fixed string "000066".
        list.add(new TriggerLinkageInfo(keyCode, linkagename, new Condition(safedevicesn, "000066", null), null));
        cmd7a.setTriggerlist(list);
        PublicCmdHelper.getInstance().sendCmd(cmd7a);
    }

    @Override
    public void setLinkageName(String gatewaysn, ArrayList<SafeCondition> devicelist, ArrayList<TriggerLinkageInfo> triggerlist) {
        // Passes the caller's lists unchanged in an "edit" command, the same command the rename
        // screen sends.
        PublicCmdHelper.getInstance().sendCmd(
                new CMD7A_QueryLinkageInformation("edit", gatewaysn,
                        devicelist, triggerlist));
    }

    @Override
    public void setLinkageCondition(int keyCode, SafeCondition safeCondition, TranDevice device, String linkagename) {
        // Same guard as addLinkage.
        if (keyCode > 32) {
            System.err.println("错误keyCode:" + keyCode);
        } else {
            ArrayList<TriggerLinkageInfo> list = new ArrayList<TriggerLinkageInfo>();
            CMD7A_QueryLinkageInformation cmd7a = new CMD7A_QueryLinkageInformation();
            cmd7a.setAct("edit_trigger");
            cmd7a.setGatewaysn(device.getId());
            cmd7a.setDevicelist(null);
            // Builds the condition the same way addLinkage does and differs only in the act
            // "edit_trigger".
            list.add(new TriggerLinkageInfo(keyCode, linkagename, new Condition(safeCondition.getSn(), device.getDevdata().substring(4, 6) + safeCondition.getDevdata() + "00", null), null));
            cmd7a.setTriggerlist(list);
            PublicCmdHelper.getInstance().sendCmd(cmd7a);
        }
    }

}
