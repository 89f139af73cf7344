package com.prirolia.config_robot;

/**
 * The JSON of the robot's "I am on the router" broadcast (its SN and address) and of the phone's
 * reply to it (the SN, code 810 and the phone's address).
 */
public class RobotConnectWifiStateInfo {
	private String boxSn;
	private String boxIp;
	private int errorCode;
	private String assistantIp;

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}

	public String getBoxIp() {
		return boxIp;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setAssistantIp(String assistantIp) {
		this.assistantIp = assistantIp;
	}
}
