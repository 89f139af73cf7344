package com.prirolia.protocol.object.device;

/**
 * A colour light (types 6, 11, 12 with two ways: way 0 the white part, way 1 the colour part; type
 * 15 with one way). brightness1 and colortemp drive the white part, brightness2, r, g, b, mode and
 * freq the colour part.
 */
public class LightRGBDevice extends Device {
	/**
	 * 白光亮度
	 */
	private int brightness1;
	/**
	 * 色温
	 */
	private int colortemp;
	/**
	 * 彩光亮度
	 */
	private int brightness2;
	/**
	 * 红
	 */
	private int r;
	/**
	 * 绿
	 */
	private int g;
	/**
	 * 蓝
	 */
	private int b;
	/**
	 * 模式
	 */
	private int mode;
	/**
	 * 速度
	 */
	private int freq;
	/**
	 * 保留
	 */
	private int reserve;

	public LightRGBDevice() {
		super();
	}

	public LightRGBDevice(String id, String pid, String name, String place, int type) {
		super(id, pid, name, place, false, null);
		setType(type);
	}

	public int getBrightness1() {
		return brightness1;
	}

	public void setBrightness1(int brightness1) {
		this.brightness1 = brightness1;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
	}

	public int getBrightness2() {
		return brightness2;
	}

	public void setBrightness2(int brightness2) {
		this.brightness2 = brightness2;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public int getReserve() {
		return reserve;
	}

	public void setReserve(int reserve) {
		this.reserve = reserve;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", brightness1:").append(brightness1);
		sb.append(", colortemp:").append(colortemp);
		sb.append(", brightness2:").append(brightness2);
		sb.append(", r:").append(r);
		sb.append(", g:").append(g);
		sb.append(", b:").append(b);
		sb.append(", mode:").append(mode);
		sb.append(", freq:").append(freq);
		sb.append(", reserve:").append(reserve);
		return sb.toString();
	}

}
