package com.prirolia.activities.voice;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.prirolia.adapter.VoiceAdapter;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;
import com.prirolia.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Voice control against the stand-in server: the speech stand-in hears the sentence the test
 * gives it while the talk button is held.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {

	private final StandIn standIn = new StandIn();

	@Before
	public void start() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// Scene sentences can only match once scene modes are in GlobalData, so setup waits for
		// them after the load.
		await(new StandIn.Condition() {
			public boolean met() {
				return !GlobalData.sceneModes.isEmpty();
			}
		});
	}

	@After
	public void stop() throws Exception {
		// The sentence is held through a static setter, so it is cleared here to keep it from
		// reaching the next test.
		SpeechRecognizer.setSentence(null);
		standIn.stop();
	}

	@Test
	public void deviceSentenceSwitchesTheDevice() throws Exception {
		Voice_MainAcitivty screen = speak("Open Ceiling light");
		await(new StandIn.Condition() {
			public boolean met() {
				// Waits until the server's stored device 00124B00010401 reports power on.
				return standIn.server.getState().device(StandIn.USER, "00124B00010401").isPower();
			}
		});
		assertEquals("Open Ceiling light", lastLine(screen, 1));
	}

	@Test
	public void sceneSentenceRunsTheScenesDevices() throws Exception {
		// Way 1 is on beforehand, so the wait below can only end once the scene turns it off.
		assertTrue(standIn.server.getState().device(StandIn.USER, "00124B00010301").getPower().get(1).isOn());
		speak("Good night");
		await(new StandIn.Condition() {
			public boolean met() {
				return !standIn.server.getState().device(StandIn.USER, "00124B00010301").getPower().get(1).isOn();
			}
		});
	}

	@Test
	public void unknownSentenceIsNotUnderstood() throws Exception {
		Voice_MainAcitivty screen = speak("Play some music");
		// Nothing on the server changes here, so two seconds of main-looper time are run to let
		// the reply be posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The app's line (type 0) is the not-understood reply.
		assertEquals("不知道你说什么", lastLine(screen, 0));
		Device lamp = standIn.server.getState().device(StandIn.USER, "00124B00010401");
		// The same lamp the device sentence turns on stays off.
		assertFalse(lamp.isPower());
	}

	@Test
	public void settingsPersist() {
		Voice_SettingActivity screen = Robolectric.buildActivity(Voice_SettingActivity.class).setup().get();
		screen.findViewById(R.id.layout_language).performClick();
		AlertDialog language = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the language list is Cantonese, stored as "cantonese".
		shadowOf(language).clickOnItem(1);
		assertEquals("cantonese", MyApplication.sPreferenceUtil.getVoiceLanguage());
		assertEquals(screen.getString(R.string.cantonese), text(screen, R.id.txt_language));

		screen.findViewById(R.id.layout_front_timeout).performClick();
		AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(timeout).getView()).setText("3000");
		timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog posted, so the preference and label are updated before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3000", MyApplication.sPreferenceUtil.getVoiceVadbos());
		// The timeout is stored as typed and shown with "ms" appended.
		assertEquals("3000ms", text(screen, R.id.txt_front_timeout));
	}

	/** Opens the voice screen and holds the talk button while the sentence is spoken. */
	private Voice_MainAcitivty speak(String sentence) {
		SpeechRecognizer.setSentence(sentence);
		Voice_MainAcitivty screen = Robolectric.buildActivity(Voice_MainAcitivty.class).setup().get();
		View talk = screen.findViewById(R.id.img_voice);
		long now = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Both events share one down time, and the up event's time is 500 ms later, so the button
		// counts as held for half a second.
		talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0, 0, 0));
		return screen;
	}

	/** The last line of the conversation said by the app (0) or the user (1). */
	private static String lastLine(Voice_MainAcitivty screen, int type) {
		VoiceAdapter adapter = (VoiceAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
		String line = null;
		// Scans every entry and keeps the last match, so this returns null when no line of that
		// type exists.
		for (int i = 0; i < adapter.getDatas().size(); i++) {
			if (adapter.getDatas().get(i).getType() == type) {
				line = adapter.getDatas().get(i).getData();
			}
		}
		return line;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
