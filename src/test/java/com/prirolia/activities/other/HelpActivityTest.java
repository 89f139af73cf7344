/*
 * Robolectric tests of start-up settings and of HelpActivity. One test waits for GlobalData's
 * host, version and debug flag to be filled in. The other checks the page the help web view loads
 * and that the return button finishes the screen.
 */
package com.prirolia.activities.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.prirolia.global.GlobalData;
import com.prirolia.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void applicationReadsItsSettings() throws Exception {
		// HOST can still be null when the test begins, so it polls every 20 ms for at most 5
		// seconds of real time before asserting.
		long end = System.currentTimeMillis() + 5000;
		while (GlobalData.HOST == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("127.0.0.1", GlobalData.HOST);
		assertEquals(1, GlobalData.APP_VERSION);
		assertTrue(GlobalData.isShowDebug);
	}

	@Test
	public void showsTheHelpPageAndGoesBack() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.helpWeb);
		assertEquals("file:///android_asset/help_en.html", shadowOf(web).getLastLoadedUrl());

		activity.findViewById(R.id.img_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
