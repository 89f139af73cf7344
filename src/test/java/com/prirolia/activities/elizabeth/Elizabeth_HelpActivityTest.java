/*
 * Checks the help and info screens for one device after the StandIn has logged in and loaded. The
 * help screen is opened with the device id in the "device_id" extra, and its command list must use
 * ElizabethHelpAdapter with more than one entry. A click on the title's right text must start
 * another screen carrying the same id. That info screen, built from the started intent, must show
 * the expected device and room names.
 */
package com.prirolia.activities.elizabeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prirolia.adapter.ElizabethHelpAdapter;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice panel (type 8, id 085553F...): its command help and its info page. */
@RunWith(RobolectricTestRunner.class)
public class Elizabeth_HelpActivityTest {

	/**
	 * Passed in as "device_id" and expected unchanged in the intent the help screen starts.
	 */
	private static final String ID = "085553F0000801";
	private final StandIn standIn = new StandIn();

	@Before
	public void login() throws Exception {
		// Runs before each test: the StandIn is started, then logged in and loaded, before any
		// screen is built.
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	@Test
	public void helpListThenInfo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Elizabeth_HelpActivity.class);
		intent.putExtra("device_id", ID);
		// setup() takes the screen through create, start and resume, so its views and list are
		// filled before the checks.
		Elizabeth_HelpActivity help = Robolectric.buildActivity(Elizabeth_HelpActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) help.findViewById(R.id.recyclerView);
		assertTrue(list.getAdapter() instanceof ElizabethHelpAdapter);
		// More than one row, not just a non-empty list.
		assertTrue(list.getAdapter().getItemCount() > 1);

		help.findViewById(R.id.txt_right).performClick();
		// Returns the intent the click asked to start, which Robolectric records without launching
		// it.
		Intent started = shadowOf(help).getNextStartedActivity();
		assertEquals(ID, started.getStringExtra("device_id"));
		// Built from that exact intent, so the info screen reads the same device_id the help
		// screen passed on.
		Elizabeth_MsgActivity info = Robolectric.buildActivity(Elizabeth_MsgActivity.class, started).setup().get();
		assertEquals("Voice panel", ((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
		assertEquals("Living room", ((TextView) info.findViewById(R.id.txt_room_name)).getText().toString());
	}
}
