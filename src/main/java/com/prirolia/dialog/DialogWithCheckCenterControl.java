/*
 * Builds a vertical RecyclerView over the given devices with CheckDeviceControlAdapter and places
 * it in an AlertDialog. The adapter's row callback is wired to dismiss the dialog and forward the
 * chosen Device. Each show creates a new list, adapter and dialog, so changes to the devices list
 * show up at the next opening.
 */
package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prirolia.adapter.CheckDeviceControlAdapter;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * Lets the user pick one of the center devices (in CheckDeviceControlAdapter's rows); the picked
 * one goes to the listener and the dialog closes.
 */
public class DialogWithCheckCenterControl {
	private final Context context;
	private final String title;
	private final List<Device> devices;
	private final CallBackListener callBackListener;

	public DialogWithCheckCenterControl(Context context, String title, List<Device> devices, CallBackListener callBackListener) {
		this.context = context;
		this.title = title;
		this.devices = devices;
		this.callBackListener = callBackListener;
	}

	public void show() {
		RecyclerView list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context));
		CheckDeviceControlAdapter adapter = new CheckDeviceControlAdapter(context, devices);
		list.setAdapter(adapter);
		// The dialog is created before the adapter callback is set, so the handler can capture
		// this final reference in order to dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(list).create();
		adapter.setCallBackListener(new CheckDeviceControlAdapter.CallBackListener() {
			@Override
			public void CallBack(Device data) {
				// Dismisses first, then forwards the device; back or outside taps close the dialog
				// without calling the listener.
				dialog.dismiss();
				callBackListener.CallBack(data);
			}
		});
		dialog.show();
	}

	public interface CallBackListener {
		void CallBack(Device device);
	}
}
