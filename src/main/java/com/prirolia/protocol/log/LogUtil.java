/*
 * Filters log messages by a numeric level and forwards them to a pluggable MyLogger, creating a
 * ClientLoggerImpl on first use when none has been set.
 */
package com.prirolia.protocol.log;

public class LogUtil {
	private static MyLogger logger;
	public static final int LOG_LEVEL_INFO = 0;
	public static final int LOG_LEVEL_DUMP = 1;
	public static final int LOG_LEVEL_PUBLISH = 2;
	public static final int LOG_LEVEL_WARN = 3;
	public static final int LOG_LEVEL_ERROR = 4;
	public static boolean Debug = true;
	/**
	 * Messages below this level are dropped: at LOG_LEVEL_WARN (3), INFO (0) is skipped and ERROR
	 * (4) goes to error.
	 */
	public static int Default_LogLevel = LOG_LEVEL_INFO;

	public static void setLogger(MyLogger log) {
		logger = log;
	}

	public static void log(Object log, int level) {
		// With Debug false nothing is logged and no logger is created.
		if (Debug) {
			if (logger == null) {
				logger = new ClientLoggerImpl();
			}
			if (level >= Default_LogLevel) {
				// DUMP and PUBLISH fall through to the default branch and go to info.
				switch (level) {
				case LOG_LEVEL_WARN:
					logger.warn(log);
					break;

				case LOG_LEVEL_ERROR:
					logger.error(log);
					break;
				default:
					logger.info(log);
					break;
				}
			}
		}
	}
	
	/**
	 * Uses the same gate as log, so callers can skip building a message.
	 */
	public static boolean debug(int level) {
		if (Debug && level >= Default_LogLevel) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void syso(String str) {
		System.out.println(str);
	}
	
}
