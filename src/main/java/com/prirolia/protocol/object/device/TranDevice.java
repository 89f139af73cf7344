package com.prirolia.protocol.object.device;

/**
 * A device whose state travels as a hex string (devdata) that the screens build and parse
 * themselves; the LAN codec sends it as raw bytes.
 */
public class TranDevice extends Device {
	/**
	 * 透传数据(十六进制字符串)
	 */
	private String devdata;

	public TranDevice() {
		super();
	}

	public TranDevice(String id, String pid, String name, String place, boolean online, String devdata) {
		super(id, pid, name, place, online, null);
		this.devdata = devdata;
	}

	public String getDevdata() {
		return devdata;
	}

	public void setDevdata(String devdata) {
		this.devdata = devdata;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", devdata:").append(devdata);
		return sb.toString();
	}

}
