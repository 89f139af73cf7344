/*
 * Keeps a client-side device list in step with server messages, and sends outgoing commands either
 * over a direct LAN socket or through the server connection. The four merge and sync methods each
 * take a server command and the caller's list, find stored entries by id, and put the reported
 * object in the stored entry's place after carrying over locally held fields such as pid, name,
 * place, firmware version, group and, in most branches, network info. dispatchCommand sends
 * control (0x08) and match (0x60) commands through controlDevice or setMatchStatus, which open or
 * reuse a pooled LanSocket via connectToDevice; it sends other commands straight to cmdHelper. A
 * command that cannot go over LAN yet is kept in pendingCommand and sent on the LAN socket once a
 * 0x01 command arrives there. callback, if set, receives every command that arrives on a socket
 * this manager created.
 */
package com.prirolia.protocol.control;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.dispatch.LanSocketListener;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.listener.LANCommandListener;
import com.prirolia.protocol.network.NetWorkHelper;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设备状态管理器 - 负责设备状态的同步和更新
 */
public class DeviceStateManager {
    
    /**
     * Receives every command that arrives on a LAN socket created by connectToDevice, with true as
     * the second argument; when null, those commands are not forwarded.
     */
    private NetWorkHelper.NetWorkListener callback;
    /**
     * Passed unchanged to DeviceFinder.find on every control or match command.
     */
    private String serialNo;
    /**
     * Shared field, reassigned by connectToDevice, controlDevice and setMatchStatus; the LAN
     * listeners read this field when they flush pendingCommand, so they use whichever socket was
     * stored here last.
     */
    private LanSocket lanSocket;
    /**
     * Holds one command only: a later control or match command replaces one that has not been
     * flushed yet. It is cleared once the command goes over LAN, or when the command is sent only
     * to the server.
     */
    private ClientCommand pendingCommand;
    
    public void setCallback(NetWorkHelper.NetWorkListener callback) {
        this.callback = callback;
    }
    
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
    
    /**
     * 合并控制结果
     */
    public void mergeControlResult(ServerCommand command, List<Device> deviceList) {
        // The cast throws ClassCastException for any other command class; no type check comes
        // first.
        CMD09_ServerControlResult controlResult = (CMD09_ServerControlResult) command;
        
        // Locking on the list object excludes only callers that also synchronize on that same
        // list.
        synchronized (deviceList) {
            for (int i = 0; i < deviceList.size(); i++) {
                Device relDevice = deviceList.get(i);
                
                // The type tested is the one in the reported status, not the stored one.
                if (relDevice.getId().equals(controlResult.getStatus().getId()) 
                    && controlResult.getStatus().getType() == 254) {
                    
                    // 透传设备
                    TranDevice replaceDevice = (TranDevice) controlResult.getStatus();
                    // Pass-through devices keep the reported type and subtype. Only pid, name,
                    // place, firmver, groupid and netinfo come from the stored entry.
                    replaceDevice.setNetinfo(relDevice.getNetinfo());
                    replaceDevice.setPid(relDevice.getPid());
                    replaceDevice.setName(relDevice.getName());
                    replaceDevice.setPlace(relDevice.getPlace());
                    replaceDevice.setFirmver(relDevice.getFirmver());
                    replaceDevice.setGroupid(relDevice.getGroupid());
                    // Removing and then inserting at i keeps the entry at the same position, so
                    // the list order is unchanged.
                    deviceList.remove(i);
                    deviceList.add(i, replaceDevice);
                    return;
                }
                
                // Only the first entry with a matching id is replaced; if no id matches, the list
                // is untouched and the result is dropped without notice.
                if (relDevice.getId().equals(controlResult.getStatus().getId())) {
                    // 更新设备状态，保留原设备信息
                    if (controlResult.getStatus().getType() == 5) {
                        // The reported status must be an AirType5Device or the cast throws; the
                        // subclass follows the reported type, but after the copy the object
                        // carries the stored type and subtype.
                        AirType5Device replaceDevice = (AirType5Device) controlResult.getStatus();
                        replaceDevice.setNetinfo(relDevice.getNetinfo());
                        replaceDevice.setPid(relDevice.getPid());
                        replaceDevice.setName(relDevice.getName());
                        replaceDevice.setPlace(relDevice.getPlace());
                        replaceDevice.setFirmver(relDevice.getFirmver());
                        replaceDevice.setGroupid(relDevice.getGroupid());
                        replaceDevice.setType(relDevice.getType());
                        replaceDevice.setSubtype(relDevice.getSubtype());
                        deviceList.remove(i);
                        deviceList.add(i, replaceDevice);
                    } else if (controlResult.getStatus().getType() == 10) {
                        AirTypeADevice replaceDevice = (AirTypeADevice) controlResult.getStatus();
                        replaceDevice.setNetinfo(relDevice.getNetinfo());
                        replaceDevice.setPid(relDevice.getPid());
                        replaceDevice.setName(relDevice.getName());
                        replaceDevice.setPlace(relDevice.getPlace());
                        replaceDevice.setFirmver(relDevice.getFirmver());
                        replaceDevice.setGroupid(relDevice.getGroupid());
                        replaceDevice.setType(relDevice.getType());
                        replaceDevice.setSubtype(relDevice.getSubtype());
                        deviceList.remove(i);
                        deviceList.add(i, replaceDevice);
                    } else {
                        Device replaceDevice = controlResult.getStatus();
                        replaceDevice.setNetinfo(relDevice.getNetinfo());
                        replaceDevice.setPid(relDevice.getPid());
                        replaceDevice.setName(relDevice.getName());
                        replaceDevice.setPlace(relDevice.getPlace());
                        replaceDevice.setFirmver(relDevice.getFirmver());
                        replaceDevice.setGroupid(relDevice.getGroupid());
                        replaceDevice.setType(relDevice.getType());
                        replaceDevice.setSubtype(relDevice.getSubtype());
                        
                        // This test runs after setType copied the stored type, so it checks the
                        // stored type, not the reported one: a reported 0 over a stored 25 still
                        // takes the lock branch, and both objects must then be LockDoorDevice.
                        if (replaceDevice.getType() == 25 || replaceDevice.getType() == 21) {
                            LockDoorDevice lockDoorDevice = (LockDoorDevice) replaceDevice;
                            // The control result does not supply alarm configuration, so the
                            // stored lock entry's value is kept.
                            lockDoorDevice.setAlarmconfig(((LockDoorDevice) relDevice).getAlarmconfig());
                            deviceList.remove(i);
                            deviceList.add(i, lockDoorDevice);
                        } else {
                            deviceList.remove(i);
                            deviceList.add(i, replaceDevice);
                        }
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * 同步在线通知
     */
    public boolean syncOnlineNotify(ServerCommand command, List<Device> deviceList) {
        // Becomes true when a stored online flag changes, or when an offline type-9 device matches
        // any stored entry; replacing fields alone never sets it.
        boolean isChange = false;
        CMDFC_ServerNotifiOnline notify = (CMDFC_ServerNotifiOnline) command;
        
        synchronized (deviceList) {
            // Notified devices are applied in list order, so a later entry with the same id
            // overrides an earlier one.
            List<Device> newDeviceList = notify.getDeviceList();
            for (Device notifyDevice : newDeviceList) {
                // Only an offline type-9 device takes this path; an online one falls through to
                // the per-device loop below.
                if (notifyDevice.getType() == 9 && !notifyDevice.isOnline()) {
                    // 父设备下线，将其子设备全部置为离线
                    for (int i = 0; i < deviceList.size(); i++) {
                        Device relDevice = deviceList.get(i);
                        // Children are matched by a pid equal to the parent's id; an entry with a
                        // null pid can match only through its own id.
                        if ((relDevice.getPid() != null && relDevice.getPid().equals(notifyDevice.getId()))
                            || notifyDevice.getId().equals(relDevice.getId())) {
                            relDevice.setOnline(false);
                            // This is set for every child found and for the parent itself, whether
                            // or not the entry was already offline.
                            isChange = true;
                        }
                    }
                    // The type-9 device's own stored entry is set offline with its children, and
                    // entries listed after it are still applied.
                    continue;
                }
                
                // 单个设备更新
                for (int i = 0; i < deviceList.size(); i++) {
                    Device relDevice = deviceList.get(i);
                    if (notifyDevice.getId().equals(relDevice.getId())) {
                        // Example: stored online and notified offline sets isChange, writes false,
                        // and the break below leaves every other stored field as it was.
                        if (relDevice.isOnline() != notifyDevice.isOnline()) {
                            isChange = true;
                        }
                        
                        relDevice.setOnline(notifyDevice.isOnline());
                        if (!relDevice.isOnline()) {
                            // An offline device stops here: its stored entry keeps everything
                            // except the online flag, and the rest of the notification is still applied.
                            break;
                        }
                        
                        // 保留原设备信息
                        if (notifyDevice.getType() == 9) {
                            // An online type-9 device keeps its stored object, and only the online
                            // flag comes from the notification; the remove and add put that same
                            // object back at i.
                            relDevice.setOnline(notifyDevice.isOnline());
                            deviceList.remove(i);
                            deviceList.add(i, relDevice);
                        } else if (notifyDevice.getType() == 254) {
                            // Unlike the other branches here, netinfo is not copied, so the
                            // pass-through entry keeps the network info carried by the
                            // notification.
                            TranDevice replaceDevice = (TranDevice) notifyDevice;
                            replaceDevice.setPid(relDevice.getPid());
                            replaceDevice.setName(relDevice.getName());
                            replaceDevice.setPlace(relDevice.getPlace());
                            replaceDevice.setFirmver(relDevice.getFirmver());
                            replaceDevice.setGroupid(relDevice.getGroupid());
                            replaceDevice.setType(relDevice.getType());
                            replaceDevice.setSubtype(relDevice.getSubtype());
                            deviceList.remove(i);
                            deviceList.add(i, replaceDevice);
                        } else if (notifyDevice.getType() == 5) {
                            AirType5Device replaceDevice = (AirType5Device) notifyDevice;
                            replaceDevice.setPid(relDevice.getPid());
                            replaceDevice.setName(relDevice.getName());
                            replaceDevice.setPlace(relDevice.getPlace());
                            replaceDevice.setFirmver(relDevice.getFirmver());
                            replaceDevice.setGroupid(relDevice.getGroupid());
                            replaceDevice.setType(relDevice.getType());
                            replaceDevice.setSubtype(relDevice.getSubtype());
                            replaceDevice.setNetinfo(relDevice.getNetinfo());
                            deviceList.remove(i);
                            deviceList.add(i, replaceDevice);
                        } else if (notifyDevice.getType() == 10) {
                            AirTypeADevice replaceDevice = (AirTypeADevice) notifyDevice;
                            replaceDevice.setPid(relDevice.getPid());
                            replaceDevice.setName(relDevice.getName());
                            replaceDevice.setPlace(relDevice.getPlace());
                            replaceDevice.setFirmver(relDevice.getFirmver());
                            replaceDevice.setGroupid(relDevice.getGroupid());
                            replaceDevice.setType(relDevice.getType());
                            replaceDevice.setSubtype(relDevice.getSubtype());
                            replaceDevice.setNetinfo(relDevice.getNetinfo());
                            deviceList.remove(i);
                            deviceList.add(i, replaceDevice);
                        } else {
                            // The notified object itself is changed and then stored; callers that
                            // still hold the notification see these copied fields.
                            notifyDevice.setPid(relDevice.getPid());
                            notifyDevice.setName(relDevice.getName());
                            notifyDevice.setPlace(relDevice.getPlace());
                            notifyDevice.setFirmver(relDevice.getFirmver());
                            notifyDevice.setGroupid(relDevice.getGroupid());
                            notifyDevice.setType(relDevice.getType());
                            notifyDevice.setSubtype(relDevice.getSubtype());
                            notifyDevice.setNetinfo(relDevice.getNetinfo());
                            
                            // As in mergeControlResult, this checks the stored type that was just
                            // copied in.
                            if (notifyDevice.getType() == 25 || notifyDevice.getType() == 21) {
                                LockDoorDevice lockDoorDevice = (LockDoorDevice) notifyDevice;
                                lockDoorDevice.setAlarmconfig(((LockDoorDevice) relDevice).getAlarmconfig());
                                deviceList.remove(i);
                                deviceList.add(i, lockDoorDevice);
                            } else {
                                deviceList.remove(i);
                                deviceList.add(i, notifyDevice);
                            }
                        }
                        // Stops at the first stored entry with this id; any duplicates later in
                        // the list are left alone.
                        break;
                    }
                }
            }
        }
        
        return isChange;
    }
    
    /**
     * 合并状态更新
     */
    public void mergeStatusUpdate(ServerCommand command, List<Device> deviceList) {
        // Uses the same command class as mergeControlResult, but here the pass-through branch also
        // copies the stored type, subtype and netinfo, and a type-9 update changes only the online
        // flag.
        CMD09_ServerControlResult updateResult = (CMD09_ServerControlResult) command;
        
        synchronized (deviceList) {
            Device updateDevice = updateResult.getStatus();
            
            for (int i = 0; i < deviceList.size(); i++) {
                Device relDevice = deviceList.get(i);
                if (!updateDevice.getId().equals(relDevice.getId())) {
                    continue;
                }
                
                // The stored object stays in the list for a type-9 update; no other field is
                // touched.
                if (updateDevice.getType() == 9) {
                    relDevice.setOnline(updateDevice.isOnline());
                } else if (updateDevice.getType() == 254) {
                    TranDevice replaceDevice = (TranDevice) updateDevice;
                    replaceDevice.setPid(relDevice.getPid());
                    replaceDevice.setName(relDevice.getName());
                    replaceDevice.setPlace(relDevice.getPlace());
                    replaceDevice.setFirmver(relDevice.getFirmver());
                    replaceDevice.setGroupid(relDevice.getGroupid());
                    replaceDevice.setType(relDevice.getType());
                    replaceDevice.setSubtype(relDevice.getSubtype());
                    replaceDevice.setNetinfo(relDevice.getNetinfo());
                    deviceList.remove(i);
                    deviceList.add(i, replaceDevice);
                } else if (updateDevice.getType() == 5) {
                    AirType5Device replaceDevice = (AirType5Device) updateDevice;
                    replaceDevice.setPid(relDevice.getPid());
                    replaceDevice.setName(relDevice.getName());
                    replaceDevice.setPlace(relDevice.getPlace());
                    replaceDevice.setFirmver(relDevice.getFirmver());
                    replaceDevice.setGroupid(relDevice.getGroupid());
                    replaceDevice.setType(relDevice.getType());
                    replaceDevice.setSubtype(relDevice.getSubtype());
                    replaceDevice.setNetinfo(relDevice.getNetinfo());
                    deviceList.remove(i);
                    deviceList.add(i, replaceDevice);
                } else if (updateDevice.getType() == 10) {
                    AirTypeADevice replaceDevice = (AirTypeADevice) updateDevice;
                    replaceDevice.setPid(relDevice.getPid());
                    replaceDevice.setName(relDevice.getName());
                    replaceDevice.setPlace(relDevice.getPlace());
                    replaceDevice.setFirmver(relDevice.getFirmver());
                    replaceDevice.setGroupid(relDevice.getGroupid());
                    replaceDevice.setType(relDevice.getType());
                    replaceDevice.setSubtype(relDevice.getSubtype());
                    replaceDevice.setNetinfo(relDevice.getNetinfo());
                    deviceList.remove(i);
                    deviceList.add(i, replaceDevice);
                } else {
                    updateDevice.setPid(relDevice.getPid());
                    updateDevice.setName(relDevice.getName());
                    updateDevice.setPlace(relDevice.getPlace());
                    updateDevice.setFirmver(relDevice.getFirmver());
                    updateDevice.setGroupid(relDevice.getGroupid());
                    updateDevice.setType(relDevice.getType());
                    updateDevice.setSubtype(relDevice.getSubtype());
                    updateDevice.setNetinfo(relDevice.getNetinfo());
                    
                    // Checks the stored type that setType just copied in, so the stored entry must
                    // be a LockDoorDevice for the cast to succeed.
                    if (updateDevice.getType() == 25 || updateDevice.getType() == 21) {
                        LockDoorDevice lockDoorDevice = (LockDoorDevice) updateDevice;
                        lockDoorDevice.setAlarmconfig(((LockDoorDevice) relDevice).getAlarmconfig());
                        deviceList.remove(i);
                        deviceList.add(i, lockDoorDevice);
                    } else {
                        deviceList.remove(i);
                        deviceList.add(i, updateDevice);
                    }
                }
                // Returns after the first id match; if nothing matches, the list is unchanged and
                // the caller gets no signal.
                return;
            }
        }
    }
    
    /**
     * 同步在线状态
     */
    public boolean syncOnlineStatus(ServerCommand command, List<Device> deviceList) {
        // True only when some stored online flag actually changes, or when an offline type-9
        // device matches any stored entry, even one that was already offline.
        boolean isChange = false;
        CMDFC_ServerNotifiOnline notify = (CMDFC_ServerNotifiOnline) command;
        
        synchronized (deviceList) {
            List<Device> newDeviceList = notify.getDeviceList();
            for (Device notifyDevice : newDeviceList) {
                if (notifyDevice.getType() == 9) {
                    // 父设备：下线时将其自身及子设备置为离线
                    if (!notifyDevice.isOnline()) {
                        // Same parent-child match as syncOnlineNotify: either the stored pid
                        // equals the parent's id, or the entry is the parent itself.
                        for (int i = 0; i < deviceList.size(); i++) {
                            Device relDevice = deviceList.get(i);
                            if ((relDevice.getPid() != null && relDevice.getPid().equals(notifyDevice.getId()))
                                || notifyDevice.getId().equals(relDevice.getId())) {
                                relDevice.setOnline(false);
                                isChange = true;
                            }
                        }
                    }
                    // Any type-9 entry, online or offline, is handled here only, and later entries
                    // in the same notification are still applied.
                    continue;
                }
                
                // 单个设备
                for (int i = 0; i < deviceList.size(); i++) {
                    Device relDevice = deviceList.get(i);
                    if (notifyDevice.getId().equals(relDevice.getId())) {
                        // Unlike syncOnlineNotify, the flag is written only when it differs; the
                        // resulting state is the same.
                        if (relDevice.isOnline() != notifyDevice.isOnline()) {
                            relDevice.setOnline(notifyDevice.isOnline());
                            isChange = true;
                        }
                        
                        if (!relDevice.isOnline()) {
                            // An offline device stops here: the stored entry keeps its other
                            // fields, and the remaining notified devices are still applied.
                            break;
                        }
                        
                        // 保留原设备信息
                        if (notifyDevice.getType() == 9) {
                            relDevice.setOnline(notifyDevice.isOnline());
                        } else if (notifyDevice.getType() == 254) {
                            // This branch also copies netinfo, unlike the matching branch in
                            // syncOnlineNotify.
                            TranDevice replaceDevice = (TranDevice) notifyDevice;
                            replaceDevice.setPid(relDevice.getPid());
                            replaceDevice.setName(relDevice.getName());
                            replaceDevice.setPlace(relDevice.getPlace());
                            replaceDevice.setFirmver(relDevice.getFirmver());
                            replaceDevice.setGroupid(relDevice.getGroupid());
                            replaceDevice.setType(relDevice.getType());
                            replaceDevice.setSubtype(relDevice.getSubtype());
                            replaceDevice.setNetinfo(relDevice.getNetinfo());
                            deviceList.remove(i);
                            deviceList.add(i, replaceDevice);
                        } else if (notifyDevice.getType() == 5) {
                            AirType5Device replaceDevice = (AirType5Device) notifyDevice;
                            replaceDevice.setPid(relDevice.getPid());
                            replaceDevice.setName(relDevice.getName());
                            replaceDevice.setPlace(relDevice.getPlace());
                            replaceDevice.setFirmver(relDevice.getFirmver());
                            replaceDevice.setGroupid(relDevice.getGroupid());
                            replaceDevice.setType(relDevice.getType());
                            replaceDevice.setSubtype(relDevice.getSubtype());
                            replaceDevice.setNetinfo(relDevice.getNetinfo());
                            deviceList.remove(i);
                            deviceList.add(i, replaceDevice);
                        } else if (notifyDevice.getType() == 10) {
                            AirTypeADevice replaceDevice = (AirTypeADevice) notifyDevice;
                            replaceDevice.setPid(relDevice.getPid());
                            replaceDevice.setName(relDevice.getName());
                            replaceDevice.setPlace(relDevice.getPlace());
                            replaceDevice.setFirmver(relDevice.getFirmver());
                            replaceDevice.setGroupid(relDevice.getGroupid());
                            replaceDevice.setType(relDevice.getType());
                            replaceDevice.setSubtype(relDevice.getSubtype());
                            replaceDevice.setNetinfo(relDevice.getNetinfo());
                            deviceList.remove(i);
                            deviceList.add(i, replaceDevice);
                        } else {
                            notifyDevice.setPid(relDevice.getPid());
                            notifyDevice.setName(relDevice.getName());
                            notifyDevice.setPlace(relDevice.getPlace());
                            notifyDevice.setFirmver(relDevice.getFirmver());
                            notifyDevice.setGroupid(relDevice.getGroupid());
                            notifyDevice.setType(relDevice.getType());
                            notifyDevice.setSubtype(relDevice.getSubtype());
                            notifyDevice.setNetinfo(relDevice.getNetinfo());
                            
                            // Checks the stored type that was just copied in, so the stored entry
                            // must be a LockDoorDevice for the cast to succeed.
                            if (notifyDevice.getType() == 25 || notifyDevice.getType() == 21) {
                                LockDoorDevice lockDoorDevice = (LockDoorDevice) notifyDevice;
                                lockDoorDevice.setAlarmconfig(((LockDoorDevice) relDevice).getAlarmconfig());
                                deviceList.remove(i);
                                deviceList.add(i, lockDoorDevice);
                            } else {
                                deviceList.remove(i);
                                deviceList.add(i, notifyDevice);
                            }
                        }
                        break;
                    }
                }
            }
        }
        
        return isChange;
    }
    
    /**
     * 分发命令
     */
    public boolean dispatchCommand(ClientCommand command, ClientCMDHelper cmdHelper, List<Device> deviceList) {
        // Any exception from the send paths, such as a failed cast or a null netinfo in
        // connectToDevice, is printed and returned as false.
        try {
            // Control and match commands skip the connection check below, so they return true even
            // when the server link is down or nothing was sent.
            if (command.CMDByte == 0x08) {
                controlDevice(command, cmdHelper, deviceList);
            } else if (command.CMDByte == 0x60) {
                setMatchStatus(command, cmdHelper, deviceList);
            } else {
                // Any other command is dropped with false while cmdHelper reports no connection.
                if (!cmdHelper.isConnected()) {
                    return false;
                }
                cmdHelper.sendCMD(command);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 控制设备
     */
    private void controlDevice(ClientCommand command, ClientCMDHelper cmdHelper, List<Device> deviceList) {
        CMD08_ControlDevice controlDevice = (CMD08_ControlDevice) command;
        
        // The value DeviceFinder.find returns chooses the route: a device means try LAN, and null
        // means send through the server only.
        Device needControlDevice = DeviceFinder.find(serialNo, controlDevice.getStatus(), deviceList);
        if (needControlDevice != null) {
            // Set before connectToDevice, so a 0x01 command that reaches the socket once it is
            // registered can already flush it.
            pendingCommand = controlDevice;
            // Makes sure the pool holds a socket under this device's id, creating and registering
            // one if none is there.
            connectToDevice(needControlDevice);
            
            // Replaces the field that connectToDevice just set with the pool entry for the same
            // id.
            lanSocket = LanSocketPool.getSockets().get(needControlDevice.getId());
            // If the pool has no entry at this point, nothing is sent now and the command stays
            // pending.
            if (lanSocket != null) {
                // 已连接则直接经局域网发送，否则经服务器发送，待局域网连接成功后再发送待发指令
                if (lanSocket.isConnected()) {
                    pendingCommand = null;
                    lanSocket.send(controlDevice);
                } else {
                    // Sent through the server now while pendingCommand still holds it, so a later
                    // 0x01 on the LAN socket sends the same command again over LAN.
                    cmdHelper.sendCMD(controlDevice);
                }
            }
        } else {
            // Clears any command left pending by an earlier call, so it is not flushed later.
            pendingCommand = null;
            cmdHelper.sendCMD(command);
        }
    }
    
    /**
     * 设置匹配状态
     */
    private void setMatchStatus(ClientCommand command, ClientCMDHelper cmdHelper, List<Device> deviceList) {
        CMD60_SetMatchStatus deviceMatchStatus = (CMD60_SetMatchStatus) command;
        
        Device device = null;
        // If no id matches, device stays null. That value is what DeviceFinder.find receives.
        for (int i = 0; i < deviceList.size(); i++) {
            // Compares each stored id with the command's sn, and the first match wins.
            if (deviceList.get(i).getId().equals(deviceMatchStatus.getSn())) {
                device = deviceList.get(i);
                break;
            }
        }
        
        // From here on, the routing is the same as in controlDevice.
        Device needControlDevice = DeviceFinder.find(serialNo, device, deviceList);
        if (needControlDevice != null) {
            pendingCommand = deviceMatchStatus;
            connectToDevice(needControlDevice);
            
            lanSocket = LanSocketPool.getSockets().get(needControlDevice.getId());
            if (lanSocket != null) {
                // 已连接则直接经局域网发送，否则经服务器发送，待局域网连接成功后再发送待发指令
                if (lanSocket.isConnected()) {
                    pendingCommand = null;
                    lanSocket.send(deviceMatchStatus);
                } else {
                    // Goes through the server while the command stays pending, to be sent again
                    // over LAN when a 0x01 arrives.
                    cmdHelper.sendCMD(command);
                }
            }
        } else {
            pendingCommand = null;
            cmdHelper.sendCMD(command);
        }
    }
    
    /**
     * 连接到设备
     */
    public void connectToDevice(final Device device) {
        // When a socket is already pooled for this id, only the field is updated; no new listener
        // or dispatcher entry is added.
        lanSocket = LanSocketPool.getSockets().get(device.getId());
        if (lanSocket == null) {
            // The address comes from the device's netinfo devip on port 220; a null netinfo throws
            // NullPointerException here.
            lanSocket = new LanSocket(device.getNetinfo().getDevip(), 220);
            // The listener is an inner class, so it reads and clears the manager's pendingCommand,
            // lanSocket and callback fields as they stand when an event arrives.
            lanSocket.setCommandListener(new LANCommandListener() {
                
                // A connection on its own sends nothing; the pending command waits for a 0x01
                // command.
                @Override
                public void onLANSocketConnected() {
                }
                
                @Override
                public void onLANSocketClosed() {
                    // Sweeps the whole pool, not only this socket: every entry that is not
                    // connected at that moment is removed through the iterator, and a later
                    // connectToDevice for those ids builds a new socket.
                    Iterator<Map.Entry<String, LanSocket>> it = LanSocketPool.getSockets().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, LanSocket> entry = it.next();
                        if (!entry.getValue().isConnected()) {
                            it.remove();
                        }
                    }
                }
                
                @Override
                public void onLANReceiveCommand(ServerCommand command) {
                    switch (command.CMDByte) {
                    case 0x01:
                        // Sends on the lanSocket field, which may have been reassigned since this
                        // listener was created; pendingCommand is cleared after sending, so it
                        // goes out once.
                        if (pendingCommand != null && lanSocket != null) {
                            lanSocket.send(pendingCommand);
                            pendingCommand = null;
                        }
                        break;
                    }
                    // Every received command, including a 0x01 that flushed the pending one, is
                    // passed on to the callback.
                    if (callback != null) {
                        callback.onReceiveCommand2(command, true);
                    }
                }
            });
            // Stored under the device id, which lets the lookups in controlDevice and
            // setMatchStatus find it right after this call.
            LanSocketPool.getSockets().put(device.getId(), lanSocket);
            
            // Each newly created socket also gets a LanSocketListener added to the
            // CommandDispatcher singleton; a reused socket gets no second one.
            LanSocketListener listener = new LanSocketListener(lanSocket);
            CommandDispatcher.getInstance().addListener(listener);
        }
    }
}
