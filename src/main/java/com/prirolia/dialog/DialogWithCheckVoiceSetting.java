/*
 * Shows a single-choice AlertDialog whose rows are the labels, read as string resources; the
 * answer is the stored value at the same index. Subclasses supply the parallel values and labels
 * arrays and keep the checked value up to date through setCurrent.
 */
package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prirolia.system.R;

/**
 * Picks a voice setting: one of a list, the current one checked; the choice goes to the listener
 * as its stored value.
 */
public class DialogWithCheckVoiceSetting {
	private final Context context;
	private final String[] values;
	private final int[] labels;
	private String current;
	private CallBackListener callBackListener;

	protected DialogWithCheckVoiceSetting(Context context, String current, String[] values, int[] labels) {
		this.context = context;
		this.current = current;
		this.values = values;
		this.labels = labels;
	}

	protected void setCurrent(String current) {
		this.current = current;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void show() {
		String[] texts = new String[labels.length];
		// Stays 0 when current matches no value or is null, so the first row is checked; if
		// several values match, the last one wins.
		int checked = 0;
		for (int i = 0; i < labels.length; i++) {
			texts[i] = context.getString(labels[i]);
			if (values[i].equals(current)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(context).setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callBackListener != null) {
					// which is the row index, so values must be at least as long as labels.
					callBackListener.CallBack(values[which]);
				}
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}

	public interface CallBackListener {
		void CallBack(String str);
	}
}
