/*
 * Adds sixteen int fields to the Device state; each getter and setter copies its field with no
 * conversion or range check, so values keep the raw form in which they were stored. A
 * default-constructed instance has every one of them at 0 until it is set or parsed in.
 */
package com.prirolia.protocol.object.device;

/**
 * An air conditioner driven through an IR code group. The fields follow its 17-byte LAN state
 * frame in order (group takes two bytes, low byte first); power is way 0 of the power list.
 */
public class AirDevice extends Device {
	/**
	 * 室内温度
	 */
	private int roomtemp;
	/**
	 * 空调码组
	 */
	private int group;
	/**
	 * 模式
	 */
	private int mode;
	/**
	 * 设定温度(减16)
	 */
	private int temp;
	/**
	 * 风速
	 */
	private int speed;
	/**
	 * 风向
	 */
	private int direct;
	/**
	 * 自动风向
	 */
	private int adirect;
	/**
	 * 手动风向
	 */
	private int mdirect;
	/**
	 * 时钟-时
	 */
	private int ckhour;
	/**
	 * 定时开
	 */
	private int timeon;
	/**
	 * 定时关
	 */
	private int timeoff;
	/**
	 * 按键值
	 */
	private int keyval;
	/**
	 * 系统标志
	 */
	private int sysflag;
	/**
	 * 定时状态(7)
	 */
	private int tmstate7;
	/**
	 * 定时状态(3)
	 */
	private int tmstate3;
	/**
	 * 时钟-分
	 */
	private int ckminute;

	/**
	 * Adds nothing to the Device constructor; AirType5Device and AirTypeADevice are built through
	 * it.
	 */
	public AirDevice() {
		super();
	}

	public int getRoomtemp() {
		return roomtemp;
	}

	public void setRoomtemp(int roomtemp) {
		this.roomtemp = roomtemp;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns temp exactly as stored; no offset is added or removed anywhere in this class.
	 */
	public int getTemp() {
		return temp;
	}

	/**
	 * Stores the value as passed, also with no offset arithmetic.
	 */
	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public int getAdirect() {
		return adirect;
	}

	public void setAdirect(int adirect) {
		this.adirect = adirect;
	}

	public int getMdirect() {
		return mdirect;
	}

	public void setMdirect(int mdirect) {
		this.mdirect = mdirect;
	}

	/**
	 * ckhour and ckminute are kept as separate ints, declared far apart, and nothing here ties
	 * them into one time value.
	 */
	public int getCkhour() {
		return ckhour;
	}

	public void setCkhour(int ckhour) {
		this.ckhour = ckhour;
	}

	public int getTimeon() {
		return timeon;
	}

	/**
	 * timeon and timeoff are plain ints with no link to tmstate7 or tmstate3; setting one leaves
	 * the others unchanged.
	 */
	public void setTimeon(int timeon) {
		this.timeon = timeon;
	}

	public int getTimeoff() {
		return timeoff;
	}

	public void setTimeoff(int timeoff) {
		this.timeoff = timeoff;
	}

	public int getKeyval() {
		return keyval;
	}

	public void setKeyval(int keyval) {
		this.keyval = keyval;
	}

	public int getSysflag() {
		return sysflag;
	}

	public void setSysflag(int sysflag) {
		this.sysflag = sysflag;
	}

	public int getTmstate7() {
		return tmstate7;
	}

	public void setTmstate7(int tmstate7) {
		this.tmstate7 = tmstate7;
	}

	public int getTmstate3() {
		return tmstate3;
	}

	public void setTmstate3(int tmstate3) {
		this.tmstate3 = tmstate3;
	}

	public int getCkminute() {
		return ckminute;
	}

	public void setCkminute(int ckminute) {
		this.ckminute = ckminute;
	}

	@Override
	public String toString() {
		// Begins with Device.toString and appends each field in declaration order, comma-separated
		// and without parentheses, so AirTypeADevice can append its own readings after ckminute in
		// the same style.
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", roomtemp:").append(roomtemp);
		sb.append(", group:").append(group);
		sb.append(", mode:").append(mode);
		sb.append(", temp:").append(temp);
		sb.append(", speed:").append(speed);
		sb.append(", direct:").append(direct);
		sb.append(", adirect:").append(adirect);
		sb.append(", mdirect:").append(mdirect);
		sb.append(", ckhour:").append(ckhour);
		sb.append(", timeon:").append(timeon);
		sb.append(", timeoff:").append(timeoff);
		sb.append(", keyval:").append(keyval);
		sb.append(", sysflag:").append(sysflag);
		sb.append(", tmstate7:").append(tmstate7);
		sb.append(", tmstate3:").append(tmstate3);
		sb.append(", ckminute:").append(ckminute);
		return sb.toString();
	}

}
