package com.prirolia.voice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result of the speech service:
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word"}, ...]}, ...]}; the first candidate of each word.
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
