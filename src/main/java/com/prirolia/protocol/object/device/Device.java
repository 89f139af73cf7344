package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.JSONObject;
import com.prirolia.protocol.object.NetInfo;
import com.prirolia.protocol.object.Power;

import java.util.ArrayList;
import java.util.List;

/**
 * A device as the server and the LAN codec describe it. The on/off state of every way is held in
 * one list, sent as "power"; getPower/getPowers and setPower/setPowers are two names for it, and
 * isPower/setPower(boolean) read and write the device-wide switch through that list.
 */
public class Device extends JSONObject {
	/**
	 * 设备ID
	 */
	private String id;
	/**
	 * 父设备ID
	 */
	private String pid;
	/**
	 * 设备名称
	 */
	private String name;
	/**
	 * 设备位置
	 */
	private String place;
	/**
	 * 固件版本
	 */
	private int firmver;
	/**
	 * 所属分组ID
	 */
	private String groupid;
	/**
	 * 设备类型
	 */
	private int type;
	/**
	 * 设备子类型
	 */
	private int subtype;
	/**
	 * 分类ID
	 */
	private String catid;
	/**
	 * 是否在线
	 */
	private boolean online;
	/**
	 * 是否中心设备
	 */
	private boolean iscenter;
	/**
	 * 各路开关状态
	 */
	private List<Power> power;
	/**
	 * 网络信息
	 */
	private NetInfo netinfo;

	public Device() {
		super();
	}

	public Device(String id, String pid, String name, String place, boolean online, List<Power> power) {
		super();
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.online = online;
		this.power = power;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public int getFirmver() {
		return firmver;
	}

	public void setFirmver(int firmver) {
		this.firmver = firmver;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isIscenter() {
		return iscenter;
	}

	public void setIscenter(boolean iscenter) {
		this.iscenter = iscenter;
	}

	public List<Power> getPower() {
		return power;
	}

	public void setPower(List<Power> power) {
		this.power = power;
	}

	/**
	 * Same list as getPower().
	 */
	public List<Power> getPowers() {
		return power;
	}

	/**
	 * Same list as setPower(List).
	 */
	public void setPowers(List<Power> powers) {
		this.power = powers;
	}

	/**
	 * True when any way in the power list is on; false for a missing or empty list.
	 */
	public boolean isPower() {
		if (power == null) {
			return false;
		}
		for (Power p : power) {
			if (p != null && p.isOn()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Switches the device as a whole. A missing or empty list becomes a single way 0. Switching on
	 * turns on the first way; switching off turns every way off. Afterwards isPower() returns on.
	 */
	public void setPower(boolean on) {
		if (power == null || power.size() == 0) {
			power = new ArrayList<Power>();
			power.add(new Power(0, on));
			return;
		}
		if (on) {
			power.get(0).setOn(true);
		} else {
			for (Power p : power) {
				if (p != null) {
					p.setOn(false);
				}
			}
		}
	}

	public NetInfo getNetinfo() {
		return netinfo;
	}

	public void setNetinfo(NetInfo netinfo) {
		this.netinfo = netinfo;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id:").append(id);
		sb.append(", pid:").append(pid);
		sb.append(", name:").append(name);
		sb.append(", place:").append(place);
		sb.append(", firmver:").append(firmver);
		sb.append(", groupid:").append(groupid);
		sb.append(", type:").append(type);
		sb.append(", subtype:").append(subtype);
		sb.append(", catid:").append(catid);
		sb.append(", online:").append(online);
		sb.append(", iscenter:").append(iscenter);
		sb.append(", power:").append(power);
		sb.append(", netinfo:").append(netinfo);
		return sb.toString();
	}

}
