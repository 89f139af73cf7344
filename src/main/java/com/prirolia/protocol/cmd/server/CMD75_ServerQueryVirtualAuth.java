/*
 * Answers a query for virtual group permissions as command 0x75, carrying an action code, a
 * category ID and two lists: VUserAuth entries per user and VGroupAuth entries per group. getBytes
 * packs all four into a CMD74_Object, turns it into JSON with the shared Gson and builds the
 * packet with the command byte. fromBytes takes index 0 as the command byte, parses the rest as a
 * CMD74_Object and copies the four fields back. Both lists travel in one message, so a single
 * packet holds the user and group permissions for one category.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;
import com.prirolia.protocol.object.other.CMD74_Object;

import java.util.List;

/**
 * 查询虚拟组权限
 **/
public class CMD75_ServerQueryVirtualAuth extends ServerCommand {

	public static final byte Command = (byte) 0x75;// 117
	
	private String act; //操作代号
	private String catid; //分类ID
	private List<VUserAuth> vuser_auth_list;//用户权限数组
	private List<VGroupAuth> vgroup_auth_list;//组权限数组
	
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

	public CMD75_ServerQueryVirtualAuth() {
		CMDByte = Command;
	}
	
	/**
	 * Both lists are stored by reference. Passing null for either keeps that field null until a
	 * setter or fromBytes replaces it.
	 */
	public CMD75_ServerQueryVirtualAuth(String act, String catid, List<VUserAuth> vuser_auth_list, List<VGroupAuth> vgroup_auth_list) {
		CMDByte = Command;
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}

	@Override
	public byte[] getBytes() {
		// The user list is passed before the group list, in the same order in which fromBytes
		// reads them back from the parsed object.
		String json = ProtocolUtils.getGson().toJson(new CMD74_Object(act, catid, vuser_auth_list, vgroup_auth_list));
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
		// Index 0 becomes CMDByte as received, and bytes 1 to length-1 form the JSON. For example,
		// a buffer of length 5 carries 4 bytes of JSON.
		CMDByte = buff[0];
		String json = new String(buff, 1, buff.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, 0);
		}
		// All four fields are replaced from a single parse. A message that omits a list leaves
		// that field as the parsed object holds it, not the earlier value.
		CMD74_Object obj = ProtocolUtils.getGson().fromJson(json, CMD74_Object.class);
        this.act = obj.act;
        this.catid = obj.catid;
        this.vuser_auth_list = obj.vuser_auth_list;
        this.vgroup_auth_list = obj.vgroup_auth_list;
		return this;
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		// For example, act "q", catid "c1" and two empty lists print ", act:q, catid:c1,
		// vuser_auth_list:[], vgroup_auth_list:[]".
		sb.append(", act:").append(this.act);
		sb.append(", catid:").append(this.catid);
		sb.append(", vuser_auth_list:").append(this.vuser_auth_list);
		sb.append(", vgroup_auth_list:").append(this.vgroup_auth_list);
		return sb.toString();
	}
}
