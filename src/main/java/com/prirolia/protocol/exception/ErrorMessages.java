package com.prirolia.protocol.exception;

/**
 * Texts for the negative error codes carried by {@link ProtocolException2}.
 */
public class ErrorMessages {

	private ErrorMessages() {
	}

	public static String getMessage(int code) {
		switch (code) {
		case -1:
			return "Illegal data";
		case -2:
			return "Unknown command";
		case -3:
			return "Bad parameter";
		case -4:
			return "Parse error";
		case -5:
			return "Unsupported protocol version";
		default:
			return "Unknown error " + code;
		}
	}
}
