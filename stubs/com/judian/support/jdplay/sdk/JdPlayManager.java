package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JdPlay music SDK's manager (an outside SDK that no registry serves). It keeps
 * the context the application initialises it with, the speakers on the LAN (none until one is
 * added: the speakers are devices, not rebuilt) and the speaker the user picked.
 */
public class JdPlayManager {

	private static JdPlayManager instance;

	private Context context;
	private final List<JdDeviceInfo> devices = new CopyOnWriteArrayList<JdDeviceInfo>();
	private volatile String selected;

	public static synchronized JdPlayManager getInstance() {
		if (instance == null) {
			instance = new JdPlayManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
	}

	public void addDevice(JdDeviceInfo device) {
		devices.add(device);
	}

	public List<JdDeviceInfo> getDevices() {
		return devices;
	}

	void setSelected(String uuid) {
		selected = uuid;
	}

	/** The uuid of the speaker picked last, or null. */
	public String getSelected() {
		return selected;
	}
}
