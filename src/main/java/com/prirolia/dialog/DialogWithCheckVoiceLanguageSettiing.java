package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prirolia.system.R;

/**
 * Picks the voice language setting: one of a list, the current one checked; the choice goes to the
 * listener as its stored value.
 */
public class DialogWithCheckVoiceLanguageSettiing {
	private static final String[] VALUES = { "mandarin", "cantonese" };
	private static final int[] LABELS = { R.string.mandarin, R.string.cantonese };
	private final Context context;
	private String str_language;
	private CallBackListener callBackListener;

	public DialogWithCheckVoiceLanguageSettiing(Context context, String str_language) {
		this.context = context;
		this.str_language = str_language;
	}

	public void setStr_language(String str_language) {
		this.str_language = str_language;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void show() {
		String[] labels = new String[LABELS.length];
		int checked = 0;
		for (int i = 0; i < LABELS.length; i++) {
			labels[i] = context.getString(LABELS[i]);
			if (VALUES[i].equals(str_language)) {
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
