package com.prirolia.protocol.object;

/**
 * Body of the server's exception packet (0xFF): an error code and its text. This is a payload
 * object, not a Throwable.
 */
public class ProtocolException extends JSONObject {
	/**
	 * 错误码
	 */
	private int code;
	/**
	 * 错误信息
	 */
	private String info;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public ProtocolException(int code, String info) {
		super();
		this.code = code;
		this.info = info;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("code:").append(code);
		sb.append(", info:").append(info);
		return sb.toString();
	}

}
