package com.prirolia.bean;

/**
 * One row of the sectioned help list of the second scene panel model: the row kind (type) and up
 * to three texts.
 */
public class Elizabeth2Bean {

	private int type;
	private String content;
	private String content2;
	private String content3;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getContent3() {
		return content3;
	}

	public void setContent3(String content3) {
		this.content3 = content3;
	}
}
