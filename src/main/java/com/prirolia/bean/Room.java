package com.prirolia.bean;

import android.graphics.Bitmap;

import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * A room as the screens show it: the group id and name from the server's GroupInfo, its sort
 * index, the default picture (resId) or the user's own (roomBitmap), and the devices placed in it.
 * initialRoom marks a room that came from the built-in defaults.
 */
public class Room {
	/**
	 * 房间ID(分组ID)
	 */
	private String id;
	/**
	 * 房间名称
	 */
	private String roomName;
	/**
	 * 排序索引
	 */
	private int sortidx;
	/**
	 * 默认图片资源
	 */
	private int resId;
	/**
	 * 自定义图片
	 */
	private Bitmap roomBitmap;
	/**
	 * 是否初始房间
	 */
	private boolean initialRoom;
	/**
	 * 房间内的设备
	 */
	private List<Device> deviceList = new ArrayList<Device>();

	public Room() {
		super();
	}

	public Room(int resId, String id, String roomName) {
		super();
		this.resId = resId;
		this.id = id;
		this.roomName = roomName;
	}

	public Room(int resId, int sortidx, String id, String roomName, List<Device> deviceList, boolean initialRoom) {
		super();
		this.resId = resId;
		this.sortidx = sortidx;
		this.id = id;
		this.roomName = roomName;
		this.deviceList = deviceList;
		this.initialRoom = initialRoom;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public Bitmap getRoomBitmap() {
		return roomBitmap;
	}

	public void setRoomBitmap(Bitmap roomBitmap) {
		this.roomBitmap = roomBitmap;
	}

	public boolean isInitialRoom() {
		return initialRoom;
	}

	public void setInitialRoom(boolean initialRoom) {
		this.initialRoom = initialRoom;
	}

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

}
