/*
 * Declares the calls between the matching screen and its presenter: two getters supply the device
 * id and the OmnipotentDean, and the rest push view, title, name, switch, control and progress
 * updates.
 */
package com.prirolia.activities.omnipotent.view;

import com.prirolia.bean.OmnipotentDean;
import com.prirolia.protocol.object.device.Device;

/**
 * The matching screen as its presenter drives it.
 */
public interface IOmnipotentMathView {

	String getDeviceID();

	OmnipotentDean getOmnipotentDean();

	void changeView(int type);

	void setIsGet(boolean isGet);

	void setIsUpLoad(boolean isUpLoad);

	void setTitle(String title);

	void setDefaultName(int type);

	void setName(String name);

	void setSwitch(boolean is);

	void Control(Device device);

	void showCodeErrer();

	void showProgress(int result);

	void showSynchronizationProgress(int result, int curren_number, int all_number);

	void hideProgress(int result);
}
