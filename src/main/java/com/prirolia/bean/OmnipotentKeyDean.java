package com.prirolia.bean;

/**
 * One key of a complete code set: the code set's version, the key name and its IR code (hex).
 */
public class OmnipotentKeyDean {

	private int version;
	private String key;
	private String keyCode;

	public void setVersion(int version) {
		this.version = version;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}
}
