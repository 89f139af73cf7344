/*
 * Getters and setters pass each of the three string fields through unchanged, with no checks, and
 * any of them may be null.
 */
package com.prirolia.protocol.object;

/**
 * The role a virtual group has on one category; the group counterpart of VUserAuth.
 */
public class VGroupAuth extends JSONObject {
	/**
	 * 分类id
	 */
	private String catid;
	/**
	 * 角色权限(对分类的权限)
	 */
	private String auth_role;
	/**
	 * 虚拟组id
	 */
	private String vgroup_id;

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

	public String getVgroup_id() {
		return vgroup_id;
	}

	public void setVgroup_id(String vgroup_id) {
		this.vgroup_id = vgroup_id;
	}

	@Override
	public String toString() {
		// Prints vgroup_id before auth_role, the reverse of their declaration order, so log lines
		// list the group right after catid.
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("catid:").append(catid);
		sb.append(", vgroup_id:").append(vgroup_id);
		sb.append(", auth_role:").append(auth_role);
		sb.append(")");
		return sb.toString();
	}

}
