/*
 * Binds the shared timeout editor to the back-timeout title string. The setter only changes the
 * text preset the next time show builds the field.
 */
package com.prirolia.dialog;

import android.content.Context;

import com.prirolia.system.R;

/**
 * Edits the voice back timeout in milliseconds.
 */
public class DialogWithChangeVoiceBackTimeOut extends DialogWithChangeVoiceTimeOut {

	public DialogWithChangeVoiceBackTimeOut(Context context, String str_back_timeout) {
		super(context, str_back_timeout, R.string.voice_back_timeout);
	}

	public void setStr_back_timeout(String str_back_timeout) {
		setTimeout(str_back_timeout);
	}
}
