package com.prirolia.bean;

/**
 * A camera's picture settings as the live view knows them: resolution (0 max, 2 middle, 4 VGA),
 * brightness and contrast (0-255), infrared and flip (bit 0 vertical, bit 1 horizontal).
 */
public class UpdateCameraConfigureBean {
	private int int_resolution;
	private int int_brightness;
	private int int_contrast;
	private boolean infrared;
	private int int_flip;

	public int getInt_resolution() {
		return int_resolution;
	}

	public void setInt_resolution(int int_resolution) {
		this.int_resolution = int_resolution;
	}

	public int getInt_brightness() {
		return int_brightness;
	}

	public void setInt_brightness(int int_brightness) {
		this.int_brightness = int_brightness;
	}

	public int getInt_contrast() {
		return int_contrast;
	}

	public void setInt_contrast(int int_contrast) {
		this.int_contrast = int_contrast;
	}

	public boolean isInfrared() {
		return infrared;
	}

	public void setInfrared(boolean infrared) {
		this.infrared = infrared;
	}

	public int getInt_flip() {
		return int_flip;
	}

	public void setInt_flip(int int_flip) {
		this.int_flip = int_flip;
	}
}
