/*
 * Edits the user list of a virtual group as command 0x6F, carrying an action code, the virtual
 * group ID and a list of VUserInfo. getBytes builds a CMD6E_Object from the three fields,
 * serializes it with the shared Gson and builds the packet with the command byte. fromBytes reads
 * the command byte from index 0, then copies act, vgroup_id and vuser_list back from the
 * CMD6E_Object parsed out of the remaining bytes.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VUserInfo;
import com.prirolia.protocol.object.other.CMD6E_Object;

import java.util.List;

/**
 * 编辑虚拟组成员
 **/
public class CMD6F_ServerEditVUserInfo extends ServerCommand {

	public static final byte Command = (byte) 0x6F;// 111
	
	private String act; //操作代号
	private String vgroup_id; //虚拟组ID
	private List<VUserInfo> vuser_list;//虚拟组用户数组

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	/**
	 * The accessors use the name Vgroupid, while the field and CMD6E_Object both use vgroup_id.
	 */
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

	public CMD6F_ServerEditVUserInfo() {
		CMDByte = Command;
	}
	
	/**
	 * The list is kept by reference, so changes the caller makes to it later show up in the next
	 * getBytes.
	 */
	public CMD6F_ServerEditVUserInfo(String act, String vgroup_id, List<VUserInfo> vuser_list) {
		CMDByte = Command;
		this.act = act;
		this.vgroup_id = vgroup_id;
		this.vuser_list = vuser_list;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getGson().toJson(new CMD6E_Object(act, vgroup_id, vuser_list));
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
		// Bytes from index 1 to the end are decoded with the platform default charset.
		String json = new String(buff, 1, buff.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, 0);
		}
		// Every field is overwritten from the parsed object, including vuser_list, which becomes
		// whatever list Gson built.
		CMD6E_Object obj = ProtocolUtils.getGson().fromJson(json, CMD6E_Object.class);
        this.act = obj.act;
        this.vgroup_id = obj.vgroup_id;
        this.vuser_list = obj.vuser_list;
		return this;
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		// For example, act "del", vgroup_id "g1" and a null list print ", act:del, vgroup_id:g1,
		// vuser_list:null".
		sb.append(", act:").append(this.act);
		sb.append(", vgroup_id:").append(this.vgroup_id);
		sb.append(", vuser_list:").append(this.vuser_list);
		return sb.toString();
	}
}
