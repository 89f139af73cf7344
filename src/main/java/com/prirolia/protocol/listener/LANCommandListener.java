package com.prirolia.protocol.listener;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * Events of one LAN device link ({@link com.prirolia.protocol.lan.LanSocket}).
 */
public interface LANCommandListener {

	void onLANSocketConnected();

	void onLANSocketClosed();

	void onLANReceiveCommand(ServerCommand cmd);
}
