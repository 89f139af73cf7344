/*
 * Turns a projector remote key name from the bean into an eight-hex-character code appended to the
 * caller's buffer. A chain of string comparisons picks a command byte from 00 to 1A, in branch
 * order, and adds six zero characters after it. Several names share one byte, and a key that
 * matches no branch appends eight F characters, so the buffer always grows by eight.
 */
package com.prirolia.activities.omnipotent.util;

import com.prirolia.bean.OmnipotentKeyDean;

public class OmnipotentProjectorUtil {

	/**
	 * Mutates and returns the same buffer the caller passed in. The checks run top to bottom and
	 * the first match wins, so each key name gives exactly one code. A null key throws
	 * NullPointerException on the first equals.
	 */
	public static StringBuffer uploadCodeMethod(OmnipotentKeyDean bean, StringBuffer string) {
		StringBuffer str = string;
		// "poweron" and "power" both send 00, while "poweroff" has its own byte 01.
		if (bean.getKey().equals("poweron") || bean.getKey().equals("power")) { //电源
			
			str.append("00");
			str.append("000000");
			
		} else if (bean.getKey().equals("poweroff")) { //电源
			
			str.append("01");
			str.append("000000");
			
		} else if (bean.getKey().equals("ok")) { //OK
			
			str.append("02");
			str.append("000000");
			
		} else if (bean.getKey().equals("up")) { //上
			
			str.append("03");
			str.append("000000");
			
		} else if (bean.getKey().equals("down")) { //下
			
			str.append("04");
			str.append("000000");
			
		} else if (bean.getKey().equals("left")) { //左
			
			str.append("05");
			str.append("000000");
			
		} else if (bean.getKey().equals("right")) {
			
			str.append("06");
			str.append("000000");
			
		} else if (bean.getKey().equals("focus+")) { //焦距+
			
			str.append("07");
			str.append("000000");
			
		} else if (bean.getKey().equals("focus-")) { //焦距-
			
			str.append("08");
			str.append("000000");
			
		} else if (bean.getKey().equals("pic+")) { //图像+
			
			str.append("09");
			str.append("000000");
			
		} else if (bean.getKey().equals("pic-")) { //图像-
			
			str.append("0A");
			str.append("000000");
			
		} else if (bean.getKey().equals("keystone")) { //梯形
			
			str.append("0B");
			str.append("000000");
			
		} else if (bean.getKey().equals("keystone+")) { //梯形+
			
			str.append("0C");
			str.append("000000");
			
		} else if (bean.getKey().equals("keystone-")) { //梯形-
			
			str.append("0D");
			str.append("000000");
			
		} else if (bean.getKey().equals("vol+")) { //VOL+
			
			str.append("0E");
			str.append("000000");
			
		} else if (bean.getKey().equals("vol-")) { //VOL-
			
			str.append("0F");
			str.append("000000");
			
		} else if (bean.getKey().equals("mute")) { //静音
			
			str.append("10");
			str.append("000000");
			
		} else if (bean.getKey().equals("menu")) { //菜单
			
			str.append("11");
			str.append("000000");
			
		} else if (bean.getKey().equals("signal")) { //信号
			
			str.append("12");
			str.append("000000");
			
		} else if (bean.getKey().equals("auto")) { //自动
			
			str.append("13");
			str.append("000000");
			
		} else if (bean.getKey().equals("pause") || bean.getKey().equals("stop")) { //暂停/停止
			
			str.append("14");
			str.append("000000");
			
		} else if (bean.getKey().equals("return") || bean.getKey().equals("esc") || bean.getKey().equals("back")) {
			
			str.append("15");
			str.append("000000");
			
		} else if (bean.getKey().equals("video")) { //画面
			
			str.append("16");
			str.append("000000");
			
		} else if (bean.getKey().equals("previous")) { //上一视频
			
			str.append("17");
			str.append("000000");
			
		} else if (bean.getKey().equals("next")) { //下一个视频
			
			str.append("18");
			str.append("000000");
			
		} else if (bean.getKey().equals("lightness")) { //光感
			
			str.append("19");
			str.append("000000");
			
		} else if (bean.getKey().equals("computer")) {
			
			str.append("1A");
			str.append("000000");
			
		} else {
			
			// Unknown names append eight F characters, so the appended length stays eight, the
			// same as every known key.
			str.append("FFFFFFFF");
			
		}
		return str;
		
	}
}
