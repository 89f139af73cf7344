/*
 * Describes the client environment as seven values set together by the only constructor, with no
 * no-argument constructor. appver is an int; the rest are strings.
 */
package com.prirolia.protocol.object;

public class AppEnv extends JSONObject {
	/**
	 * 客户端操作系统
	 */
	private String os;
	/**
	 * 客户端操作系统版本
	 */
	private String osver;
	/**
	 * 手机APP 版本号
	 */
	private int appver;
	/**
	 * 手机品牌
	 */
	private String brand;
	/**
	 * 手机型号
	 */
	private String model;
	/**
	 * 客户端当前使用的语言
	 */
	private String lang;
	/**
	 * 客户端当前屏幕的分辨率
	 */
	private String res;

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsver() {
		return osver;
	}

	public void setOsver(String osver) {
		this.osver = osver;
	}

	public int getAppver() {
		return appver;
	}

	public void setAppver(int appver) {
		this.appver = appver;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	/**
	 * Parameters follow field order; the six String parameters are positional, so swapping two of
	 * them still compiles.
	 */
	public AppEnv(String os, String osver, int appver, String brand, String model, String lang, String res) {
		super();
		this.os = os;
		this.osver = osver;
		this.appver = appver;
		this.brand = brand;
		this.model = model;
		this.lang = lang;
		this.res = res;
	}

	/**
	 * Lists all seven fields in declaration order as comma-separated key:value pairs; null strings
	 * print as null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("os:").append(os);
		sb.append(", osver:").append(osver);
		sb.append(", appver:").append(appver);
		sb.append(", brand:").append(brand);
		sb.append(", model:").append(model);
		sb.append(", lang:").append(lang);
		sb.append(", res:").append(res);
		return sb.toString();
	}

}
