package com.prirolia.bean;

/**
 * One line of the voice conversation: type 0 is the app speaking, 1 the user.
 */
public class VoiceBean {
	private int type;
	private String data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
