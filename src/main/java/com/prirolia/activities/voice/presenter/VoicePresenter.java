/*
 * Runs cloud speech recognition for the voice screen and hands the finished transcript to the
 * voice model. init must run before setVoiceStart, because it creates the recognizer and loads the
 * device and scene lists from GlobalData. initSharePreference must have supplied preferences
 * before setParam or onResult reads them. Partial results are stored by their sentence number and
 * joined in arrival order, and on the last one the joined text goes to the model, whose answer is
 * passed to the view together with that text. Volume changes go straight to the view.
 */
package com.prirolia.activities.voice.presenter;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.prirolia.activities.voice.model.IVoiceModelImpl;
import com.prirolia.activities.voice.model.m.IVoiceModel;
import com.prirolia.activities.voice.view.IVoiceView;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.SharePreferenceUtil;
import com.prirolia.voice.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePresenter {
	Context context;
	IVoiceView iVoiceView;
	IVoiceModel iVoiceModel;
	SpeechRecognizer speechRecognizer;
	/**
	 * Insertion order decides the order in which pieces are joined; a repeated "sn" key replaces
	 * its earlier text but keeps its original position.
	 */
	HashMap<String, String> hashMap = new LinkedHashMap<String, String>();
	SharePreferenceUtil sPreferenceUtil;
	public CallbackListener callbackListener;

	List<Device> deviceList = new ArrayList<Device>();
	List<SceneMode> sceneList = new ArrayList<SceneMode>();

	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != 0) {
				System.out.println("初始化失败，错误码：" + code);
			}
		}
	};

	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onError(SpeechError error) {
		}

		public void onEndOfSpeech() {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			String sn = null;
			try {
				JSONObject resultJson = new JSONObject(results.getResultString());
				// If the JSON cannot be parsed, sn stays null and the text is stored under a null
				// key, which HashMap accepts.
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			hashMap.put(sn, text);
			StringBuffer resultBuffer = new StringBuffer();
			// The whole transcript is rebuilt from every piece received so far on each partial
			// result, not only on the last.
			for (String key : hashMap.keySet()) {
				resultBuffer.append(hashMap.get(key));
			}
			// The model is called once per listening session, when the recognizer flags the final
			// result.
			if (isLast) {
				iVoiceModel.getResult(resultBuffer.toString(),
						sPreferenceUtil.getVoiceLanguage(), deviceList,
						sceneList, new CallbackListener() {

							@Override
							public void CallBack(String action, Device device,
									SceneMode sceneMode) {
								// The view receives both the full recognized text and the model's
								// verdict ("Scene", "Device" or "Errer").
								iVoiceView.sentCmd(resultBuffer.toString(),
										action, device, sceneMode);
							}
						});
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			iVoiceView.setVoiceValue(volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	public VoicePresenter(Context context, IVoiceView iVoiceView) {
		this.context = context;
		this.iVoiceView = iVoiceView;
		iVoiceModel = new IVoiceModelImpl();
	}

	public void initSharePreference(SharePreferenceUtil sPreferenceUtil) {
		this.sPreferenceUtil = sPreferenceUtil;
	}

	public void init() {
		speechRecognizer = SpeechRecognizer.createRecognizer(context,
				initListener);
		// These lists are read again on every init, so devices or scenes added to GlobalData later
		// are seen only after init runs again.
		deviceList = GlobalData.getInfos();
		sceneList = GlobalData.sceneModes;
		iVoiceView.setWelcome();
	}

	public void setVoiceStart() {
		// Pieces from the previous session are dropped here; otherwise they would be prefixed to
		// the new transcript.
		hashMap.clear();
		setParam();
		speechRecognizer.startListening(mRecognizerListener);
	}

	public void setVoiceStop() {
		speechRecognizer.stopListening();
	}

	public void setParam() {
		if (speechRecognizer != null) {
			speechRecognizer.setParameter("params", null);
			speechRecognizer
					.setParameter("engine_type", "cloud");
			speechRecognizer
					.setParameter("result_type", "json");
			String lag = sPreferenceUtil.getVoiceLanguage();
			// Any stored value other than "en_us" is treated as a Chinese accent: the language is
			// set to zh_cn and the stored value itself is sent as the accent.
			if (lag.equals("en_us")) {
				speechRecognizer.setParameter("language", "en_us");
			} else {
				speechRecognizer.setParameter("language", "zh_cn");
				speechRecognizer.setParameter("accent", lag);
			}
			// Speech-start and speech-end silence timeouts and the punctuation switch all come
			// from preferences, so initSharePreference must have been called.
			speechRecognizer.setParameter("vad_bos",
					sPreferenceUtil.getVoiceVadbos());
			speechRecognizer.setParameter("vad_eos",
					sPreferenceUtil.getVoiceVadeos());
			speechRecognizer.setParameter("asr_ptt",
					sPreferenceUtil.getVoicePunc());
		}
	}

	public void onDestroy() {
		if (speechRecognizer != null) {
			// The recognizer is cancelled before it is destroyed, so an active session is stopped
			// first.
			speechRecognizer.cancel();
			speechRecognizer.destroy();
		}
	}

	/**
	 * The model calls this with action "Scene", "Device" or "Errer"; for "Scene" the device is an
	 * empty Device, and otherwise the scene is an empty SceneMode.
	 */
	public interface CallbackListener {
		void CallBack(String action, Device device, SceneMode sceneMode);
	}
}
