/*
 * Grants one virtual user a role on one category, as three strings; with no declared constructor,
 * all three start null and are set through setters.
 */
package com.prirolia.protocol.object;

public class VUserAuth extends JSONObject {
	/**
	 * 分类id
	 */
	private String catid;
	/**
	 * 角色权限(对分类的权限)
	 */
	private String auth_role;
	/**
	 * 虚拟用户id
	 */
	private String vuser_id;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getAuth_role() {
		return auth_role;
	}

	public void setAuth_role(String auth_role) {
		this.auth_role = auth_role;
	}

	public String getVuser_id() {
		return vuser_id;
	}

	public void setVuser_id(String vuser_id) {
		this.vuser_id = vuser_id;
	}

	/**
	 * Prints vuser_id before auth_role, unlike the field order.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("catid:").append(catid);
		sb.append(", vuser_id:").append(vuser_id);
		sb.append(", auth_role:").append(auth_role);
		sb.append(")");
		return sb.toString();
	}

}
