/*
 * Basic data of one category: the owning user, its id, its parent's id, its name and a sort index;
 * ChildCat holds one of these per tree node. No constructor is declared, so instances start with
 * null strings and sort_idx 0 until the setters run.
 */
package com.prirolia.protocol.object;

/**
 * 分类信息
 */
public class VCatInfo extends JSONObject {
	/**
	 * 用户id
	 */
	private String userid;
	/**
	 * 该分类的id
	 */
	private String catid;
	/**
	 * 父分组id
	 */
	private String parent_catid;
	/**
	 * 分组名
	 */
	private String cat_name;
	/**
	 * 排序索引
	 */
	private int sort_idx;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	/**
	 * Links to the parent only by id; the nested ChildCat list is a separate structure.
	 */
	public String getParent_catid() {
		return parent_catid;
	}

	public void setParent_catid(String parent_catid) {
		this.parent_catid = parent_catid;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public int getSort_idx() {
		return sort_idx;
	}

	public void setSort_idx(int sort_idx) {
		this.sort_idx = sort_idx;
	}

	/**
	 * Wrapped in parentheses, printed in field order.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("userid:").append(userid);
		sb.append(", catid:").append(catid);
		sb.append(", parent_catid:").append(parent_catid);
		sb.append(", cat_name:").append(cat_name);
		sb.append(", sort_idx:").append(sort_idx);
		sb.append(")");
		return sb.toString();
	}

}
