/*
 * Requests that a master device be added, identified by its mac and described by name, place,
 * group and category, with an optional password. getBytes maps the fields into an AddMasterDevice
 * in its constructor order (password, mac, name, place, reqpass, groupid, catid) and sends the
 * JSON after command byte 0x0C. fromBytes parses that JSON and copies each field back, reading the
 * password from the wrapper's pass field.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.AddMasterDevice;

/**
 * Add Master Device
 *
 */
public class CMD0C_AddMasterDevice extends ClientCommand {
	
	public final static byte Command=0x0C;
	
	private String password;
	
	private String mac;
	
	private String name;
	
	private String place;
	
	private String groupid;
	
	private String catid;
	
	/**
	 * 是否需要密码
	 */
	private boolean reqpass;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMac() {
		return mac;
	}
	
	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setMac(String mac) {
		this.mac = mac;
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

	public boolean isReqpass() {
		return reqpass;
	}

	public void setReqpass(boolean reqpass) {
		this.reqpass = reqpass;
	}

	/**
	 * The no-argument form leaves every string null and reqpass false; fields are then filled by
	 * setters or by fromBytes.
	 */
	public CMD0C_AddMasterDevice() {
		CMDByte=Command;
	}
	
	
	
	/**
	 * Leaves catid null. No constructor sets reqpass, so it stays false until setReqpass or
	 * fromBytes changes it.
	 */
	public CMD0C_AddMasterDevice(String password, String mac, String name,
			String place, String groupid) {
		CMDByte=Command;
		this.password = password;
		this.mac = mac;
		this.name = name;
		this.place = place;
		this.groupid = groupid;
	}

	public CMD0C_AddMasterDevice(String password, String mac, String name,
			String place, String groupid,String catid) {
		CMDByte=Command;
		this.password = password;
		this.mac = mac;
		this.name = name;
		this.place = place;
		this.groupid = groupid;
		this.catid=catid;
	}

	@Override
	public byte[] getBytes() {
		// reqpass sits between place and groupid, so this argument order has to stay in step with
		// the AddMasterDevice constructor.
		AddMasterDevice adm= new AddMasterDevice(password, mac, name, place, reqpass,groupid,catid);
		String jsondata=ProtocolUtils.getGson().toJson(adm);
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
		AddMasterDevice amd=ProtocolUtils.getGson().fromJson(jsonstring,  AddMasterDevice.class);
		name=amd.name;
		mac=amd.mac;
		// In the payload the password is named pass, while this class keeps it in password.
		password=amd.pass;
		groupid=amd.groupid;
		place=amd.place;
		reqpass=amd.reqpass;
		catid=amd.catid;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		buf.append("mac:").append(mac);
		buf.append(", password:").append(password);
		buf.append(", name:").append(name);
		buf.append(", place:").append(place);
		buf.append(", groupid:").append(groupid);
		buf.append(", reqpass:").append(reqpass);
		buf.append(", catid:").append(catid);
		return buf.toString();
	}
}
