/*
 * Checks the curtain, central air and air detector models without a screen or server. Each test
 * puts a TranDevice into GlobalData, points a model at its id and drains the main looper. It then
 * inspects the device's devdata or the values the model passes to the view.
 */
package com.prirolia.activities.air;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirolia.activities.air.model.Air_CentralModel;
import com.prirolia.activities.air.view.IAir_CentralView;
import com.prirolia.activities.airdetector.model.AirDetectorModel;
import com.prirolia.activities.curtain.model.CurtainPercentBSModel;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.TranDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hex devdata the curtain, central air and air detector screens read and write. */
@RunWith(RobolectricTestRunner.class)
public class DevdataEncodingTest {

	/**
	 * GlobalData is shared between tests, so the devices each test adds are removed afterwards.
	 */
	@After
	public void clear() {
		GlobalData.clearDeviceInfos();
	}

	/**
	 * Online and added to GlobalData's list, where the models find it by id.
	 */
	private static TranDevice device(String id, int type, String devdata) {
		TranDevice d = new TranDevice();
		d.setId(id);
		d.setType(type);
		d.setOnline(true);
		d.setDevdata(devdata);
		GlobalData.getInfos().add(d);
		return d;
	}

	@Test
	public void curtainPercentIsClampedToOneHundredAndKeepsTheHeader() {
		TranDevice d = device("C1", 30, "00020001E02032202000");
		CurtainPercentBSModel model = new CurtainPercentBSModel();
		model.setDiviceId(RuntimeEnvironment.getApplication(), "C1", null);
		shadowOf(Looper.getMainLooper()).idle();
		model.setCurtain_percent(150);
		// 150 is clamped to 100 and written as 64 hex after 0101. The header 00020001 is kept and
		// the trailing characters are dropped, leaving 14 characters.
		assertEquals("0002000101" + "0164", d.getDevdata());
		model.setCurtain_percent(5);
		// 5 is written as 05 after 0101.
		assertEquals("00020001010105", d.getDevdata());
	}

	@Test
	public void centralAirRoomTemperatureIsSignedAndSetTemperatureSitsByChildType() {
		device("A3", 20, "00030001F6A1B0A1001A");
		final int[] read = new int[2];
		Air_CentralModel model = new Air_CentralModel();
		model.setDiviceId("A3", new IAir_CentralView() {
			public void device_null() {
			}

			public void device_id_null() {
			}

			public void obtainData(TranDevice t, int childType, int version, int roomTemp, boolean on, String mode, String speed, int setTemp) {
				read[0] = roomTemp;
				read[1] = setTemp;
			}

			public void sendDevice(TranDevice t) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// "F6" is -10 degrees; child type 3 keeps the set temperature at 18-20
		assertEquals(-10, read[0]);
		// The last byte, 1A, is the 26 read; the model's set range for this unit is 5 to 35.
		assertEquals(26, read[1]);
		assertEquals(5, model.getMIN_setTemp());
		assertEquals(35, model.getMAX_setTemp());
	}

	@Test
	public void airDetectorClockIsClampedAndWrittenAfterTheReadings() {
		TranDevice d = device("D1", 18, "0001172D0023000800000000001E00000000000000");
		AirDetectorModel model = new AirDetectorModel();
		model.setDiviceId(RuntimeEnvironment.getApplication(), "D1", null);
		shadowOf(Looper.getMainLooper()).idle();
		// Each value is written as two lowercase hex digits in argument order: 26 as 1a, 17 as 11,
		// 4 as 04 and 9 as 09. The readings between the key and the clock stay as they were.
		model.setClock(26, 13, 17, 4, 25, 61, 9);
		// the command key 65 replaces the temperature slot; month 12, hour 23, minute 59
		assertEquals("000165" + "2D0023000800000000001E" + "1a0c1104173b" + "09", d.getDevdata());
	}
}
