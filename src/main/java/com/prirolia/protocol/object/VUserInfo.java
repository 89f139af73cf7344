package com.prirolia.protocol.object;

/**
 * A virtual user inside a virtual group (see VirtualGroup), edited with 0x6E and returned with the
 * login reply.
 */
public class VUserInfo extends JSONObject {
	/**
	 * 虚拟用户id
	 */
	private String vuser_id;
	/**
	 * 所属虚拟组id
	 */
	private String vgroup_id;
	/**
	 * 虚拟用户名
	 */
	private String vuser_name;

	public String getVuser_id() {
		return vuser_id;
	}

	public void setVuser_id(String vuser_id) {
		this.vuser_id = vuser_id;
	}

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
		sb.append("vuser_id:").append(vuser_id);
		sb.append(", vgroup_id:").append(vgroup_id);
		sb.append(", vuser_name:").append(vuser_name);
		sb.append(")");
		return sb.toString();
	}

}
