/*
 * Edits categories of virtual groups as command 0x71, carrying an action code, a parent category
 * ID and a list of VCatInfo. getBytes serializes a new CMD71_ServerEditVCatInfo built from the
 * three fields with the shared Gson, so the JSON holds whatever fields Gson finds on this class
 * and its ServerCommand parent. fromBytes instead parses the bytes after index 0 as a CMD70_Object
 * and copies act, parent_catid and cat_list from it.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VCatInfo;
import com.prirolia.protocol.object.other.CMD70_Object;

import java.util.List;

/**
 * 编辑虚拟组分类
 **/
public class CMD71_ServerEditVCatInfo extends ServerCommand {

	public static final byte Command = (byte) 0x71;// 113
	
	private String act; //操作代号
	private String parent_catid; //父分类ID
	private List<VCatInfo> cat_list;//分类信息数组

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getParent_catid() {
		return parent_catid;
	}

	public void setParent_catid(String parent_catid) {
		this.parent_catid = parent_catid;
	}

	public List<VCatInfo> getCat_list() {
		return cat_list;
	}

	public void setCat_list(List<VCatInfo> cat_list) {
		this.cat_list = cat_list;
	}

	public CMD71_ServerEditVCatInfo() {
		CMDByte = Command;
	}
	
	public CMD71_ServerEditVCatInfo(String act, String parent_catid, List<VCatInfo> cat_list) {
		CMDByte = Command;
		this.act = act;
		this.parent_catid = parent_catid;
		this.cat_list = cat_list;
	}
	@Override
	public byte[] getBytes() {
		// The copy built here has the same command byte and field values as this object. Gson
		// reads its fields by reflection, including any non-static, non-transient fields declared
		// in ServerCommand.
		String json = ProtocolUtils.getGson().toJson(new CMD71_ServerEditVCatInfo(act, parent_catid, cat_list));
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
		// CMDByte is taken from the raw first byte. Only the bytes after it are treated as JSON.
		CMDByte = buff[0];
		String json = new String(buff, 1, buff.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, 0);
		}
		// All three fields are overwritten from the parsed CMD70_Object, so earlier values are not
		// kept.
		CMD70_Object obj = ProtocolUtils.getGson().fromJson(json, CMD70_Object.class);
        this.act = obj.act;
        this.parent_catid = obj.parent_catid;
        this.cat_list = obj.cat_list;
		return this;
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		// For example, act "add", parent_catid "0" and an empty list print ", act:add,
		// parent_catid:0, cat_list:[]".
		sb.append(", act:").append(this.act);
		sb.append(", parent_catid:").append(this.parent_catid);
		sb.append(", cat_list:").append(this.cat_list);
		return sb.toString();
	}
}
