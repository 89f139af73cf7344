/*
 * Keeps a title resource and the current timeout text, and builds a new AlertDialog with a numeric
 * EditText on every show, so setTimeout takes effect at the next opening. Subclasses choose the
 * title. The OK handler trims the entry and passes it on only when it is non-empty and a listener
 * is set.
 */
package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.prirolia.system.R;

/**
 * Edits a voice timeout in milliseconds; a non-empty number goes to the listener.
 */
public class DialogWithChangeVoiceTimeOut {
	private final Context context;
	private final int title;
	private String timeout;
	private CallBackListener callBackListener;

	protected DialogWithChangeVoiceTimeOut(Context context, String timeout, int title) {
		this.context = context;
		this.timeout = timeout;
		this.title = title;
	}

	protected void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void show() {
		final EditText editText = new EditText(context);
		// Asks for a digits keyboard for the field.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(timeout);
		new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value = editText.getText().toString().trim();
						// After trimming, "1500 " becomes "1500", while "  " becomes empty and is
						// dropped.
						if (value.length() > 0 && callBackListener != null) {
							callBackListener.CallBack(value);
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public interface CallBackListener {
		void CallBack(String str);
	}
}
