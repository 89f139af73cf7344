/*
 * Drives the air detector screen and its history page through Robolectric against the StandIn's
 * server. The first test checks the readings shown on open, and that syncing the clock writes
 * today's date into the stored devdata without touching the readings. The second replaces the
 * server's stored history rows, opens the history page from the screen and checks the per-day
 * averages it lists.
 */
package com.prirolia.activities.airdetector;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.history.object.AirDetectorHistory;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The air detector (type 18) as the device list starts it, and its 7-day history. */
@RunWith(RobolectricTestRunner.class)
public class AirDetectorTest {
	private static final String DETECTOR = "00124B00011201";
	private final StandIn standIn = new StandIn();
	private AirDetector_MainActivity screen;

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		screen = Robolectric.buildActivity(AirDetector_MainActivity.class, new Intent().putExtra("device_id", DETECTOR)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void readingsAreShownAndTheClockIsSynced() throws Exception {
		assertEquals("Air detector", text((TextView) screen.findViewById(R.id.tv_title)));
		assertEquals("35(" + screen.getString(R.string.fine) + ")", text((TextView) screen.findViewById(R.id.txt_pm)));
		assertEquals("0.08(" + screen.getString(R.string.healthy) + ")", text((TextView) screen.findViewById(R.id.txt_formaldehyde)));
		assertEquals("23(" + screen.getString(R.string.comfortable) + ")", text((TextView) screen.findViewById(R.id.txt_tempe)));
		assertEquals("45(" + screen.getString(R.string.comfortable) + ")", text((TextView) screen.findViewById(R.id.txt_humidity)));

		standIn.listen();
		standIn.received.clear();
		screen.findViewById(R.id.tv_sys_clock).performClick();
		// The label changes on the click itself, before any reply arrives.
		assertEquals(screen.getString(R.string.in_sync), text((TextView) screen.findViewById(R.id.tv_sys_clock)));
		await(standIn.arrived(9));
		// The clock starts at character 28 of the stored devdata.
		String clock = ((TranDevice) standIn.server.getState().device(StandIn.USER, DETECTOR)).getDevdata().substring(28);
		Calendar now = Calendar.getInstance();
		// Year modulo 100, then month counted from 1, then day, each as two lowercase hex digits.
		assertEquals(String.format("%02x%02x%02x", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
				clock.substring(0, 6));
		// the readings stay the detector's own: the refreshed screen still shows 23 degrees
		shadowOf(Looper.getMainLooper()).idle();
		// 17 hex in characters 4-5 is the 23 degrees the screen keeps showing.
		assertEquals("0001172D", ((TranDevice) standIn.server.getState().device(StandIn.USER, DETECTOR)).getDevdata().substring(0, 8));
		assertTrue(text((TextView) screen.findViewById(R.id.txt_tempe)).startsWith("23("));
	}

	@Test
	public void historyShowsDailyAveragesOfTheLastWeek() throws Exception {
		List<Row> history = standIn.server.getState().history(StandIn.USER, DETECTOR);
		// Clearing first leaves only the four readings added below.
		history.clear();
		history.add(reading(2, "08:00:00", 30, 45));
		history.add(reading(2, "20:00:00", 50, 55));
		history.add(reading(1, "12:00:00", 80, 60));
		// Today's values are far from the rest, so any trace of them in the averages would show.
		history.add(reading(0, "09:00:00", 300, 99));

		screen.findViewById(R.id.img_history).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		AirDetector_History_Activity page;
		// The page asks in onCreate and listens from onResume; on a phone the reply takes longer
		// than starting the page, here the server is held until the page is up.
		synchronized (standIn.server.getState()) {
			page = Robolectric.buildActivity(AirDetector_History_Activity.class, next).setup().get();
		}
		ListView list = (ListView) page.findViewById(R.id.lv_history);
		// the wait dialog spins until the reply (0x5f) fills the list: run the main looper one task at a time
		long end = System.currentTimeMillis() + 10000;
		// Runs one queued main-looper task every 20 ms until the list has rows or ten seconds
		// pass, so the reply's handler runs on the main thread while the test thread waits.
		while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Seven rows, one for each day of the past week, whether or not that day has readings.
		assertEquals(7, list.getAdapter().getCount());
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// newest first: yesterday, then two days ago (average of two readings); today is not in the week
		assertEquals(page.getString(R.string.yesterday), text((TextView) list.getChildAt(0).findViewById(R.id.tv_date)));
		// Yesterday's single PM2.5 reading is 80; two days ago gives (30 + 50) / 2 = 40; three
		// days ago has no readings and shows 0.
		assertEquals("80", text((TextView) list.getChildAt(0).findViewById(R.id.tv_data)));
		assertEquals("40", text((TextView) list.getChildAt(1).findViewById(R.id.tv_data)));
		assertEquals("0", text((TextView) list.getChildAt(2).findViewById(R.id.tv_data)));
	}

	/**
	 * Builds one stored history row for the day daysAgo before today, at the given time. The row
	 * key is the date as yyyy-MM-dd followed by the time, and the data is an AirDetectorHistory
	 * parsed with the protocol's Gson. The id joins daysAgo and time, so each reading's id
	 * differs.
	 */
	private static Row reading(int daysAgo, String time, int pm25, int humidity) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		String key = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + time;
		AirDetectorHistory data = ProtocolUtils.getGson().fromJson(
				"{\"typeString\":\"air\",\"devdata\":\"\",\"pm25\":" + pm25 + ",\"ch2o\":8,\"temp\":22,\"humidity\":" + humidity + "}",
				AirDetectorHistory.class);
		return new Row("r" + daysAgo + time, key, 1, data, "air");
	}
}
