package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.prirolia.system.R;

/**
 * Asks for a new name, the current one filled in; OK hands the typed text (trimmed) to the
 * listener, which checks it.
 */
public class DialogWithChangeName {
	private final Context context;
	private final String title;
	private final String name;
	private final CallBackListener_ callBackListener;

	public DialogWithChangeName(Context context, String title, String name, CallBackListener_ callBackListener) {
		this.context = context;
		this.title = title;
		this.name = name;
		this.callBackListener = callBackListener;
	}

	public void show() {
		final EditText editText = new EditText(context);
		editText.setId(R.id.et_name);
		editText.setText(name);
		new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBackListener.callback(editText.getText().toString().trim());
					}
				}).setNegativeButton(R.string.str_cancel, null).show();
	}

	public interface CallBackListener_ {
		void callback(String content);
	}
}
