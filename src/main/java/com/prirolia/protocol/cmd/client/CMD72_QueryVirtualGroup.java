/*
 * Converts command 0x72, which carries an act string (add, delete or modify) and a list of
 * VirtualGroup entries, between fields and packet bytes. getBytes wraps both fields in a
 * CMD72_Object, writes it as JSON with the shared Gson, and frames it with the command byte.
 * fromBytes takes the first byte as the command byte, parses the remaining bytes into a
 * CMD72_Object, and copies both fields back onto this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VirtualGroup;
import com.prirolia.protocol.object.other.CMD72_Object;

import java.util.List;

/**
 * 命令码：72
 * 新增/删除/修改虚拟组信息
 */
public class CMD72_QueryVirtualGroup extends ClientCommand {

	public static final byte Command = 0x72;

    /**
     * add      新增虚拟组 
     * delete   需要删除的虚拟组
     * modify   修改虚拟组信息
     */
    private String act;
    
    //虚拟组列表
    private List<VirtualGroup> group_list;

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

	public CMD72_QueryVirtualGroup() {
        this.CMDByte = Command;
    }
    
	public CMD72_QueryVirtualGroup(String act, List<VirtualGroup> group_list) {
		this.CMDByte = Command;
		this.act = act;
		this.group_list = group_list;
	}

	/**
	 * 用于打包发给客户端的数据
	 */
	@Override
	public byte[] getBytes() {
		String jsonData = ProtocolUtils.getGson().toJson(new CMD72_Object(act, group_list));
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
    	CMD72_Object obj;
        if (data == null) {
            return null;
        }
        // The byte is stored as received, with no check against 0x72, and an empty array throws
        // here before any parsing.
        CMDByte = data[0];
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        // An empty body makes Gson return null, so reading obj.act then throws
        // NullPointerException.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD72_Object.class);
        act = obj.act;
        group_list = obj.group_list;
        return this;
    }

    /**
     * 日志
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists are printed through their own toString, and the text starts with a comma as in
        // CMD6E and CMD70.
        builder.append(", act:").append(act);
        builder.append(", group_list:").append(group_list);
        return builder.toString();
    }
}
