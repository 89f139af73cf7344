/*
 * Bundles the parameters of a history query: a device id, a start and end time, a grouping,
 * paging, a function name, sort order, time zone and data type. Every value comes from the one
 * ten-argument constructor or the setters; nothing is checked or defaulted here.
 */
package com.prirolia.protocol.object;

public class QueryHistory extends JSONObject {
	private String id;
	/**
	 * 开始时间
	 */
	private String start;
	/**
	 * 截止时间
	 */
	private String end;
	/**
	 * 组分时间
	 */
	private String group;
	/**
	 * 页数
	 */
	private int page;
	/**
	 * 每页条数
	 */
	private int pagesize;
	/**
	 * 函数名
	 */
	private String func;
	/**
	 * 是否降序排列结果
	 */
	private boolean desc;
	/**
	 * 时区
	 */
	private int tzone;
	/**
	 * 历史数据类型
	 */
	private String datatype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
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

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public boolean isDesc() {
		return desc;
	}

	public void setDesc(boolean desc) {
		this.desc = desc;
	}

	public int getTzone() {
		return tzone;
	}

	public void setTzone(int tzone) {
		this.tzone = tzone;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	/**
	 * Arguments are positional in field order: (id, "s", "e", "g", 1, 20, ...) gives page 1 and
	 * pagesize 20. Swapping the two ints or any adjacent String arguments still compiles.
	 */
	public QueryHistory(String id, String start, String end, String group, int page, int pagesize, String func, boolean desc, int tzone, String datatype) {
		super();
		this.id = id;
		this.start = start;
		this.end = end;
		this.group = group;
		this.page = page;
		this.pagesize = pagesize;
		this.func = func;
		this.desc = desc;
		this.tzone = tzone;
		this.datatype = datatype;
	}

	/**
	 * Prints all ten fields in declaration order, so the output can be compared against the
	 * constructor arguments.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id:").append(id);
		sb.append(", start:").append(start);
		sb.append(", end:").append(end);
		sb.append(", group:").append(group);
		sb.append(", page:").append(page);
		sb.append(", pagesize:").append(pagesize);
		sb.append(", func:").append(func);
		sb.append(", desc:").append(desc);
		sb.append(", tzone:").append(tzone);
		sb.append(", datatype:").append(datatype);
		return sb.toString();
	}

}
