/*
 * Keeps one lazily created shared instance that collects command and device pairs and merges a
 * freshly reported device state into the shared device list held by GlobalData. The merge, in
 * refresh, locks that list and marks the children of an offline gateway (type 9) offline. It then
 * finds the stored entry with the same id, copies that entry's naming, placement, firmware, group,
 * type and network fields onto the incoming object, and puts the incoming object in at the same
 * index. Unless the device is offline, one reused LanDeviceStatusChangeEvent carrying the command
 * is then posted on the default EventBus.
 */
package com.prirolia.util;

import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DeviceRefreshManager {

	/**
	 * Parallel to deviceArrayList: addDevice appends to both under the same lock, so index i in
	 * one list pairs with index i in the other.
	 */
	private ArrayList<ServerCommand> commandArrayList = new ArrayList<ServerCommand>();
	private ArrayList<Device> deviceArrayList = new ArrayList<Device>();
	
	private LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent;
	
	
	private static DeviceRefreshManager instance;
	private Thread thread;
	
	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static DeviceRefreshManager getInstance(){
		
		if(instance == null){
			instance = new DeviceRefreshManager();
		}
		return instance;
	}
	
	public synchronized void addDevice(ServerCommand serverCmd, Device device){
		
		commandArrayList.add(serverCmd);
		deviceArrayList.add(device);
	}
	
	private synchronized void refresh(ServerCommand serverCmd,Device device){
		
		// After this, refreshfInfos holds only the device being merged.
		GlobalData.refreshfInfos.clear();
		GlobalData.addRefreshfInfos(device);
		
		// Entries are removed and reinserted by index below, so the list stays locked for the
		// whole scan and replace.
		synchronized (GlobalData.getInfos()) {
			
			if(device.getType() == 9){ // 如果是网关
				if(!device.isOnline()){ // 离线
					// Children are entries whose pid equals the gateway's id; entries with a null
					// pid are skipped.
					for(int i=0;i<GlobalData.getInfos().size();i++){
						Device child = GlobalData.get(i);
						if(child.getPid() != null && child.getPid().equals(device.getId())){
							child.setOnline(false);
						}
					}
				}
			}
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				
				Device d = GlobalData.get(i);
				
				if(device.getId().equals(d.getId())){
					
					// The online flag is copied before the offline check, so a device reported
					// offline is still marked offline in the stored list even though no event is
					// posted.
					if(d.isOnline() != device.isOnline()){
						d.setOnline(device.isOnline());
					}
					// an offline device ends the refresh without posting an event
					if(!d.isOnline()){
						return;
					}
					
					if(device.getType() == 9) { // 如果是网关
						
						d.setOnline(device.isOnline());
					}else if(device.getType() == 5) { // 如果是空调
						
						// The incoming object replaces the stored one, while the stored entry's
						// identity and metadata fields overwrite whatever the incoming object
						// carried.
						Device newDevice = device;
						
						AirType5Device airType5Device = (AirType5Device) newDevice;
						airType5Device.setPid(d.getPid());
						airType5Device.setName(d.getName());
						airType5Device.setPlace(d.getPlace());
						airType5Device.setFirmver(d.getFirmver());
						airType5Device.setGroupid(d.getGroupid());
						airType5Device.setType(d.getType());
						airType5Device.setSubtype(d.getSubtype());
						airType5Device.setNetinfo(d.getNetinfo());
						// A group of 0 is filled from AIRGROUP by device id, so a mapped value of
						// "3" gives group 3; a missing or non-numeric value makes Integer.parseInt
						// throw.
						if (airType5Device.getGroup() == 0) {
							airType5Device.setGroup(Integer.parseInt(GlobalData.AIRGROUP
									.get(device.getId())));
						}
						// Removing and then inserting at i keeps the device at its original
						// position in the list.
						GlobalData.removeInfos(i);
						GlobalData.addInfoAtIndex(i, airType5Device);
					}  else if (device.getType() == 10) {
						
						Device newDevice = device;

						AirTypeADevice airTypeADevice = (AirTypeADevice) newDevice;

						airTypeADevice.setPid(d.getPid());
						airTypeADevice.setName(d.getName());
						airTypeADevice.setPlace(d.getPlace());
						airTypeADevice.setFirmver(d.getFirmver());
						airTypeADevice.setGroupid(d.getGroupid());
						airTypeADevice.setType(d.getType());
						airTypeADevice.setSubtype(d.getSubtype());
						airTypeADevice.setNetinfo(d.getNetinfo());

						if (airTypeADevice.getGroup() == 0) {
							airTypeADevice.setGroup(Integer.parseInt(GlobalData.AIRGROUP
									.get(device.getId())));
						}
						GlobalData.removeInfos(i);
						GlobalData.addInfoAtIndex(i, airTypeADevice);
					} else {
						
						Device newDevice = device;
						
						newDevice.setPid(d.getPid());
						
						newDevice.setName(d.getName());
						newDevice.setPlace(d.getPlace());
						newDevice.setFirmver(d.getFirmver());
						newDevice.setGroupid(d.getGroupid());
						newDevice.setType(d.getType());
						newDevice.setSubtype(d.getSubtype());
						newDevice.setNetinfo(d.getNetinfo());
						
						// Types 25 and 21 are cast to LockDoorDevice so the stored alarm
						// configuration survives the swap; any other type is swapped in unchanged.
						if (newDevice.getType() == 25
								|| newDevice.getType() == 21) {
							
							((LockDoorDevice) newDevice).setAlarmconfig(((LockDoorDevice) d).getAlarmconfig());
							GlobalData.removeInfos(i);
							GlobalData.addInfoAtIndex(i, newDevice);
						} else {

							GlobalData.removeInfos(i);
							GlobalData.addInfoAtIndex(i, newDevice);
						}
					}
					// Only the first entry with a matching id is replaced.
					break;
				}
			}
		}

		// One event object is reused across calls, and each post overwrites its command.
		if (lanDeviceStatusChangeEvent == null) {
			lanDeviceStatusChangeEvent = new LanDeviceStatusChangeEvent();
		}
		lanDeviceStatusChangeEvent.setServerCmd(serverCmd);
		EventBus.getDefault().post(lanDeviceStatusChangeEvent);
	}
}
