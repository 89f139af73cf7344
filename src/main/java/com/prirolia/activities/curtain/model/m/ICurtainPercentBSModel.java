package com.prirolia.activities.curtain.model.m;

import android.content.Context;

import com.prirolia.activities.curtain.model.CurtainPercentBSModel;

/**
 * Reads the state of one percent curtain (BS) from its hex devdata and builds its commands.
 */
public interface ICurtainPercentBSModel {

	/** Looks the device up and reports its state to the listener. */
	void setDiviceId(Context context, String device_id, CurtainPercentBSModel.ICurtainPercentBSListener listener);

	int getChildType();

	int getVersion();

	void obtainCurtainState();

	String controlCMD();

	void setCurtain_open();

	void setCurtain_close();

	void setCurtain_stop();

	void setCurtain_percent(int percent);

	void setCurtain_motor();

	void setCurtain_init_factory();
}
