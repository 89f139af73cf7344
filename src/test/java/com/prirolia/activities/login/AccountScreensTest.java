/*
 * Exercises the account screens against the StandIn server: e-mail and phone registration,
 * password reset, the about screen, password change and profile editing. Each test fills fields
 * with type, clicks a button, and waits with toast(id) until the matching message has shown, then
 * checks the server's accounts or the app's stored data. Register and reset screens run with
 * PublicCmdHelper in mode 1 and no login; the others log in first. The nested subclasses override
 * only getPackageName, which the screens read to decide how they behave.
 */
package com.prirolia.activities.login;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.activities.other.Modify_MsgActivity;
import com.prirolia.activities.other.Modify_PwdActivity;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.standin.CloudState;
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
 * The account screens against the stand-in server, each started as its caller starts it: the
 * login screen's register and reset screens with PublicCmdHelper in mode 1, the settings tab's
 * screens with a logged-in session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/** The e-mail screens are the ones of the packages that register by e-mail. */
	public static class KvaEMailRegister extends Agent_EMailRegisterActivity {
		/**
		 * Returning "com.kva.smart" makes the e-mail screen act as it does in that package.
		 */
		@Override
		public String getPackageName() {
			return "com.kva.smart";
		}
	}

	public static class KvaEMailForget extends Agent_EMailForgetpwActivity {
		@Override
		public String getPackageName() {
			return "com.kva.smart";
		}
	}

	private final StandIn standIn = new StandIn();

	@Before
	public void start() throws Exception {
		standIn.start();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	@Test
	public void registerByEmail() throws Exception {
		PublicCmdHelper.getInstance().setMode(1);
		Activity screen = Robolectric.buildActivity(KvaEMailRegister.class).setup().get();
		type(screen, R.id.user_name, "anna");
		type(screen, R.id.email, "anna@example.com");
		type(screen, R.id.et_newpwd_edittext, "secret");
		screen.findViewById(R.id.submit).performClick();
		await(toast(R.string.register_success));

		// The new account is stored under "anna%20000", the same suffix the phone account below
		// gets.
		CloudState.Account anna = standIn.server.getState().account("anna%20000");
		assertNotNull(anna);
	}

	@Test
	public void emailFieldsAreChecked() throws Exception {
		// Empty fields are refused first with the user_name toast; then "anna@example", which has
		// no dot after the @, gets inputcorrectemail.
		Activity screen = Robolectric.buildActivity(KvaEMailRegister.class).setup().get();
		screen.findViewById(R.id.submit).performClick();
		assertEquals(screen.getString(R.string.user_name), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.user_name, "anna");
		type(screen, R.id.email, "anna@example");
		type(screen, R.id.et_newpwd_edittext, "secret");
		screen.findViewById(R.id.submit).performClick();
		assertEquals(screen.getString(R.string.inputcorrectemail), ShadowToast.getTextOfLatestToast());
		// Neither refused submit creates an account.
		assertNull(standIn.server.getState().account("anna%20000"));
	}

	@Test
	public void resetMailForAKnownAddress() throws Exception {
		PublicCmdHelper.getInstance().setMode(1);
		Activity screen = Robolectric.buildActivity(KvaEMailForget.class).setup().get();
		type(screen, R.id.user_name, "13800000000");
		type(screen, R.id.email, "demo@example.com");
		screen.findViewById(R.id.submit).performClick();
		await(toast(R.string.mail_success));
	}

	@Test
	public void registerByPhoneWithTheSmsCode() throws Exception {
		PublicCmdHelper.getInstance().setMode(1);
		Activity screen = Robolectric.buildActivity(Agent_RegisterActivity.class).setup().get();
		type(screen, R.id.et_phone, "13900000001");
		screen.findViewById(R.id.btn_get_code).performClick();
		await(toast(R.string.code_sent));
		// codeSentTo reads the code the server sent to this number, so the test types the right
		// one.
		type(screen, R.id.et_code, standIn.server.getState().codeSentTo("13900000001"));
		type(screen, R.id.et_newpwd_edittext, "pw1");
		screen.findViewById(R.id.submit).performClick();
		await(toast(R.string.register_success));

		assertNotNull(standIn.server.getState().account("13900000001%20000"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void resetByPhoneNeedsTheRightCode() throws Exception {
		PublicCmdHelper.getInstance().setMode(1);
		Activity screen = Robolectric.buildActivity(Agent_ForgetpwActivity.class).setup().get();
		type(screen, R.id.et_phone, "13800000000");
		screen.findViewById(R.id.btn_get_code).performClick();
		await(toast(R.string.code_sent));
		String code = standIn.server.getState().codeSentTo("13800000000");
		// Picks a code sure to differ from the one sent: "000001" if the real code is "000000",
		// otherwise "000000".
		type(screen, R.id.et_code, code.equals("000000") ? "000001" : "000000");
		type(screen, R.id.et_newpwd_edittext, "654321");
		screen.findViewById(R.id.submit).performClick();
		await(toast(R.string.code_error));
		type(screen, R.id.et_code, code);
		screen.findViewById(R.id.submit).performClick();
		await(toast(R.string.modify_pwd_success));

		// Back in mode 0, logging in with the new password must bring a code 5 message, showing
		// the reset took effect.
		PublicCmdHelper.getInstance().setMode(0);
		standIn.login("654321");
		await(standIn.arrived(5));
	}

	@Test
	public void aboutShowsTheVersion() {
		Activity screen = Robolectric.buildActivity(YunHai_AboutActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.txt_version)).getText().toString());
	}

	@Test
	public void changePassword() throws Exception {
		standIn.loginAndLoad();
		Activity screen = Robolectric.buildActivity(Modify_PwdActivity.class).setup().get();
		type(screen, R.id.et_oldpwd_edittext, "123456");
		type(screen, R.id.et_newpwd_edittext, "abcdef");
		// A confirmation that differs from the new password is refused on the screen with
		// twoinputerror.
		type(screen, R.id.et_confirmpwd_edittext, "abcdeg");
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals(screen.getString(R.string.twoinputerror), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_confirmpwd_edittext, "abcdef");
		screen.findViewById(R.id.btn_save).performClick();
		await(toast(R.string.modify_pwd_success));

		// The stored preference holds the new password; closing the socket and clearing received
		// makes arrived(5) match only the new login.
		assertEquals("abcdef", MyApplication.sPreferenceUtil.getPw());
		PublicCmdHelper.getInstance().closeSocket();
		standIn.received.clear();
		standIn.login("abcdef");
		await(standIn.arrived(5));
	}

	@Test
	public void editUserInfo() throws Exception {
		standIn.loginAndLoad();
		final Activity screen = Robolectric.buildActivity(Modify_MsgActivity.class).setup().get();
		// Waits until the loaded name "Demo" is shown, so the load cannot overwrite the edit typed
		// next.
		await(new StandIn.Condition() {
			public boolean met() {
				return "Demo".equals(((EditText) screen.findViewById(R.id.et_name)).getText().toString());
			}
		});
		type(screen, R.id.et_name, "Anna");
		screen.findViewById(R.id.btn_save).performClick();
		await(toast(R.string.modify_success));

		// A save that succeeds also updates the app's cached user info.
		assertEquals("Anna", com.prirolia.global.GlobalData.userInfo.getName());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * showedToast matches any toast shown so far with that text, not only the latest one.
	 */
	private static StandIn.Condition toast(final int id) {
		return new StandIn.Condition() {
			public boolean met() {
				return ShadowToast.showedToast(org.robolectric.RuntimeEnvironment.getApplication().getString(id));
			}
		};
	}
}
