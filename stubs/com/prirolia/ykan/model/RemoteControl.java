package com.prirolia.ykan.model;

/**
 * Stand-in for the IR-code cloud's ("ykan") complete remote: rcCommand is JSON text
 * {"key":{"src":"hex code"}, ...} with every key of the remote.
 */
public class RemoteControl {

	private String rcCommand;

	public RemoteControl(String rcCommand) {
		this.rcCommand = rcCommand;
	}

	public String getRcCommand() {
		return rcCommand;
	}
}
