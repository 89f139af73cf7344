package com.prirolia.protocol.task;

import com.prirolia.protocol.ClientCMDHelper;

/**
 * Opens the server link of a {@link ClientCMDHelper}; meant to run off the UI thread through
 * {@link com.prirolia.protocol.control.CommandDispatcher}.
 */
public class ConnectTask implements Runnable {

	private final ClientCMDHelper helper;

	public ConnectTask(ClientCMDHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.connect();
	}
}
