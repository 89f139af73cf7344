package com.prirolia.protocol.listener;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * Events of the cloud server link held by {@link com.prirolia.protocol.ClientCMDHelper}.
 */
public interface CommandListener {

	void onSocketConnected();

	void onSocketClosed();

	void onReceiveCommand(ServerCommand cmd);
}
