package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A menu of the given items; the picked item's index goes to the listener.
 */
public class DialogWithCheckType_List {
	private final Context context;
	private final ArrayList<String> items;
	private CallBackListener callBackListener;

	public DialogWithCheckType_List(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setCallbacklistener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void show() {
		new AlertDialog.Builder(context).setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callBackListener != null) {
					callBackListener.callback(which);
				}
			}
		}).show();
	}

	public interface CallBackListener {
		void callback(int num);
	}
}
