/*
 * Converts command 0x74, an add, delete or modify request for virtual authorisations under one
 * catid, between fields and packet bytes. The payload holds the act string, the catid and two
 * separate lists, one of VUserAuth and one of VGroupAuth entries. getBytes wraps all four in a
 * CMD74_Object, writes it as JSON with the shared Gson, and frames it with the command byte.
 * fromBytes takes the first byte as the command byte, parses the rest into a CMD74_Object, and
 * copies the four fields onto this instance, which it returns.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;
import com.prirolia.protocol.object.other.CMD74_Object;

import java.util.List;

/**
 * 命令码：74
 * 新增/删除/修改虚拟组授权
 */
public class CMD74_QueryVirtualAuth extends ClientCommand {

	public static final byte Command = 0x74;

    /**
     * add      新增虚拟组授权 
     * delete   需要删除的虚拟组授权
     * modify   修改虚拟组授权
     */
    private String act;
    
    //分组ID
    private String catid;
    
	//虚拟用户授权列表
    private List<VUserAuth> vuser_auth_list;
    
    //虚拟组授权列表
    private List<VGroupAuth> vgroup_auth_list;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public List<VUserAuth> getVuser_auth_list() {
		return vuser_auth_list;
	}

	public void setVuser_auth_list(List<VUserAuth> vuser_auth_list) {
		this.vuser_auth_list = vuser_auth_list;
	}

	public List<VGroupAuth> getVgroup_auth_list() {
		return vgroup_auth_list;
	}

	public void setVgroup_auth_list(List<VGroupAuth> vgroup_auth_list) {
		this.vgroup_auth_list = vgroup_auth_list;
	}

    public CMD74_QueryVirtualAuth() {
        this.CMDByte = Command;
    }
    
	public CMD74_QueryVirtualAuth(String act, String catid,
			List<VUserAuth> vuser_auth_list, List<VGroupAuth> vgroup_auth_list) {
		this.CMDByte = Command;
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}

	/**
	 * 用于打包发给客户端的数据
	 */
	@Override
	public byte[] getBytes() {
		// Either list may be null here, and whether Gson writes a null field at all depends on how
		// ProtocolUtils configures it.
		String jsonData = ProtocolUtils.getGson().toJson(new CMD74_Object(act, catid, vuser_auth_list, vgroup_auth_list));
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
    	CMD74_Object obj;
        if (data == null) {
            return null;
        }
        // The byte is stored as received, with no check against 0x74, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        CMDByte = data[0];
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        // An empty body makes Gson return null, so the four copies below throw
        // NullPointerException.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD74_Object.class);
        act = obj.act;
        catid = obj.catid;
        vuser_auth_list = obj.vuser_auth_list;
        vgroup_auth_list = obj.vgroup_auth_list;
        return this;
    }

    /**
     * 日志
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", act:").append(act);
        builder.append(", catid:").append(catid);
        builder.append(", vuser_auth_list:").append(vuser_auth_list);
        builder.append(", vgroup_auth_list:").append(vgroup_auth_list);
        return builder.toString();
    }
}
