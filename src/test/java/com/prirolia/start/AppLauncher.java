package com.prirolia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.activities.other.FirstActivity;
import com.prirolia.standin.CloudServer;
import com.prirolia.standin.CloudState;
import com.prirolia.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's host for a run from the command line (the README's start command): it starts the
 * stand-in server, then the app from its launcher under Robolectric, types the phone and password
 * (system properties phone, password) on the login screen, and prints what each screen shows.
 * The default test run leaves it out (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		CloudServer server = new CloudServer(CloudState.load("stubs/cloud-seed.json"));
		server.start("127.0.0.1", 220);
		Activity screen = Robolectric.buildActivity(FirstActivity.class).setup().get();
		print(screen);
		screen = next(screen, 3);
		print(screen);
		EditText phone = (EditText) screen.findViewById(R.id.et_userName);
		if (phone != null) {
			phone.setText(System.getProperty("phone", "13800000000"));
			((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", "123456"));
			screen.findViewById(R.id.login).performClick();
			screen = next(screen, 10);
			print(screen);
		}
		server.stop();
	}

	/** Runs the main looper for up to the given seconds until the screen starts another. */
	private static Activity next(Activity screen, int seconds) throws Exception {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
				Activity shown = Robolectric.buildActivity(type, started).setup().get();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return shown;
			}
		}
		return screen;
	}

	/** Prints the screen's name and the texts its visible views show. */
	private static void print(Activity screen) {
		StringBuilder out = new StringBuilder("=== " + screen.getClass().getSimpleName() + "\n");
		texts(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append("  ").append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
