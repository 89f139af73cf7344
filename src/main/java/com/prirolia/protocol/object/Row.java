/*
 * One row of a history result: a log id, a key, a count, a RowData payload and the data type of
 * the function result, all set by the only constructor.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.history.object.RowData;

/**
 * 一行数据单元
 */
public class Row extends JSONObject {
	/**
	 * 日志记录ID
	 */
	private String logid;
	/**
	 * 日志记录key
	 */
	private String key;
	/**
	 * 日志记录计数
	 */
	private int cnt;
	/**
	 * 日志数据单元
	 */
	private RowData data;
	/**
	 * 函数执行结果数据类型
	 */
	private String datatype;

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	
	public RowData getData() {
		return data;
	}

	public void setData(RowData data) {
		this.data = data;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	/**
	 * Does no validation: cnt may be negative and any reference may be null.
	 */
	public Row(String logid, String key, int cnt, RowData data, String datatype) {
		super();
		this.logid = logid;
		this.key = key;
		this.cnt = cnt;
		this.data = data;
		this.datatype = datatype;
	}

	/**
	 * data is wrapped in braces and followed by datatype, so a null payload prints as data:{null}.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("logid:").append(logid);
		sb.append(", key:").append(key);
		sb.append(", cnt:").append(cnt);
		sb.append(", data:{").append(data);
		sb.append("}");
		sb.append(", datatype:").append(datatype);
		return sb.toString();
	}

}
