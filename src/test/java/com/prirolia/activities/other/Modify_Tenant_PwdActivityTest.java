/*
 * Robolectric tests of Modify_Tenant_PwdActivity against the StandIn server. Setup logs in, builds
 * MainActivity_v2 and then the password screen, and only then calls standIn.listen. The save
 * helper fills both fields and clicks save. One test checks the stored guest password, the success
 * toast, the login screen that is started and the emptied saved password. The other checks both
 * refusal toasts and that the server's guest password stays empty.
 */
package com.prirolia.activities.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;
import com.prirolia.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The apartment settings' tenant password: the landlord sets the password tenants log in with
 * (CMD14 → 15); then the app logs out to the apartment login screen. Empty and differing fields
 * stay on the screen with the code's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class Modify_Tenant_PwdActivityTest {
	private final StandIn standIn = new StandIn();
	private Modify_Tenant_PwdActivity screen;

	@Before
	public void start() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		Robolectric.buildActivity(MainActivity_v2.class).setup();
		screen = Robolectric.buildActivity(Modify_Tenant_PwdActivity.class).setup().get();
		standIn.listen();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	private void save(String pwd, String confirm) {
		((EditText) screen.findViewById(R.id.et_newpwd_edittext)).setText(pwd);
		((EditText) screen.findViewById(R.id.et_confirmpwd_edittext)).setText(confirm);
		screen.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void newTenantPasswordIsStoredAndTheAppLogsOut() throws Exception {
		save("tenant77", "tenant77");
		// Two waits: first on StandIn.arrived(21), then for the screen to start finishing, so the
		// asserts below read state only after both.
		StandIn.await(standIn.arrived(21));
		StandIn.await(new StandIn.Condition() {
			public boolean met() {
				return screen.isFinishing();
			}
		});
		assertEquals("tenant77", standIn.server.getState().guestPassword(StandIn.USER));
		assertEquals(screen.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Agent_LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// An empty saved password in MyApplication.sPreferenceUtil shows the logout also dropped
		// the remembered password.
		assertEquals("", MyApplication.sPreferenceUtil.getPw());
	}

	@Test
	public void emptyOrDifferingPasswordIsRefused() throws Exception {
		// The toast is read right after the click with no wait, so the empty check and the
		// mismatch check both run within the click itself.
		save("", "");
		assertEquals(screen.getString(R.string.passnotnull), ShadowToast.getTextOfLatestToast());
		save("tenant77", "tenant78");
		assertEquals(screen.getString(R.string.twoinputerror), ShadowToast.getTextOfLatestToast());
		// After both refusals the server's guest password is still empty and the screen has not
		// started finishing.
		assertEquals("", standIn.server.getState().guestPassword(StandIn.USER));
		assertTrue(!screen.isFinishing());
	}
}
