package com.prirolia.activities.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.prirolia.activities.other.Add_SafeDeviceActivity;
import com.prirolia.activities.other.HelpActivity;
import com.prirolia.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The scan screen as the home tab starts it (MyIntentIntegrator with the room's id): a code read
 * by the camera opens the screen that adds that kind of device to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class Device_ScanCodeActivityTest {

	@Test
	public void readCodeOpensTheAddScreenForItsKind() throws Exception {
		Activity home = Robolectric.buildActivity(HelpActivity.class).setup().get();
		MyIntentIntegrator integrator = new MyIntentIntegrator(home);
		integrator.setCaptureActivity(Device_ScanCodeActivity.class);
		integrator.initiateScan("roomId", "G1");
		Intent scan = shadowOf(home).getNextStartedActivity();
		Device_ScanCodeActivity screen = Robolectric.buildActivity(Device_ScanCodeActivity.class, scan).setup().get();

		read(screen, "not a device code");
		assertEquals(screen.getString(R.string.input_success_device_sn_or_uid), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		read(screen, "1A5254000102A1-001-0001");
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(Add_SafeDeviceActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("1A5254000102A1-001-0001", add.getStringExtra("mac"));
		assertEquals("G1", add.getStringExtra("roomId"));
		assertTrue(screen.isFinishing());
	}

	/** What the camera's decoder hands the capture manager when it reads a code. */
	private static void read(Device_ScanCodeActivity screen, String code) throws Exception {
		Field capture = Device_ScanCodeActivity.class.getDeclaredField("capture");
		capture.setAccessible(true);
		((MyCaptureManager) capture.get(screen)).returnResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
	}
}
