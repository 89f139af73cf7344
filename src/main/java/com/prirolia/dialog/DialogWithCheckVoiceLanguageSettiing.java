/*
 * Fills the voice-setting picker with two stored values, "mandarin" and "cantonese", each paired
 * by index with its label. setStr_language changes which one the next show checks.
 */
package com.prirolia.dialog;

import android.content.Context;

import com.prirolia.system.R;

/**
 * Picks the voice language setting.
 */
public class DialogWithCheckVoiceLanguageSettiing extends DialogWithCheckVoiceSetting {

	public DialogWithCheckVoiceLanguageSettiing(Context context, String str_language) {
		super(context, str_language, new String[] { "mandarin", "cantonese" }, new int[] { R.string.mandarin, R.string.cantonese });
	}

	public void setStr_language(String str_language) {
		setCurrent(str_language);
	}
}
