/*
 * Matches a recognized phrase first against scene names and then against device names, and reports
 * the outcome through the presenter's callback. Text equal to a scene name once punctuation is
 * stripped reports "Scene" with that scene. Otherwise the devices whose names occur in the text
 * are collected and the one with the longest name wins. That name is then cut out of the text, and
 * the rest must contain a keyword from OperationUtil before ControlUtil is asked to resolve it to
 * "Device". Every other path reports "Errer".
 */
package com.prirolia.activities.voice.model;

import com.prirolia.activities.voice.VoiceCallBackListener;
import com.prirolia.activities.voice.model.m.IVoiceModel;
import com.prirolia.activities.voice.presenter.VoicePresenter;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.voice.ControlUtil;
import com.prirolia.voice.OperationUtil;

import java.util.ArrayList;
import java.util.List;

public class IVoiceModelImpl implements IVoiceModel {
	private List<String> operationList = new ArrayList<String>();
	private List<Device> accordList = new ArrayList<Device>();
	private ControlUtil controlUtil = new ControlUtil();
	Device device;

	boolean isHasKey = false;

	@Override
	public void getResult(final String result, String language,
			List<Device> deviceList, List<SceneMode> sceneModes,
			final VoicePresenter.CallbackListener callbackListener) {
		if (result != null) {
			// The flag is a field that outlives each call, so it must be reset or a keyword hit
			// from an earlier phrase would carry over.
			isHasKey = false;
			operationList = new OperationUtil().KeyValue();
			for (SceneMode mode : sceneModes) {
				// Full-width comma, full stop and exclamation mark are removed so recognized text
				// such as "回家。" still equals a scene named "回家"; the stripped text is used only
				// for this comparison.
				String modeName = result.replace("，", "").replace("。", "")
						.replace("！", "");
				if (modeName.equals(mode.getName())) {
					callbackListener.CallBack("Scene", new Device(), mode);
					return;
				}
			}
			// The match list is a reused field; without clearing it, devices from the previous
			// phrase would compete here.
			accordList.clear();
			for (int i = 0; i < deviceList.size(); i++) {
				device = deviceList.get(i);
				if (result.contains(device.getName())) {
					accordList.add(device);
				}
			}
			int accordLength = accordList.size();
			if (accordList != null && accordLength != 0) {
				// pick the matching device with the longest name
				device = accordList.get(0);
				if (accordLength > 1) {
					for (int i = 0; i < accordLength; i++) {
						if (accordLength - i > 1) {
							Device d = accordList.get(i + 1);
							// Keeps a running longest name, and `<=` lets a later device win a
							// tie; for "打开客厅灯" with devices "灯" and "客厅灯" both matching, "客厅灯" is
							// chosen.
							if (device.getName().length() <= d.getName()
									.length()) {
								device = d;
							}
						}
					}
				}
			} else {
				callbackListener.CallBack("Errer", new Device(),
						new SceneMode());
				return;
			}
			// Only the words around the device name are searched for operation keywords, so
			// characters inside the name itself cannot count as a command.
			String data = result.replace(device.getName(), "");
			for (String keyStr : operationList) {
				if (data.contains(keyStr)) {
					isHasKey = true;
					break;
				}
			}
			if (isHasKey) {
				controlUtil.getDevice(data, device, new VoiceCallBackListener() {

					@Override
					public void CallBack(String action, Device device) {
						if ("Device".equals(action)) {
							callbackListener.CallBack("Device", device,
									new SceneMode());
						} else {
							callbackListener.CallBack("Errer", new Device(),
									new SceneMode());
						}
					}
				});
			} else {
				callbackListener.CallBack("Errer", new Device(),
						new SceneMode());
			}
		} else {
			callbackListener.CallBack("Errer", new Device(), new SceneMode());
		}
	}

}
