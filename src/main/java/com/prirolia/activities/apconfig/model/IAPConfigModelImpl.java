/*
 * Issues socket and device-registration requests through the shared PublicCmdHelper singleton.
 * connectSocket sets the close tag to 1 and connects on a new background thread, while closeSocket
 * sets it to 0 and closes on the caller's thread. addDevice sends the add-master-device command at
 * once when the helper reports a connection; otherwise it starts a connection and, on another
 * thread, waits before sending.
 */
package com.prirolia.activities.apconfig.model;

import com.prirolia.activities.apconfig.model.m.IAPConfigModel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;

public class IAPConfigModelImpl implements IAPConfigModel {

    @Override
    public void connectSocket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PublicCmdHelper.getInstance().setCloseSocketTag(1);
                PublicCmdHelper.getInstance().initConnected();
            }
        }).start();
    }

    @Override
    public void closeSocket() {
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        PublicCmdHelper.getInstance().closeSocket();
    }

    @Override
    public void addDevice(final String mac, final String devicename, final String roomId, final String roomName) {
        // Colons are stripped and the last three characters, uppercased, form the name suffix: mac
        // "aa:bb:cc:dd:ee:f1" with devicename "Hub" gives MAC "aabbccddeef1" and name "Hub-EF1".
        // substring needs at least three characters left after stripping, otherwise it throws
        // StringIndexOutOfBoundsException.
        final String MAC =  mac.replace(":","");
        if (PublicCmdHelper.getInstance().isConnected()){
            PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("123",MAC,devicename + "-" +  MAC.toUpperCase().substring(MAC.length()-3, MAC.length()), roomName, roomId));
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        connectSocket();
                        // A fixed 8-second pause gives the connection started above time to come
                        // up; the send below is attempted once, with no retry.
                        Thread.sleep(8000);

                        // Each null case only logs to standard output and skips the send.
                        if(mac == null) {
                            System.out.println("mac =null");
                        }else if(roomName == null){
                            System.out.println("roomName =null");
                        }else if(roomId==null){
                            System.out.println("roomId =null");
                        }else {
                            PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("123",MAC,devicename + "-" +  MAC.toUpperCase().substring(MAC.length()-3, MAC.length()), roomName, roomId));
                        }
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
