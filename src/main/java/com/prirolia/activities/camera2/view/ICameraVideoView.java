package com.prirolia.activities.camera2.view;

import com.prirolia.camera_config.MyRender;

/**
 * What the camera live view screen shows for its presenter. Every setter may be called from the
 * camera SDK's thread except hideProgress, which the presenter calls on the main thread.
 */
public interface ICameraVideoView {
	String getDeviceID();

	/** The camera sends pictures: hide the progress view and enable the controls. */
	void hideProgress();

	void setTitle(String text);

	void setRenderer(MyRender renderer);

	/** 1 portrait, 2 landscape layout. */
	void setLayoutSwitch(int type);

	/** Asks for orientation 1 (portrait) or 2 (landscape). */
	void setSwitch(int type);

	void setContrast(int progress);

	void setBrightness(int progress);

	void setIR(boolean infraredEnable);

	void setVerticalMirror(boolean vertical);

	void setHorizontalMirror(boolean horizontal);

	void startRecordVideo();

	void stopRecordVideo();

	void startPlayAudio();

	void stopPlayAudio();

	void showContrast();

	void hideContrast();

	void showSpeed();

	void showBrightness();

	void hideBrightness();

	void showPresetBitWindow();

	void hidePresetBitWindow();

	void setVideoRecordData(int frameType, byte[] buffer, int offet, int length, int frameNum);

	/** The swipe-to-turn tip over the picture. */
	void showControlTask();

	void hideControlTask();

	/** The text under the progress view (connecting, wrong password, offline). */
	void setControlTask(String text);

	void setSpeed(String speed);

	/** The resolution name. */
	void setProvides(String text);
}
