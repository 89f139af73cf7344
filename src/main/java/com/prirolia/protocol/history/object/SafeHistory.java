package com.prirolia.protocol.history.object;

/**
 * One security-sensor record: its sequence number and the reported status word (for example
 * 0x8080 alarm, 0x4040 tamper, 0x2020 low battery).
 */
public class SafeHistory extends RowData {
	/**
	 * 序号
	 */
	private int seq;
	/**
	 * 状态
	 */
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("(");
		buf.append("seq:").append(seq);
		buf.append(", status:").append(status);
		buf.append(")");
		return buf.toString();
	}

}
