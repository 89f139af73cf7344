package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.prirolia.system.R;

/**
 * Edits the voice back timeout in milliseconds; a non-empty number goes to the listener.
 */
public class DialogWithChangeVoiceBackTimeOut {
	private final Context context;
	private String str_back_timeout;
	private CallBackListener callBackListener;

	public DialogWithChangeVoiceBackTimeOut(Context context, String str_back_timeout) {
		this.context = context;
		this.str_back_timeout = str_back_timeout;
	}

	public void setStr_back_timeout(String str_back_timeout) {
		this.str_back_timeout = str_back_timeout;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void show() {
		final EditText editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(str_back_timeout);
		new AlertDialog.Builder(context).setTitle(R.string.voice_back_timeout).setView(editText)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value = editText.getText().toString().trim();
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
