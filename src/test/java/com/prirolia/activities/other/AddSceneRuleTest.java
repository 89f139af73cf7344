/*
 * Builds the add scene screen with "order" 2 and a name of only spaces, then presses save. It
 * checks for the name prompt toast, that last(47) is null, and that the server still holds its two
 * scenes.
 */
package com.prirolia.activities.other;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A scene needs a name: without one nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class AddSceneRuleTest {
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		await(standIn.arrived(53));
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	@Test
	public void aSceneWithoutANameIsNotSent() throws Exception {
		Add_SenceActivity add = Robolectric.buildActivity(Add_SenceActivity.class, new Intent().putExtra("order", 2)).setup().get();
		((EditText) add.findViewById(R.id.edt_sence_name)).setText("   ");
		standIn.listen();
		add.findViewById(R.id.btn_save).performClick();
		// Time for a reply, had anything been sent.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(add.getString(R.string.input_sence_name), ShadowToast.getTextOfLatestToast());
		assertNull(standIn.last(47));
		// The seeded account has two scenes, and the count is unchanged.
		assertEquals(2, standIn.server.getState().scenes(StandIn.USER).size());
	}
}
