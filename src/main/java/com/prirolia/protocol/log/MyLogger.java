package com.prirolia.protocol.log;

/**
 * Sink for {@link LogUtil}.
 */
public interface MyLogger {

	void info(Object log);

	void warn(Object log);

	void error(Object log);
}
