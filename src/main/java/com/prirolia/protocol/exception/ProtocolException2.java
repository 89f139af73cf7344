package com.prirolia.protocol.exception;

/**
 * Raised by the codecs when a frame or parameter cannot be handled; the code is one of those
 * described by {@link ErrorMessages}.
 */
public class ProtocolException2 extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public ProtocolException2(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
