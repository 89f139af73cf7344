package com.prirolia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirolia.event.NetWorkStateEvent;

import de.greenrobot.event.EventBus;

/**
 * Turns connectivity changes into NetWorkStateEvents: 0 when the network is lost, 1 when it is
 * back, and 2 as well when it is Wi-Fi.
 */
public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			EventBus.getDefault().post(new NetWorkStateEvent(0));
			return;
		}
		EventBus.getDefault().post(new NetWorkStateEvent(1));
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			EventBus.getDefault().post(new NetWorkStateEvent(2));
		}
	}
}
