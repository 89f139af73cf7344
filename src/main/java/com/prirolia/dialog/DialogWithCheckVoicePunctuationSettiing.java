package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prirolia.system.R;

/**
 * Picks the voice punctuation setting: one of a list, the current one checked; the choice goes to the
 * listener as its stored value.
 */
public class DialogWithCheckVoicePunctuationSettiing {
	private static final String[] VALUES = { "1", "0" };
	private static final int[] LABELS = { R.string.has_punctuation, R.string.not_punctuation };
	private final Context context;
	private String str_punctuation;
	private CallBackListener callBackListener;

	public DialogWithCheckVoicePunctuationSettiing(Context context, String str_punctuation) {
		this.context = context;
		this.str_punctuation = str_punctuation;
	}

	public void setStr_punctuation(String str_punctuation) {
		this.str_punctuation = str_punctuation;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void show() {
		String[] labels = new String[LABELS.length];
		int checked = 0;
		for (int i = 0; i < LABELS.length; i++) {
			labels[i] = context.getString(LABELS[i]);
			if (VALUES[i].equals(str_punctuation)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(context).setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callBackListener != null) {
					callBackListener.CallBack(VALUES[which]);
				}
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}

	public interface CallBackListener {
		void CallBack(String str);
	}
}
