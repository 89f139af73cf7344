/*
 * Calls IOmnipotentMathModelImpl.uploadCode directly, with no activity or Robolectric runner, and
 * compares the one frame it passes to its callback with an expected string. frame builds remote 03
 * of the given type, with one key per name and every key code "ABCD". The assertions split the
 * expected frame so that version, key count, key index and a per-key segment stand apart. Together
 * the cases cover TV and box keys, air conditioner keys under versions 1 and 2, a fan with an off
 * key, and a count above nine.
 */
package com.prirolia.activities.omnipotent;

import static org.junit.Assert.assertEquals;

import com.prirolia.activities.omnipotent.model.IOmnipotentMathModelImpl;
import com.prirolia.activities.omnipotent.presenter.OmnipotentMathPresenter;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.protocol.object.device.TranDevice;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The A4 upload frame of one key, for each remote type's key table. */
public class OmnipotentUploadCodeTest {

	private static String frame(String type, int version, int index, String... keys) throws Exception {
		OmnipotentDean remote = new OmnipotentDean();
		remote.setId("03");
		remote.setType(type);
		remote.setCode_sign("0000");
		List<OmnipotentKeyDean> list = new ArrayList<OmnipotentKeyDean>();
		for (String key : keys) {
			OmnipotentKeyDean bean = new OmnipotentKeyDean();
			bean.setKey(key);
			bean.setKeyCode("ABCD");
			list.add(bean);
		}
		// A blocking queue takes the callback's frame from whatever thread calls it. With capacity
		// 1, a second add would throw IllegalStateException.
		final BlockingQueue<String> sent = new ArrayBlockingQueue<String>(1);
		new IOmnipotentMathModelImpl().uploadCode(new TranDevice(), remote, version, list, index,
				new OmnipotentMathPresenter.CallBackListenrt_Device() {
					public void CallBack(TranDevice device) {
						sent.add(device.getDevdata());
					}
				});
		// poll returns null after 5 seconds, so a missing callback fails the assertion instead of
		// hanging the test.
		return sent.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void tvAndBoxKeys() throws Exception {
		// Three keys and index 1 give "0003" and "0001"; version 1 gives "01".
		assertEquals("A403020000" + "01" + "0003" + "0001" + "04000000" + "2ABCD", frame("02", 1, 1, "power", "ch+", "x"));
		assertEquals("A4030A0000" + "01" + "0003" + "0002" + "FFFFFFFF" + "2ABCD", frame("0A", 1, 2, "power", "ch+", "x"));
		assertEquals("A403010000" + "01" + "0001" + "0000" + "15000000" + "2ABCD", frame("01", 1, 0, "5"));
	}

	@Test
	public void airStateKeysInVersionOneAndFunctionKeysLater() throws Exception {
		assertEquals("A403070000" + "01" + "0003" + "0000" + "01000000" + "2ABCD", frame("07", 1, 0, "on", "off", "r_s1_26"));
		assertEquals("A403070000" + "01" + "0003" + "0002" + "0200011A" + "2ABCD", frame("07", 1, 2, "on", "off", "r_s1_26"));
		assertEquals("A403070000" + "02" + "0002" + "0001" + "04000000" + "2ABCD", frame("07", 2, 1, "off", "temp+"));
		assertEquals("A403070000" + "02" + "0001" + "0000" + "FFFFFFFF" + "2ABCD", frame("07", 2, 0, "r_s1_26"));
	}

	@Test
	public void fanWithAnOffKeyIsVersionTwo() throws Exception {
		// Version 1 is passed, but the frame carries "02" because the fan's keys include
		// "poweroff".
		assertEquals("A403060000" + "02" + "0002" + "0001" + "02000000" + "2ABCD", frame("06", 1, 1, "poweroff", "fanspeed"));
		assertEquals("A403060000" + "01" + "0001" + "0000" + "00000000" + "2ABCD", frame("06", 1, 0, "power"));
	}

	@Test
	public void keyCountAndIndexAreFourHexDigits() throws Exception {
		String[] keys = new String[26];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = "vol+";
		}
		// 26 keys give "001a", in lowercase hex, and index 25 gives "0019".
		assertEquals("A403050000" + "01" + "001a" + "0019" + "0E000000" + "2ABCD", frame("05", 1, 25, keys));
	}
}
