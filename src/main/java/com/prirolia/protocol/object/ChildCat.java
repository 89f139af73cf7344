/*
 * One node in a tree of categories: its VCatInfo, the role and inheritance data for access to it,
 * a visibility flag and a list of child nodes of the same type. The tree is built bottom-up by
 * passing already built children into the constructor or setChild_cat_list.
 */
package com.prirolia.protocol.object;

import java.util.List;

public class ChildCat extends JSONObject {
	/**
	 * 分类信息
	 */
	private VCatInfo catinfo;
	/**
	 * 角色权限(对分类的权限)
	 */
	private String auth_role;
	/**
	 * 是否继承父分组的权限
	 */
	private boolean is_inherited;
	/**
	 * 继承自哪个父分组权限
	 */
	private String inherite_from;
	/**
	 * 分组是否隐藏
	 */
	private boolean visible;
	/**
	 * 子分组列表
	 */
	private List<ChildCat> child_cat_list;

	public VCatInfo getCatinfo() {
		return catinfo;
	}

	public void setCatinfo(VCatInfo catinfo) {
		this.catinfo = catinfo;
	}

	public String getAuth_role() {
		return auth_role;
	}

	public void setAuth_role(String auth_role) {
		this.auth_role = auth_role;
	}

	public boolean isIs_inherited() {
		return is_inherited;
	}

	public void setIs_inherited(boolean is_inherited) {
		this.is_inherited = is_inherited;
	}

	public String getInherite_from() {
		return inherite_from;
	}

	public void setInherite_from(String inherite_from) {
		this.inherite_from = inherite_from;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public List<ChildCat> getChild_cat_list() {
		return child_cat_list;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show in this node.
	 */
	public void setChild_cat_list(List<ChildCat> child_cat_list) {
		this.child_cat_list = child_cat_list;
	}

	public ChildCat(VCatInfo catinfo, String auth_role, boolean is_inherited, String inherite_from, boolean visible, List<ChildCat> child_cat_list) {
		super();
		this.catinfo = catinfo;
		this.auth_role = auth_role;
		this.is_inherited = is_inherited;
		this.inherite_from = inherite_from;
		this.visible = visible;
		this.child_cat_list = child_cat_list;
	}

	/**
	 * Children print through the list's toString, which calls each child's toString, so output
	 * nests as deep as the tree; a null catinfo prints as catinfo:{null}.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("catinfo:{").append(catinfo);
		sb.append("}, auth_role:").append(auth_role);
		sb.append(", is_inherited:").append(is_inherited);
		sb.append(", inherite_from:").append(inherite_from);
		sb.append(", visible:").append(visible);
		sb.append(", child_cat_list:").append(child_cat_list);
		return sb.toString();
	}

}
