package com.prirolia.listener;

import com.prirolia.protocol.object.TriggerLinkageInfo;

/**
 * Hands back a linkage of a list and its position there.
 */
public interface CallBackListener_TriggerLinkageInfo {
	void CallBack(TriggerLinkageInfo info, int position);
}
