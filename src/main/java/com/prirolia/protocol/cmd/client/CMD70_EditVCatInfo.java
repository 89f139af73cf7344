/*
 * Converts command 0x70, an add, delete or modify request for VCatInfo entries under one
 * parent_catid, between fields and packet bytes. getBytes writes a fresh copy of this command as
 * JSON with the shared Gson and frames it with the command byte. fromBytes reads the first byte as
 * the command byte, parses the rest as a CMD70_Object, and copies act, parent_catid and cat_list
 * onto this instance, which it returns.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VCatInfo;
import com.prirolia.protocol.object.other.CMD70_Object;

import java.util.List;

/**
 * 命令码：70
 * 新增/删除/修改虚拟分组信息
 */
public class CMD70_EditVCatInfo extends ClientCommand {

	public static final byte Command = 0x70;

    /**
     * add      新增虚拟分组
     * delete   需要删除的虚拟分组
     * modify   修改设备信息:修改虚拟分组信息 
     */
    private String act;
    
    //父层的分组id
  	private String parent_catid;
  	
    //虚拟分组列表
    private List<VCatInfo> cat_list;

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

	public CMD70_EditVCatInfo() {
        this.CMDByte = Command;
    }
    
	public CMD70_EditVCatInfo(String act, String parent_catid, List<VCatInfo> cat_list) {
		this.CMDByte = Command;
		this.act = act;
		this.parent_catid = parent_catid;
		this.cat_list = cat_list;
	}

	/**
	 * 用于打包发给客户端的数据
	 */
	@Override
	public byte[] getBytes() {
		// The JSON is built from this class's own fields rather than from CMD70_Object, so the
		// keys written here match what fromBytes expects only while both types name their fields
		// act, parent_catid and cat_list.
		String jsonData = ProtocolUtils.getGson().toJson(new CMD70_EditVCatInfo(act, parent_catid, cat_list));
        if (LogUtil.debug(0))
            LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonData, 0);
        byte[] data = ProtocolUtils.buildPacket(CMDByte, jsonData);
		return data;
	}

    /**
     * 用于解析客户端发回的数据
     */
    @Override
    public ClientCommand fromBytes(byte[] data) {
    	CMD70_Object obj;
        if (data == null) {
            return null;
        }
        // The byte is taken as received with no check against 0x70, and an empty array throws
        // ArrayIndexOutOfBoundsException here.
        CMDByte = data[0];
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        // An empty body makes Gson return null, and the field copies below then throw
        // NullPointerException.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD70_Object.class);
        act = obj.act;
        parent_catid = obj.parent_catid;
        cat_list = obj.cat_list;
        return this;
    }

    /**
     * 日志
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", act:").append(act);
        builder.append(", parent_catid:").append(parent_catid);
        builder.append(", cat_list:").append(cat_list);
        return builder.toString();
    }
}
