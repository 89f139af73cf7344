/*
 * Drives the air conditioner screen and the pages it opens through Robolectric, with the StandIn's
 * server holding the device state that the assertions read back. Each test builds Air_MainActivity
 * for one device id. Controls are checked on the stored AirDevice after a command 9 reply, and the
 * brand choice after a command 103 reply. Pages started from the screen are built from the intent
 * the shadow records.
 */
package com.prirolia.activities.air;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.dialog.DialogAir;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The air conditioner screen (types 5 and 10) as the device list starts it, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class AirMainActivityTest {
	/**
	 * Two devices: AIR for control and brand, and AIR_A for the metering page, whose stored device
	 * is an AirTypeADevice.
	 */
	private static final String AIR = "00124B00010501";
	private static final String AIR_A = "00124B00010A01";
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private AirDevice stored(String id) {
		return (AirDevice) standIn.server.getState().device(StandIn.USER, id);
	}

	/**
	 * Clears earlier receipts before the click, so the wait for command 9 is met by the reply to
	 * this click; it does not drain the looper itself.
	 */
	private void tap(Activity screen, int id) throws Exception {
		standIn.listen();
		standIn.received.clear();
		screen.findViewById(id).performClick();
		await(standIn.arrived(9));
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void switchOnRaiseTemperatureAndPickMode() throws Exception {
		Air_MainActivity screen = Robolectric.buildActivity(Air_MainActivity.class, new Intent().putExtra("device_id", AIR)).setup().get();
		// off: mode and temperature wait for the unit to be on
		screen.findViewById(R.id.iv_temp_add).performClick();
		// The press while off is refused, so the stored temperature stays 10.
		assertEquals(10, stored(AIR).getTemp());

		tap(screen, R.id.btn_switch);
		assertTrue(stored(AIR).isPower());
		// Switching on also writes sysflag 32 and group 12; the shown temperature is the stored
		// value plus 16, so 10 gives 26.
		assertEquals(32, stored(AIR).getSysflag());
		assertEquals(12, stored(AIR).getGroup());
		assertEquals("26", text(screen, R.id.tv_temp));

		tap(screen, R.id.iv_temp_add);
		// One step: stored 11, shown 27.
		assertEquals(11, stored(AIR).getTemp());
		assertEquals("27", text(screen, R.id.tv_temp));

		screen.findViewById(R.id.iv_mode).performClick();
		DialogAir dialog = (DialogAir) ShadowDialog.getLatestDialog();
		LinearLayout rows = dialog.getLayout_contain();
		assertEquals(5, rows.getChildCount());
		standIn.listen();
		standIn.received.clear();
		rows.getChildAt(4).performClick();
		await(standIn.arrived(9));
		// Row index 4 stores mode 4, shown as heat.
		assertEquals(4, stored(AIR).getMode());
		assertEquals(screen.getString(R.string.air_model_make_hot), text(screen, R.id.tv_mode));
		// the room temperature stays the unit's own
		assertEquals(24, stored(AIR).getRoomtemp());
	}

	@Test
	public void meteringPageShowsAndClearsTheEnergyCount() throws Exception {
		Air_MainActivity screen = Robolectric.buildActivity(Air_MainActivity.class, new Intent().putExtra("device_id", AIR_A)).setup().get();
		screen.findViewById(R.id.img_metering).performClick();
		// The metering page is built from the intent the screen started it with.
		Intent next = shadowOf(screen).getNextStartedActivity();
		Air_PowerInfoActivity info = Robolectric.buildActivity(Air_PowerInfoActivity.class, next).setup().get();
		assertEquals("12.50", text(info, R.id.txt_kwh));
		assertEquals("220.5", text(info, R.id.txt_v));

		// Clearing asks for confirmation first; only the confirm button's click sends the control.
		info.findViewById(R.id.btn_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		standIn.listen();
		standIn.received.clear();
		confirm.findViewById(R.id.btn_enter).performClick();
		await(standIn.arrived(9));
		// Clearing zeroes the total energy but leaves the power reading of 0.85 kW, and the page
		// redraws 0.00.
		assertEquals(0f, ((AirTypeADevice) stored(AIR_A)).getTtpower(), 0f);
		assertEquals(0.85f, ((AirTypeADevice) stored(AIR_A)).getKw(), 0.001f);
		assertEquals("0.00", text(info, R.id.txt_kwh));
	}

	@Test
	public void brandListChoiceIsKeptInTheDeviceInfo() throws Exception {
		Air_MainActivity screen = Robolectric.buildActivity(Air_MainActivity.class, new Intent().putExtra("device_id", AIR)).setup().get();
		screen.findViewById(R.id.tv_brand).performClick();
		// The brand page is started for a result, so the test keeps the request intent and later
		// hands the page's result back to the screen.
		Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
		Air_SelectBrandActivity brands = Robolectric.buildActivity(Air_SelectBrandActivity.class, next).setup().get();
		assertEquals("Air conditioner", text(brands, R.id.tv_room));
		ListView list = (ListView) brands.findViewById(R.id.lv_air_list);
		// A ListView builds no children until it is measured and laid out; after that, child 2 is
		// a real row to click.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(2).performClick();
		assertEquals("Haier", shadowOf(brands).getResultIntent().getStringExtra("brand"));

		standIn.listen();
		standIn.received.clear();
		// Delivering the result makes the screen send the brand; command 103 is the server's reply
		// to that edit.
		shadowOf(screen).receiveResult(next, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
		await(standIn.arrived(103));
		assertEquals("Haier", text(screen, R.id.tv_brand));
		// the server's reply carries the device's stored additional info
		assertEquals("Haier", ((CMD67_ServerEditAdditionalInfo) standIn.last(103).obj).getInfo().get("AirBrand"));
		assertEquals("12", ((CMD67_ServerEditAdditionalInfo) standIn.last(103).obj).getInfo().get("AirGroup"));
		// the screen opened again shows the stored brand
		Air_MainActivity again = Robolectric.buildActivity(Air_MainActivity.class, new Intent().putExtra("device_id", AIR)).setup().get();
		assertEquals("Haier", text(again, R.id.tv_brand));
	}
}
