/*
 * Adds three int settings, brightness, colortemp and mode, to Device; each is stored as given with
 * no range check and is 0 by default.
 */
package com.prirolia.protocol.object.device;

/**
 * A colour-temperature light (type 13): power, brightness, colour temperature and mode.
 */
public class LightCWDevice extends Device {
	/**
	 * 亮度
	 */
	private int brightness;
	/**
	 * 色温
	 */
	private int colortemp;
	/**
	 * 模式
	 */
	private int mode;

	public LightCWDevice() {
		super();
	}

	/**
	 * Starts offline with a null power list, so isPower() is false until setPower(true) creates
	 * way 0 or setPowers supplies a list.
	 */
	public LightCWDevice(String id, String pid, String name, String place) {
		super(id, pid, name, place, false, null);
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The three settings follow Device's fields in the text.
		sb.append(super.toString());
		sb.append(", brightness:").append(brightness);
		sb.append(", colortemp:").append(colortemp);
		sb.append(", mode:").append(mode);
		return sb.toString();
	}

}
