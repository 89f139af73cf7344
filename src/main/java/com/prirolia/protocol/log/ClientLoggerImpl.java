package com.prirolia.protocol.log;

/**
 * Default logger of {@link LogUtil}: writes to the standard streams, which Android routes to
 * logcat.
 */
public class ClientLoggerImpl implements MyLogger {

	private static final String TAG = "Protocol";

	public ClientLoggerImpl() {
	}

	@Override
	public void info(Object log) {
		System.out.println(TAG + " I: " + log);
	}

	@Override
	public void warn(Object log) {
		System.out.println(TAG + " W: " + log);
	}

	@Override
	public void error(Object log) {
		System.err.println(TAG + " E: " + log);
	}
}
