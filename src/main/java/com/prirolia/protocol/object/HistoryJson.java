/*
 * Pairs one RowData record with its data type, device id and time, all given to the only
 * constructor; time is kept as a string, not parsed.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.history.object.RowData;

public class HistoryJson extends JSONObject {
	/**
	 * 数据类型
	 */
	private String datatype;
	/**
	 * 设备唯一id
	 */
	private String id;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 数据
	 */
	private RowData data;

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the stored reference, not a copy.
	 */
	public RowData getData() {
		return data;
	}

	public void setData(RowData data) {
		this.data = data;
	}

	public HistoryJson(String datatype, String id, String time, RowData data) {
		super();
		this.datatype = datatype;
		this.id = id;
		this.time = time;
		this.data = data;
	}

	/**
	 * data prints through RowData's own toString, and a null data prints as null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("datatype:").append(datatype);
		sb.append(", id:").append(id);
		sb.append(", time:").append(time);
		sb.append(", data:").append(data);
		return sb.toString();
	}

}
