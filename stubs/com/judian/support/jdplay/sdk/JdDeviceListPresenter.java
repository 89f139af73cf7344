package com.judian.support.jdplay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;

/**
 * Stand-in for the JdPlay music SDK's speaker list (not served by any registry; the speakers are
 * devices, not rebuilt). It tells its view, on the main thread, the speakers the manager knows
 * (JdPlayManager.addDevice), and selectDevice makes one the manager's current speaker.
 */
public class JdDeviceListPresenter {

	public JdDeviceListPresenter(Context context, final JdDeviceListContract.View view) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				view.onJdDeviceInfoChange(new ArrayList<JdDeviceInfo>(JdPlayManager.getInstance().getDevices()));
			}
		});
	}

	public void selectDevice(String uuid) {
		JdPlayManager.getInstance().setSelected(uuid);
	}
}
