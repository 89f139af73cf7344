package com.prirolia.listener;

/**
 * Hands back a string, e.g. the state code a dialog's choice stands for.
 */
public interface CallBackListener_String {
	void CallBack(String str);
}
