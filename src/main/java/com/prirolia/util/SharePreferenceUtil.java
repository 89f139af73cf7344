/*
 * Stores user, connection and voice settings as key/value pairs in one SharedPreferences file
 * opened in MODE_PRIVATE, named by the caller or "userinfo" by default. The constructor opens the
 * file and creates a single Editor that every setter reuses. Each setter puts one value and calls
 * commit, so the write finishes on the calling thread before the method returns. Getters read
 * straight from the file and fall back to a fixed default when the key is absent.
 */
package com.prirolia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * 关于程序的SharedPreferences文件
	 */
	public static final String USER_SHAREPRE_FILE = "userinfo";

	private static final String ISLOGIN = "islogin";
	private static final String USERNAME = "user_name";
	private static final String USER_PHONE = "user_phone";
	private static final String TENANT_PW = "tenant_pw";
	private static final String IS_TENANT = "is_tenant";
	private static final String USER_PW = "user_pw";
	private static final String IS_REMEBER_PW = "is_remember";
	private static final String HOST = "host";
	private static final String DEVICE_ID = "deviceid";
	private static final String PRICE = "prices";
	private static final String VOICE_LANGUAGE = "voice_language"; // 语言
	private static final String VOICE_VADBOS = "voice_vadbos"; // 长语音中断时间
	private static final String VOICE_VADEOS = "voice_vadeos"; // 短语音中断时间
	private static final String VOICE_PUNC = "voice_punc"; // 标点符号

	private static final String VERSION = "version";

	private static final String CONFIG_COUNT = "config_count";

	private static final String IS_REMIND_AGAIN_OF_SELECTIONMENU_VOICE = "is_remind_again_of_selectionmenu_voice";
	private static final String IS_REMIND_AGAIN_OF_TIMER_VOICE = "is_remind_again_of_timer_voice";
	private static final String IS_UPDATE_WORD = "is_update_word";

	/**
	 * Within one process, two instances opened on the same file name share the underlying
	 * preferences, so a value committed through one is visible through the other's getters.
	 */
	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(USER_SHAREPRE_FILE, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the same
	 * holds for setIsRemember_pw and setIsTenant.
	 */
	public void setIsLogin(Boolean isLogin) {
		editor.putBoolean(ISLOGIN, isLogin);
		// commit's boolean result is ignored, so a failed write goes unreported to the caller.
		editor.commit();
	}

	public boolean getIsLogin() {
		return sp.getBoolean(ISLOGIN, false);
	}

	public void setHost(String host) {
		editor.putString(HOST, host);
		editor.commit();
	}

	public String getDeviceId() {
		return sp.getString(DEVICE_ID, "");
	}

	public void setPrice(String price) {
		editor.putString(PRICE, price);
		editor.commit();
	}

	public String getPrice() {
		// Defaults to the string "0" rather than an empty string, so a caller parsing it as a
		// number gets zero when nothing was saved.
		return sp.getString(PRICE, "0");
	}

	public String getHost() {
		return sp.getString(HOST, "");
	}

	public void setPhone(String phone) {
		editor.putString(USER_PHONE, phone);
		editor.commit();
	}

	public String getPhone() {
		return sp.getString(USER_PHONE, "");
	}

	public void setPw(String pw) {
		editor.putString(USER_PW, pw);
		editor.commit();
	}

	public String getPw() {
		return sp.getString(USER_PW, "");
	}

	public void setIsRemember_pw(Boolean is_remberber) {
		editor.putBoolean(IS_REMEBER_PW, is_remberber);
		editor.commit();

	}

	public boolean getIsRemember_pw() {
		return sp.getBoolean(IS_REMEBER_PW, false);
	}

	public void setIsTenant(Boolean is_tenant) {
		editor.putBoolean(IS_TENANT, is_tenant);
		editor.commit();
	}

	public boolean getIsTenant() {
		return sp.getBoolean(IS_TENANT, false);

	}

	public void setTenantPw(String pw) {
		editor.putString(TENANT_PW, pw);
		editor.commit();
	}

	public String getTenantPw() {
		return sp.getString(TENANT_PW, "");
	}

	public void setName(String name) {
		editor.putString(USERNAME, name);
		editor.commit();
	}

	public String getName() {
		return sp.getString(USERNAME, "");
	}

	// 版本
	public void setVersion(int version) {
		editor.putInt(VERSION, version);
		editor.commit();
	}

	/**
	 * Returns 0 until setVersion has stored a value.
	 */
	public int getVersion() {
		return sp.getInt(VERSION, 0);
	}

	// 语音环境配置
	public void setVoiceLanguage(String voiceLanguage) {
		editor.putString(VOICE_LANGUAGE, voiceLanguage);
		editor.commit();
	}

	public String getVoiceLanguage() {
		// All voice settings are kept as strings, and the defaults "mandarin", "4000", "1000" and
		// "1" come back as text, so any numeric use needs parsing by the caller.
		return sp.getString(VOICE_LANGUAGE, "mandarin");
	}

	public void setVoiceVadbose(String voiceVadbose) {
		editor.putString(VOICE_VADBOS, voiceVadbose);
		editor.commit();
	}

	public String getVoiceVadbos() {
		return sp.getString(VOICE_VADBOS, "4000");
	}

	/**
	 * Writes the value that getVoiceVadeos returns.
	 */
	public void setgetVoiceVadeos(String voiceVadeos) {
		editor.putString(VOICE_VADEOS, voiceVadeos);
		editor.commit();
	}

	public String getVoiceVadeos() {
		return sp.getString(VOICE_VADEOS, "1000");
	}

	public void setVoicePunc(String voicePunc) {
		editor.putString(VOICE_PUNC, voicePunc);
		editor.commit();
	}

	public String getVoicePunc() {
		return sp.getString(VOICE_PUNC, "1");
	}

	/**
	 * Generic accessors for any key in the same file; a key equal to one of the constants above
	 * overwrites that setting. Reading a key stored as a non-boolean throws ClassCastException.
	 */
	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean default_vule) {
		return sp.getBoolean(key, default_vule);
	}
}
