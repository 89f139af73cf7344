package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JdPlay music SDK's manager (an outside SDK that no registry serves). It keeps
 * the context the application initialises it with, the speakers on the LAN and the speaker the user
 * picked. The speakers are devices, not rebuilt: it finds those listed in
 * {@code stubs/jdplay-speakers.txt} (system property {@code jdplay.speakers} picks another file), one
 * a line, its uuid, a space and its name.
 */
public class JdPlayManager {

	private static JdPlayManager instance;

	private Context context;
	private final List<JdDeviceInfo> devices = new CopyOnWriteArrayList<JdDeviceInfo>();
	private volatile String selected;

	public static synchronized JdPlayManager getInstance() {
		if (instance == null) {
			instance = new JdPlayManager();
			try {
				for (String line : Files.readAllLines(Paths.get(System.getProperty("jdplay.speakers", "stubs/jdplay-speakers.txt")), StandardCharsets.UTF_8)) {
					String[] speaker = line.trim().split(" ", 2);
					if (!speaker[0].isEmpty()) {
						instance.addDevice(new JdDeviceInfo(speaker[0], speaker.length > 1 ? speaker[1] : speaker[0]));
					}
				}
			} catch (IOException e) {
				// No list: no speaker on the LAN.
			}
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
