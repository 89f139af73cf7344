/*
 * Opens the lock's main screen for the front and back locks and checks the keypad opening, the
 * history list and its deletion, the share code, the clock and the refusal of the dynamic password
 * to tenants, all against the server's stored state. intent builds the extras the device list
 * passes; type presses digit keys and then confirm. setUp grants READ_PHONE_STATE and waits until
 * GlobalData.SN holds both locks, since intent reads the serial from there. tearDown clears the
 * tenant flag, a preference shared across tests.
 */
package com.prirolia.activities.lock;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;
import com.prirolia.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lock's main screen, started as the device list starts it (device_id, sn of its first serial). */
@RunWith(RobolectricTestRunner.class)
public class LockMainActivityTest {
	/**
	 * FRONT and BACK are package-visible so the other lock tests import them statically.
	 */
	static final String FRONT = "00124B00011901";
	static final String BACK = "00124B00011902";
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		standIn.start();
		standIn.loginAndLoad();
		await(() -> GlobalData.SN.containsKey(FRONT) && GlobalData.SN.containsKey(BACK));
	}

	@After
	public void tearDown() throws Exception {
		MyApplication.sPreferenceUtil.setIsTenant(false);
		standIn.stop();
	}

	static Intent intent(String id) {
		// Takes the sn of the lock's first serial and drops its first three characters; an id with
		// no GlobalData.SN entry makes this throw NullPointerException.
		return new Intent().putExtra("device_id", id).putExtra("sn", GlobalData.SN.get(id).get(0).getSn().substring(3));
	}

	private String devdata(String id) {
		return ((com.prirolia.protocol.object.device.TranDevice) standIn.server.getState().device(StandIn.USER, id)).getDevdata();
	}

	/**
	 * Clicks each key in order, then lock_sure, as a user typing the password would.
	 */
	private void type(Lock_MainActivity lock, int... ids) {
		for (int id : ids) {
			lock.findViewById(id).performClick();
		}
		lock.findViewById(R.id.lock_sure).performClick();
	}

	@Test
	public void keypadOpensTheLockAndHistoryListsAndDeletesIt() throws Exception {
		Lock_MainActivity lock = Robolectric.buildActivity(Lock_MainActivity.class, intent(FRONT)).setup().get();
		final TextView pasInput = (TextView) lock.findViewById(R.id.pasInput);
		type(lock, R.id.lock_one, R.id.lock_two, R.id.lock_three, R.id.lock_four);
		// After 1234 the status text reads "Open", and devdata characters 16 to 20 read "0808".
		await(() -> "Open".equals(pasInput.getText().toString()));
		assertEquals("0808", devdata(FRONT).substring(16, 20));

		((android.view.ViewGroup) lock.findViewById(R.id.safe_ichange)).getChildAt(1).performClick();
		final ListView list = (ListView) lock.findViewById(R.id.historyList);
		// one row per opening the server saw (the status query and the open go out back to back)
		await(() -> list.getAdapter().getCount() >= 1);
		// The count is taken once the list is filled, and the server's history must have the same
		// length.
		final int rows = list.getAdapter().getCount();
		assertEquals(rows, standIn.server.getState().history(StandIn.USER, FRONT).size());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.history_statusTV)).getText().toString().endsWith("opened from the app"));

		// A long press on the first row opens a confirm dialog; confirming deletes one entry from
		// both the list and the server.
		row.findViewById(R.id.historyItemL).performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_enter).performClick();
		await(() -> list.getAdapter().getCount() == rows - 1);
		assertEquals(rows - 1, standIn.server.getState().history(StandIn.USER, FRONT).size());
	}

	@Test
	public void wrongPasswordFailsAndShortOneIsNotSent() throws Exception {
		Lock_MainActivity lock = Robolectric.buildActivity(Lock_MainActivity.class, intent(FRONT)).setup().get();
		final TextView pasInput = (TextView) lock.findViewById(R.id.pasInput);
		type(lock, R.id.lock_nine, R.id.lock_nine);
		// Two digits are below the four-digit minimum, so a toast is shown and nothing goes out.
		assertEquals("Enter 4 to 10 digits", ShadowToast.getTextOfLatestToast());
		lock.findViewById(R.id.digit_delete).performClick();
		type(lock, R.id.lock_nine, R.id.lock_nine, R.id.lock_nine, R.id.lock_nine);
		await(() -> "Open failed".equals(pasInput.getText().toString()));
		// A wrong password shows "Open failed", and devdata characters 16 to 20 read "0800"
		// instead of "0808".
		assertEquals("0800", devdata(FRONT).substring(16, 20));
	}

	@Test
	public void sharedCodeIsSetOnTheLockAndSent() throws Exception {
		Lock_MainActivity lock = Robolectric.buildActivity(Lock_MainActivity.class, intent(FRONT)).setup().get();
		lock.findViewById(R.id.lockshare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		final String code = ((TextView) share.findViewById(R.id.sharePasTV)).getText().toString();
		// The share dialog shows a six-character code; sharing stores it under "shared" in the
		// server's secrets and starts a chooser wrapping a send intent with the same text.
		assertEquals(6, code.length());
		share.findViewById(R.id.txt_share).performClick();
		await(() -> code.equals(standIn.server.getState().lockSecrets(StandIn.USER, FRONT).get("shared")));
		Intent chooser = shadowOf(lock).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(code, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void clockIsSetAndTenantsAreRefusedTheDynamicPassword() throws Exception {
		Lock_MainActivity lock = Robolectric.buildActivity(Lock_MainActivity.class, intent(BACK)).setup().get();
		// The back lock's screen hides the share row.
		assertEquals(View.GONE, lock.findViewById(R.id.layout_share).getVisibility());
		lock.findViewById(R.id.img_calibration).performClick();
		await(() -> standIn.server.getState().lockSecrets(StandIn.USER, BACK) != null
				&& standIn.server.getState().lockSecrets(StandIn.USER, BACK).get("clock") != null);
		// The server stores a 12-character clock value for the back lock.
		assertEquals(12, standIn.server.getState().lockSecrets(StandIn.USER, BACK).get("clock").length());

		// With the tenant flag set, the dynamic password button starts nothing; once cleared, it
		// starts Lock_DynamicSetActivity with the back lock's sn.
		MyApplication.sPreferenceUtil.setIsTenant(true);
		lock.findViewById(R.id.img_dynamic).performClick();
		assertEquals(null, shadowOf(lock).getNextStartedActivity());
		MyApplication.sPreferenceUtil.setIsTenant(false);
		lock.findViewById(R.id.img_dynamic).performClick();
		Intent next = shadowOf(lock).getNextStartedActivity();
		assertEquals(Lock_DynamicSetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5E6F7A8B", next.getStringExtra("sn"));
	}
}
