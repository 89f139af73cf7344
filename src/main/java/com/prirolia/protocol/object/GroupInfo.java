package com.prirolia.protocol.object;

/**
 * One group (room) of the user. groupid is assigned by the server, so a group being added is sent
 * with a null groupid.
 */
public class GroupInfo extends JSONObject {
	/**
	 * 分组ID
	 */
	private String groupid;
	/**
	 * 分组名称
	 */
	private String name;
	/**
	 * 排序索引
	 */
	private int sortidx;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}

	public GroupInfo(String groupid, String name, int sortidx) {
		super();
		this.groupid = groupid;
		this.name = name;
		this.sortidx = sortidx;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("groupid:").append(groupid);
		sb.append(", name:").append(name);
		sb.append(", sortidx:").append(sortidx);
		sb.append(")");
		return sb.toString();
	}

}
