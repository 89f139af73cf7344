/*
 * Requests that a slave device be added, described by password, serial number, type code, name,
 * place, group, category and subtype. The three constructors fill progressively more of these and
 * leave the rest null. getBytes passes all eight to an AddSlaveDevice in the order pass, sn, pid,
 * name, place, groupid, catid, subtype and sends its JSON after command byte 0x0E. fromBytes
 * parses the same shape and copies all eight fields back into this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.AddSlaveDevice;

/**
 * Add Slave Device
 *
 */
public class CMD0E_AddSlaveDevice extends ClientCommand {
	
	public final static byte Command=0x0E;
	/**
	 * 设备密码
	 */
	private String pass;
	/**
	 * 设备序列号
	 */
	private String sn;
	/**
	 * 设备类型码
	 */
	private String pid;
	/**
	 * 设备名称
	 */
	private String name;
	/**
	 * 设备摆放地点
	 */
	private String place;
	
	private String groupid;
	
	private String catid;
	
	/**
	 * 设备子类型码
	 */
	private String subtype;
	
	
	public CMD0E_AddSlaveDevice() {
		CMDByte=Command;
	}
	
	/**
	 * Leaves catid and subtype null; getBytes still passes both to AddSlaveDevice as null.
	 */
	public CMD0E_AddSlaveDevice(String pass, String sn, String pid,
			String name, String place, String groupid) {
		CMDByte=Command;
		this.pass = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.groupid = groupid;
	}
	
	public CMD0E_AddSlaveDevice(String pass, String sn, String pid,
			String name, String place, String groupid,String catid) {
		CMDByte=Command;
		this.pass = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.catid=catid;
		this.place = place;
		this.groupid = groupid;
	}
	
	/**
	 * This is the only constructor that sets subtype. The class has no setter for it, so otherwise
	 * subtype comes only from fromBytes.
	 */
	public CMD0E_AddSlaveDevice(String pass, String sn, String pid,
			String name, String place, String groupid,String catid,String subtype) {
		CMDByte=Command;
		this.pass = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.catid=catid;
		this.place = place;
		this.groupid = groupid;
		this.subtype = subtype;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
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

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	@Override
	public byte[] getBytes() {
		// The argument order must match the AddSlaveDevice constructor; sn, pid and name are all
		// strings, so swapping them would still compile.
		AddSlaveDevice asd= new AddSlaveDevice(pass, sn, pid, name, place, groupid, catid, subtype);
		String jsondata=ProtocolUtils.getGson().toJson(asd);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + jsondata, 0);
		return ProtocolUtils.buildPacket(CMDByte,jsondata);
	}

	@Override
	public ClientCommand fromBytes(byte[] buffer) {
		if(buffer==null)return null;
		CMDByte=buffer[0];
		String jsonstring=new String(buffer, 1, buffer.length-1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + jsonstring, 0);
		AddSlaveDevice amd=ProtocolUtils.getGson().fromJson(jsonstring,  AddSlaveDevice.class);
		name=amd.name;
		pass=amd.pass;
		pid=amd.pid;
		place=amd.place;
		groupid=amd.groupid;
		sn=amd.sn;
		catid=amd.catid;
		subtype=amd.subtype;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("name:").append(name);
		buf.append(", pass:").append(pass);
		buf.append(", pid:").append(pid);
		buf.append(", place:").append(place);
		buf.append(", sn:").append(sn);
		buf.append(", catid:").append(catid);
		buf.append(", subtype:").append(subtype);
		return buf.toString();
	}
}
