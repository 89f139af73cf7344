package com.prirolia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room and device-type filter of the classified-control screen. Both lists start empty.
 */
public class FilterBean {
	/**
	 * 设备类型
	 */
	private List<Integer> types = new ArrayList<Integer>();
	/**
	 * 房间
	 */
	private List<Room> roomList = new ArrayList<Room>();

	public List<Integer> getTypes() {
		return types;
	}

	public void setTypes(List<Integer> types) {
		this.types = types;
	}

	public List<Room> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<Room> roomList) {
		this.roomList = roomList;
	}

}
