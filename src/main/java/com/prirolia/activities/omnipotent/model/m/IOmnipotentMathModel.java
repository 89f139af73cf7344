/*
 * Turns cloud code sets into candidate and key lists and builds device frames for them. Every
 * result comes back through a callback, and OmnipotentMathPresenter posts device results to its
 * view on the main thread.
 */
package com.prirolia.activities.omnipotent.model.m;

import com.prirolia.activities.omnipotent.presenter.OmnipotentMathPresenter;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.bean.OmnipotentMathCodeDean;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.util.List;

/**
 * Builds the matching screen's candidate lists and the universal remote's A3 (test) and A4
 * (upload) frames.
 */
public interface IOmnipotentMathModel {

	/**
	 * Returns the device for the id, or null; the presenter copies its fields into a TranDevice.
	 */
	Device initData(String device_id);

	/**
	 * The presenter treats an empty list as no match and otherwise takes the first entry as
	 * current.
	 */
	void parsingMathCode(int type, MatchRemoteControlResult matchRemoteControlResult,
			OmnipotentMathPresenter.CallBackListener callBackListener);

	void parsingCompleteCode(int version, List<RemoteControl> listResult,
			OmnipotentMathPresenter.CallBackListener_Complete callBackListener_complete);

	/**
	 * Called for each candidate the presenter tries, by hand or while started.
	 */
	void judgesend(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean,
			OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	/**
	 * Sends the key at uploadCodeIndex; the presenter calls again with the next index after each
	 * control result.
	 */
	void uploadCode(TranDevice tranDevice, OmnipotentDean omnipotentDean, int version,
			List<OmnipotentKeyDean> omnipotentKeyDeanList, int uploadCodeIndex,
			OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	/**
	 * The presenter calls the three test methods only while a current candidate exists.
	 */
	void testLeft(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean,
			OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	void testRight(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean,
			OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	void testSwitch(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean,
			OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);
}
