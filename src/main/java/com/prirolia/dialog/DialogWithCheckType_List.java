/*
 * Builds a title-less, centred Dialog around a ListView of the given strings once, in the
 * constructor, so show can be called again on the same object. A tap dismisses the dialog and then
 * reports the row's position, which is the index into items. The listener is read at tap time, so
 * setCallbacklistener may be called before or after show.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirolia.system.R;

import java.util.ArrayList;

/**
 * A list of choices; a tap closes the dialog and hands the chosen position to the listener.
 */
public class DialogWithCheckType_List {

	private Context context;
	private Dialog dialog;
	private CallBackListener callBackListener;

	public DialogWithCheckType_List(Context context, ArrayList<String> items) {
		this.context = context;
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Window features must be requested before content is put into the window, which happens
		// further down with setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		// A ColorDrawable made without a colour is transparent, so the window itself paints no
		// background.
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_type_list, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dialog.dismiss();
				// With no listener set, a tap only closes the dialog.
				if (callBackListener != null) {
					callBackListener.callback(position);
				}
			}
		});
		window.setContentView(view);
		dialog.setCancelable(true);
	}

	public void setCallbacklistener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void show() {
		dialog.show();
	}

	public interface CallBackListener {
		void callback(int position);
	}
}
