/*
 * Holds six strings for a registration request: locale, user, email, phone, method and provider.
 * The getters and setters read and write them with no checks, so any of them may be null.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.JSONObject;

/**
 * Body of a register-with-method request (0x48), echoed in its reply (0x49): who registers and
 * how the verification code is delivered (method, provider).
 */
public class Query extends JSONObject {
	/**
	 * 语言
	 */
	private String locale;
	/**
	 * 用户名
	 */
	private String user;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 验证方式
	 */
	private String method;
	/**
	 * 服务提供商
	 */
	private String provider;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * This is the only constructor, so every Query in this code is built with all six values at
	 * once. Each is stored as given, and the setters can replace any of them later.
	 */
	public Query(String locale, String user, String email, String phone, String method, String provider) {
		super();
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone = phone;
		this.method = method;
		this.provider = provider;
	}

	@Override
	public String toString() {
		// Joins the fields as "name:value" pairs separated by ", ", for example "locale:en,
		// user:null, email:...". StringBuffer.append writes a null field as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("locale:").append(locale);
		sb.append(", user:").append(user);
		sb.append(", email:").append(email);
		sb.append(", phone:").append(phone);
		sb.append(", method:").append(method);
		sb.append(", provider:").append(provider);
		return sb.toString();
	}

}
