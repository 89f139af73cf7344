package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (not served by any registry): why a dictation failed.
 */
public class SpeechError {
	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return description;
	}
}
