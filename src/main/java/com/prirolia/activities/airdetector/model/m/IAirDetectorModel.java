package com.prirolia.activities.airdetector.model.m;

import android.content.Context;

import com.prirolia.activities.airdetector.model.AirDetectorModel;

/**
 * Reads the readings of one air detector from its hex devdata and builds its commands.
 */
public interface IAirDetectorModel {

	/** Looks the device up and reports its readings to the listener. */
	void setDiviceId(Context context, String device_id, AirDetectorModel.IAirDetectorDataListener listener);

	/** Asks the device for its current readings. */
	void readArgs();

	void setClock(int year, int month, int day, int weekday, int hour, int minute, int second);

	int getChildType();

	int getTempe();

	int getHumidity();

	int getPM();

	int getFormaldehyde();

	int getVOC();

	int getCO2();
}
