package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech recognizer (an outside SDK that no registry serves; the cloud
 * dictation is not rebuilt). In place of the microphone it hears the sentence given by
 * {@link #setSentence} (a test) or the system property iflytek.sentence (a setting), and when
 * listening stops hands it back as the final result, in the service's dictation format:
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}. With no sentence it reports error 10118
 * (nothing heard).
 */
public class SpeechRecognizer {

	private static String sentence;

	private final Map<String, String> parameters = new HashMap<String, String>();
	private RecognizerListener listener;

	public static void setSentence(String spoken) {
		sentence = spoken;
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (initListener != null) {
			initListener.onInit(0);
		}
		return recognizer;
	}

	/** "params" with null clears the parameters set before. */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			parameters.clear();
		} else {
			parameters.put(key, value);
		}
		return true;
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	public int startListening(RecognizerListener recognizerListener) {
		listener = recognizerListener;
		listener.onBeginOfSpeech();
		String spoken = spoken();
		listener.onVolumeChanged(spoken == null ? 0 : Math.min(30, spoken.length()), new byte[0]);
		return 0;
	}

	public void stopListening() {
		RecognizerListener heard = listener;
		listener = null;
		if (heard == null) {
			return;
		}
		heard.onEndOfSpeech();
		String spoken = spoken();
		if (spoken == null || spoken.isEmpty()) {
			heard.onError(new SpeechError(10118, "no speech"));
			return;
		}
		try {
			JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", spoken).put("sc", 0)));
			JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(word));
			heard.onResult(new RecognizerResult(result.toString()), true);
		} catch (JSONException e) {
			heard.onError(new SpeechError(10106, e.getMessage()));
		}
	}

	public void cancel() {
		listener = null;
	}

	public boolean destroy() {
		listener = null;
		return true;
	}

	private static String spoken() {
		return sentence != null ? sentence : System.getProperty("iflytek.sentence");
	}
}
