package com.prirolia.config_robot;

/**
 * The JSON the phone sends the robot on its hotspot (the router's name, password and security,
 * the user's phone and robot account id) and the robot's answer (state code 801 = taken, its SN).
 */
public class RobotTranSportInfo {
	private String SSID;
	private String password;
	private int encryptType;
	private String phoneNumber;
	private String userId;
	private String boxSn;
	private int stateCode;

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBoxSn() {
		return boxSn;
	}

	public int getStateCode() {
		return stateCode;
	}

	@Override
	public String toString() {
		return "RobotTranSportInfo{SSID=" + SSID + ", encryptType=" + encryptType + ", phoneNumber=" + phoneNumber
				+ ", userId=" + userId + ", boxSn=" + boxSn + ", stateCode=" + stateCode + "}";
	}
}
