package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

/**
 * Stand-in for the JdPlay music SDK (not served by any registry): the screen that lists speakers.
 */
public interface JdDeviceListContract {

	interface View {
		void onJdDeviceInfoChange(List<JdDeviceInfo> list);
	}
}
