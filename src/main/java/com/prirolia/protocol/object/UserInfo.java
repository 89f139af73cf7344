package com.prirolia.protocol.object;

/**
 * A user account as sent with login (0x02), register (0x0A) and modify (0x14), and returned by the
 * server in 0x03 and 0x17. userid is assigned by the server; offset is the client's time-zone
 * offset.
 */
public class UserInfo extends JSONObject {
	/**
	 * 用户名
	 */
	private String name;
	/**
	 * 密码
	 */
	private String pass;
	/**
	 * 访客密码
	 */
	private String guestpwd;
	/**
	 * 用户ID
	 */
	private String userid;
	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 客户端环境
	 */
	private AppEnv env;
	/**
	 * 时区偏移
	 */
	private int offset;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getGuestpwd() {
		return guestpwd;
	}

	public void setGuestpwd(String guestpwd) {
		this.guestpwd = guestpwd;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public AppEnv getEnv() {
		return env;
	}

	public void setEnv(AppEnv env) {
		this.env = env;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public UserInfo(String name, String pass, String guestpwd, String userid, String phone, String email, AppEnv env, int offset) {
		super();
		this.name = name;
		this.pass = pass;
		this.guestpwd = guestpwd;
		this.userid = userid;
		this.phone = phone;
		this.email = email;
		this.env = env;
		this.offset = offset;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("name:").append(name);
		sb.append(", pass:").append(pass);
		sb.append(", guestpwd:").append(guestpwd);
		sb.append(", userid:").append(userid);
		sb.append(", phone:").append(phone);
		sb.append(", email:").append(email);
		sb.append(", env:{").append(env);
		sb.append("}, offset:").append(offset);
		return sb.toString();
	}

}
