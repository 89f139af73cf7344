/*
 * Answers a query for virtual groups as command 0x73, with an action code and a list of
 * VirtualGroup. getBytes serializes a CMD72_Object of both fields with the shared Gson and passes
 * the JSON and command byte to ProtocolUtils.buildPacket. fromBytes takes the command byte from
 * index 0, parses the rest as a CMD72_Object and restores both fields.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VirtualGroup;
import com.prirolia.protocol.object.other.CMD72_Object;

import java.util.List;

/**
 * 查询虚拟组
 **/
public class CMD73_ServerQueryVirtualGroup extends ServerCommand {

	public static final byte Command = (byte) 0x73;// 115
	
	private String act; //操作代号
	private List<VirtualGroup> group_list;//虚拟组数组

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public List<VirtualGroup> getGroup_list() {
		return group_list;
	}

	public void setGroup_list(List<VirtualGroup> group_list) {
		this.group_list = group_list;
	}

	public CMD73_ServerQueryVirtualGroup() {
		CMDByte = Command;
	}
	
	/**
	 * The list is kept by reference, so changes the caller makes to it afterwards show up in the
	 * next getBytes.
	 */
	public CMD73_ServerQueryVirtualGroup(String act, List<VirtualGroup> group_list) {
		CMDByte = Command;
		this.act = act;
		this.group_list = group_list;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getGson().toJson(new CMD72_Object(act, group_list));
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, 0);
		}
		byte[] buff = ProtocolUtils.buildPacket(CMDByte, json);
		return buff;
	}

	@Override
	public ServerCommand fromBytes(byte[] buff) {
		if(buff==null){
			return null;
		}
		CMDByte = buff[0];
		// With a buffer of length 20, the JSON is 19 bytes long, starting at index 1.
		String json = new String(buff, 1, buff.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, 0);
		}
		// Gson builds a new list during parsing, so after this call group_list is not a list any
		// caller passed in earlier.
		CMD72_Object obj = ProtocolUtils.getGson().fromJson(json, CMD72_Object.class);
        this.act = obj.act;
        this.group_list = obj.group_list;
		return this;
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		// For example, act "list" and a null list print ", act:list, group_list:null".
		sb.append(", act:").append(this.act);
		sb.append(", group_list:").append(this.group_list);
		return sb.toString();
	}
}
