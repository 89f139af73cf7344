package com.prirolia.bean;

/**
 * A camera's code as JSON: {"ID": "<15-character UID>"}.
 */
public class CameraBean {
	private String ID;

	public String getID() {
		return ID;
	}
}
