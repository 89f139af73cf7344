/*
 * Extends Device with the camera's access password, WiFi settings, network addresses and stream
 * settings, all kept by getters and setters exactly as passed. Only sn has a starting value; the
 * other strings start as null and fps and quality as 0.
 */
package com.prirolia.protocol.object.device;

/**
 * A network camera (type 255). sn is the camera UID and starts empty: the device list triggers a
 * load of the additional info while it is empty.
 */
public class CameraDevice extends Device {
	/**
	 * 序列号
	 */
	private String sn = "";
	/**
	 * 密码
	 */
	private String pwd;
	/**
	 * WiFi名称
	 */
	private String wifi_ssid;
	/**
	 * WiFi加密方式
	 */
	private String wifi_psk;
	/**
	 * WiFi密码
	 */
	private String wifi_pwd;
	/**
	 * IP地址
	 */
	private String net_ip;
	/**
	 * 子网掩码
	 */
	private String net_mask;
	/**
	 * 网关
	 */
	private String net_getway;
	/**
	 * DNS
	 */
	private String net_dns;
	/**
	 * 帧率
	 */
	private int fps;
	/**
	 * 画质
	 */
	private int quality;

	/**
	 * The sn initializer runs as part of this constructor, so every instance built through it
	 * starts with sn set to the empty string.
	 */
	public CameraDevice() {
		super();
	}

	public String getSn() {
		return sn;
	}

	/**
	 * Stores whatever is passed, null included, so after this call getSn can return null even
	 * though the field starts non-null.
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getWifi_ssid() {
		return wifi_ssid;
	}

	public void setWifi_ssid(String wifi_ssid) {
		this.wifi_ssid = wifi_ssid;
	}

	public String getWifi_psk() {
		return wifi_psk;
	}

	public void setWifi_psk(String wifi_psk) {
		this.wifi_psk = wifi_psk;
	}

	public String getWifi_pwd() {
		return wifi_pwd;
	}

	public void setWifi_pwd(String wifi_pwd) {
		this.wifi_pwd = wifi_pwd;
	}

	public String getNet_ip() {
		return net_ip;
	}

	public void setNet_ip(String net_ip) {
		this.net_ip = net_ip;
	}

	public String getNet_mask() {
		return net_mask;
	}

	public void setNet_mask(String net_mask) {
		this.net_mask = net_mask;
	}

	public String getNet_getway() {
		return net_getway;
	}

	public void setNet_getway(String net_getway) {
		this.net_getway = net_getway;
	}

	public String getNet_dns() {
		return net_dns;
	}

	public void setNet_dns(String net_dns) {
		this.net_dns = net_dns;
	}

	public int getFps() {
		return fps;
	}

	/**
	 * fps and quality are taken without bounds; any int, negative included, is kept.
	 */
	public void setFps(int fps) {
		this.fps = fps;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	@Override
	public String toString() {
		// Appends after Device.toString in declaration order, comma-separated with no parentheses,
		// matching the style of AirDevice.toString.
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", sn:").append(sn);
		sb.append(", pwd:").append(pwd);
		sb.append(", wifi_ssid:").append(wifi_ssid);
		sb.append(", wifi_psk:").append(wifi_psk);
		sb.append(", wifi_pwd:").append(wifi_pwd);
		sb.append(", net_ip:").append(net_ip);
		sb.append(", net_mask:").append(net_mask);
		sb.append(", net_getway:").append(net_getway);
		sb.append(", net_dns:").append(net_dns);
		sb.append(", fps:").append(fps);
		sb.append(", quality:").append(quality);
		return sb.toString();
	}

}
