/*
 * Fills the voice-setting picker with the stored values "1" (with punctuation) and "0" (without),
 * paired by index with their labels. setStr_punctuation changes which one the next show checks.
 */
package com.prirolia.dialog;

import android.content.Context;

import com.prirolia.system.R;

/**
 * Picks the voice punctuation setting.
 */
public class DialogWithCheckVoicePunctuationSettiing extends DialogWithCheckVoiceSetting {

	public DialogWithCheckVoicePunctuationSettiing(Context context, String str_punctuation) {
		super(context, str_punctuation, new String[] { "1", "0" }, new int[] { R.string.has_punctuation, R.string.not_punctuation });
	}

	public void setStr_punctuation(String str_punctuation) {
		setCurrent(str_punctuation);
	}
}
