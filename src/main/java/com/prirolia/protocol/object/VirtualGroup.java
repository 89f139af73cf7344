package com.prirolia.protocol.object;

/**
 * A virtual group of virtual users, edited and listed with 0x72/0x73.
 */
public class VirtualGroup extends JSONObject {
	/**
	 * 虚拟组id
	 */
	private String vgroup_id;
	/**
	 * 虚拟组名
	 */
	private String vgroup_name;

	public String getVgroup_id() {
		return vgroup_id;
	}

	public void setVgroup_id(String vgroup_id) {
		this.vgroup_id = vgroup_id;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("vgroup_id:").append(vgroup_id);
		sb.append(", vgroup_name:").append(vgroup_name);
		sb.append(")");
		return sb.toString();
	}

}
