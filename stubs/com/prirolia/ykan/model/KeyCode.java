package com.prirolia.ykan.model;

/**
 * Stand-in for the IR-code cloud's ("ykan") key code: the key's IR code as hex text.
 */
public class KeyCode {

	private String srcCode;

	public KeyCode(String srcCode) {
		this.srcCode = srcCode;
	}

	public String getSrcCode() {
		return srcCode;
	}
}
