/*
 * Binds the shared timeout editor to the front-timeout title string. The setter only changes the
 * text preset the next time show builds the field.
 */
package com.prirolia.dialog;

import android.content.Context;

import com.prirolia.system.R;

/**
 * Edits the voice front timeout in milliseconds.
 */
public class DialogWithChangeVoiceFrontTimeOut extends DialogWithChangeVoiceTimeOut {

	public DialogWithChangeVoiceFrontTimeOut(Context context, String str_front_timeout) {
		super(context, str_front_timeout, R.string.voice_front_timeout);
	}

	public void setStr_front_timeout(String str_front_timeout) {
		setTimeout(str_front_timeout);
	}
}
