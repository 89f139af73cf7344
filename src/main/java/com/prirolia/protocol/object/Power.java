package com.prirolia.protocol.object;

/**
 * On/off state of one way (channel) of a device, as the {way, on} entries of a device's "power"
 * list.
 */
public class Power extends JSONObject {
	/**
	 * 路数，从0开始
	 */
	private int way;
	/**
	 * 是否打开
	 */
	private boolean on;

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public Power() {
		super();
	}

	public Power(int way, boolean on) {
		super();
		this.way = way;
		this.on = on;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("way:").append(way);
		sb.append(", on:").append(on);
		sb.append(")");
		return sb.toString();
	}

}
