package com.prirolia.voice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The operation words a spoken sentence must hold, beside a device name, to be a command. They are
 * the words the per-type helpers in voice.categoryControlCmd act on.
 */
public class OperationUtil {

	private static final String[] KEYS = { "开", "关", "亮", "暗", "停", "度", "制冷", "制热", "除湿", "送风", "高", "中", "低",
			"自动", "蓝", "红", "绿", "黄", "粉", "紫", "橙", "白色", "彩色", "夜灯", "暖", "冷", "取暖", "吹风", "换气", "照明", "烘干",
			"风干", "消毒", "升", "降", "Open", "Close", "Stop", "Bright", "Dark", "Warm", "Cool", "Blue", "Red", "Green",
			"Yellow", "Pink", "Purple", "Orange", "White", "Color", "Up", "Down", "%" };

	public List<String> KeyValue() {
		return new ArrayList<String>(Arrays.asList(KEYS));
	}
}
