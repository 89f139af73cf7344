/*
 * Event object that carries one ServerCommand through a getter and setter; the field stays null
 * until setServerCmd is called.
 */
package com.prirolia.event;

import com.prirolia.protocol.cmd.ServerCommand;

public class LanDeviceStatusChangeEvent {
	ServerCommand serverCmd;

	public ServerCommand getServerCmd() {
		return serverCmd;
	}

	public void setServerCmd(ServerCommand serverCmd) {
		this.serverCmd = serverCmd;
	}
	
	
}
