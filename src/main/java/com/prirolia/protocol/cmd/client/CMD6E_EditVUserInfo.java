/*
 * Converts command 0x6E, an add, delete or modify request for the virtual users of one virtual
 * group, between fields and packet bytes. getBytes wraps act, vgroup_id and vuser_list in a
 * CMD6E_Object, writes it as JSON with the shared Gson from ProtocolUtils, and frames it with the
 * command byte through buildPacket. fromBytes reverses this: it reads the first byte as the
 * command byte and the rest as JSON of the same type, then fills and returns this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VUserInfo;
import com.prirolia.protocol.object.other.CMD6E_Object;

import java.util.List;

/**
 * 命令码：6E
 * 新增/删除/修改虚拟用户信息
 */
public class CMD6E_EditVUserInfo extends ClientCommand {

	/**
	 * Both constructors store this value in the inherited CMDByte, and getBytes puts that byte
	 * into the packet; fromBytes replaces it with whatever byte the received packet starts with.
	 */
	public static final byte Command = 0x6E;

    /**
     * add      新增虚拟用户 
     * delete   需要删除的虚拟用户
     * modify   修改设备信息:修改虚拟用户信息 
     */
    private String act;

    //虚拟组id
    private String vgroup_id;

    //虚拟用户列表
    private List<VUserInfo> vuser_list;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

	public String getVgroupid() {
		return vgroup_id;
	}

	public void setVgroupid(String vgroup_id) {
		this.vgroup_id = vgroup_id;
	}

	public List<VUserInfo> getVuser_list() {
		return vuser_list;
	}

	public void setVuser_list(List<VUserInfo> vuser_list) {
		this.vuser_list = vuser_list;
	}

	public CMD6E_EditVUserInfo() {
        this.CMDByte = Command;
    }
    
	public CMD6E_EditVUserInfo(String act, String vgroup_id, List<VUserInfo> vuser_list) {
		this.CMDByte = Command;
		this.act = act;
		this.vgroup_id = vgroup_id;
		this.vuser_list = vuser_list;
	}

	/**
	 * 用于打包发给客户端的数据
	 */
	@Override
	public byte[] getBytes() {
		String jsonData = ProtocolUtils.getGson().toJson(new CMD6E_Object(act, vgroup_id, vuser_list));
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
    	CMD6E_Object obj;
        if (data == null) {
            return null;
        }
        // The first byte is stored as received, with no check against 0x6E, and an empty array
        // throws ArrayIndexOutOfBoundsException here.
        CMDByte = data[0];
        // The body is decoded with the platform default charset, so a 6-byte packet gives a 5-byte
        // JSON text.
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        // Gson returns null for an empty body, so the copy on the next line then throws
        // NullPointerException.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD6E_Object.class);
        act = obj.act;
        vgroup_id = obj.vgroup_id;
        vuser_list = obj.vuser_list;
        return this;
    }

    /**
     * 日志
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", act:").append(act);
        builder.append(", vgroup_id:").append(vgroup_id);
        builder.append(", vuser_list:").append(vuser_list);
        return builder.toString();
    }
}
