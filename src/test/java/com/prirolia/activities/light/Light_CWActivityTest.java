/*
 * Drives the CW light's screen under Robolectric against the StandIn server and checks both
 * directions: slider and switch actions reaching the server's stored device, and a server notice
 * reaching the screen. Each test builds the activity from an intent carrying the device id, acts
 * on a view, then polls with await until the stored state or the view catches up, because replies
 * arrive on another thread. The Before method runs start and then loginAndLoad, so the devices are
 * loaded before any screen opens.
 */
package com.prirolia.activities.light;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.prirolia.network.CMDReceiveListenerImpl;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The CW light's screen (type 13): colour temperature and power. */
@RunWith(RobolectricTestRunner.class)
public class Light_CWActivityTest {

	private static final String ID = "00124B00010D01";
	private final StandIn standIn = new StandIn();

	@Before
	public void login() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	/**
	 * Reads the server's current copy of the lamp on each call, so a condition polled by await
	 * sees each change as it lands.
	 */
	private LightCWDevice stored() {
		return (LightCWDevice) standIn.server.getState().device(StandIn.USER, ID);
	}

	@Test
	public void warmerThenOff() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Light_CWActivity.class);
		intent.putExtra("device_id", ID);
		Light_CWActivity screen = Robolectric.buildActivity(Light_CWActivity.class, intent).setup().get();
		final SeekBar temp = (SeekBar) screen.findViewById(R.id.seek_color_temp);
		// 40 is the colour temperature the loaded lamp starts with, shown on the slider once setup
		// has run.
		assertEquals(40, temp.getProgress());
		temp.setProgress(70);
		// setProgress alone sends nothing; the screen sends from its stop-tracking callback, so
		// the test calls it as the end of a drag would.
		shadowOf(temp).getOnSeekBarChangeListener().onStopTrackingTouch(temp);
		await(new StandIn.Condition() {
			public boolean met() {
				return stored().getColortemp() == 70;
			}
		});
		// The brightness is still 80 after the temperature change, so sending one value leaves the
		// other as it was.
		assertEquals(80, stored().getBrightness());

		screen.findViewById(R.id.iv_switch).performClick();
		// the slider closes when CMD09 brings the switched-off lamp back
		await(new StandIn.Condition() {
			public boolean met() {
				// Both must hold: power off on the server, and the slider disabled once the
				// returned state reaches the screen.
				return !stored().isPower() && !temp.isEnabled();
			}
		});
		assertFalse(screen.findViewById(R.id.iv_switch).isSelected());
	}

	@Test
	public void aNoticeListingTheLampAfterAnotherDeviceRefreshesTheScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Light_CWActivity.class);
		intent.putExtra("device_id", ID);
		Light_CWActivity screen = Robolectric.buildActivity(Light_CWActivity.class, intent).setup().get();
		final SeekBar temp = (SeekBar) screen.findViewById(R.id.seek_color_temp);
		// Round-trips the stored lamp through Gson to get a separate copy, so setting its
		// temperature changes only the notice and not the server's state.
		LightCWDevice lamp = ProtocolUtils.getPlainGson().fromJson(ProtocolUtils.getPlainGson().toJson(stored()), LightCWDevice.class);
		lamp.setColortemp(70);
		// Another stored device goes first in the notice, so the screen must pick its lamp out by
		// id rather than take the first entry.
		Device other = standIn.server.getState().device(StandIn.USER, "00124B00010301");
		// the app's receiver, as the link hands it a server notice of two devices
		new CMDReceiveListenerImpl().receiveCMD(new CMDFC_ServerNotifiOnline(Arrays.asList(other, lamp)));
		await(new StandIn.Condition() {
			public boolean met() {
				return temp.getProgress() == 70;
			}
		});
	}
}
