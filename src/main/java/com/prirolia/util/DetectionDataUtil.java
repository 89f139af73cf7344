/*
 * Checks each device's room assignment against the room list and sends a CMD12_ModifyDevice for
 * each device it changes. A device with no group id is matched by place name, and a device with a
 * group id is matched by room id. A device that matches nothing is moved to the first room. A
 * device whose group id matches a room is left alone even if its place name differs.
 */
package com.prirolia.util;

import com.prirolia.bean.Room;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * 入库后  查询设备的place  groupid 问题
 */
public class DetectionDataUtil {

	// 设备place问题大全
	public void detection(List<Room> rooms,List<Device> devs) {
		// The try wraps the whole loop, so one exception (for example rooms.get(0) on an empty
		// room list) stops the remaining devices too.
		try {
			for (Device d : devs) {
				if (d != null) {
					String id = d.getGroupid();
					String placeName = d.getPlace();
					if (id == null) {// 当服务器得GROUPID为空时
						
						if (placeName == null || "".equals(placeName) || "null".equals(placeName)) {// 当name 也为空时，不管三七二十一，将地点改为默认
							d.setGroupid(rooms.get(0).getId());
							d.setPlace(rooms.get(0).getRoomName());
							PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(d));
							continue;
						}
						
						boolean bl = false;

						for (int j = 0; j < rooms.size(); j++) {
							Room r = rooms.get(j);

							String room_placeName = r.getRoomName();
							// The name match is exact and case-sensitive, and the first matching
							// room wins.
							if (placeName.equals(room_placeName)) {
								bl = true;
								d.setGroupid(rooms.get(j).getId());
								d.setPlace(rooms.get(j).getRoomName());

								PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(d));
								break;
							}
						}
						
						if (!bl) {
							d.setGroupid(rooms.get(0).getId());
							d.setPlace(rooms.get(0).getRoomName());
							PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(d));
							continue;
						}

					}else{// 否则，需要判断都在不在房间列表里
						Room r_1 = null;
						
						for (int j = 0; j < rooms.size(); j++) {
							Room r = rooms.get(j);
							String room_id = r.getId();
							if (id.equals(room_id)) {
								r_1 = rooms.get(j);
								break;
							}
						}
						
						if (r_1 == null) {
							d.setGroupid(rooms.get(0).getId());
							d.setPlace(rooms.get(0).getRoomName());
							PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(d));
						}
						
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
