/*
 * Holds no logic of its own: each getter and setter reads or writes one field directly, with no
 * range checks, so a page or pagesize of zero or below reaches the JSON unchanged.
 */
package com.prirolia.protocol.object;

/**
 * Paging parameters of a device-list query (0x78); the reply (0x79) echoes them with total set.
 */
public class PageDevice extends JSONObject {
	/**
	 * 分类id，为空时查询全部设备
	 */
	private String catid;
	/**
	 * 页数
	 */
	private int page;
	/**
	 * 每页条数
	 */
	private int pagesize;
	/**
	 * 设备总数
	 */
	private int total;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Wraps the four fields in parentheses in declaration order; an unset catid prints as
		// null.
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("catid:").append(catid);
		sb.append(", page:").append(page);
		sb.append(", pagesize:").append(pagesize);
		sb.append(", total:").append(total);
		sb.append(")");
		return sb.toString();
	}

}
