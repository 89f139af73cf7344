package com.prirolia.activities.other;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;
import com.prirolia.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app from its launcher against the stand-in server: splash, login, the main screen with the
 * seeded rooms and devices, the next launch's auto-login and its offline fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final StandIn standIn = new StandIn();

	@Before
	public void start() throws Exception {
		standIn.start();
		MyApplication.sPreferenceUtil.setIsLogin(false);
	}

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	@Test
	public void launcherLoginAndMainScreen() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_userName, "13800000000");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.login).performClick();
		MainActivity_v2 main = (MainActivity_v2) next(login, MainActivity_v2.class);

		ViewPager rooms = (ViewPager) main.findViewById(R.id.customViewPager);
		assertEquals(3, rooms.getAdapter().getCount());
		RecyclerView devices = homeDevices(main);
		assertEquals(GlobalData.rooms.get(0).getDeviceList().size(), devices.getAdapter().getItemCount());
		assertTrue(devices.getAdapter().getItemCount() > 0);
		assertTrue(MyApplication.sPreferenceUtil.getIsLogin());
	}

	@Test
	public void emptyFieldsAndWrongPasswordStayOnTheLoginScreen() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_userName, "");
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.usernamenotnull), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_userName, "13800000000");
		type(login, R.id.et_password, "");
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.passnotnull), ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.login).performClick();
		await(standIn.arrived(-3));
		idle(1000);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(GlobalData.isAllRight);
	}

	@Test
	public void autoLoginAtTheNextLaunch() throws Exception {
		remembered();
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		next(first, MainActivity_v2.class);
		assertFalse(GlobalData.getInfos().isEmpty());
	}

	@Test
	public void offlineLaunchFallsBackToTheSavedHome() throws Exception {
		remembered();
		final Activity main = next(Robolectric.buildActivity(FirstActivity.class).setup().get(), MainActivity_v2.class);
		await(new StandIn.Condition() {
			public boolean met() {
				return DBHelper.getInstance(main).getRooms(GlobalData.user_phone).size() == 2;
			}
		});
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		standIn.server.stop();
		GlobalData.clearResource();

		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		idle(5500);
		next(first, MainActivity_v2.class);
		assertEquals(2, GlobalData.roomHashMap.size());
		assertFalse(GlobalData.getInfos().isEmpty());
	}

	@Test
	public void rowSwitchPowersTheDevice() throws Exception {
		View lamp = ceilingLightRow().findViewById(R.id.wiperSwitch);
		long now = SystemClock.uptimeMillis();
		lamp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		lamp.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().device(StandIn.USER, "00124B00010401").isPower();
			}
		});
	}

	@Test
	public void rowMenuAddsToCommonDevices() throws Exception {
		ceilingLightRow().performLongClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		menu.performItemClick(null, 0, 0);
		await(new StandIn.Condition() {
			public boolean met() {
				for (NormalDevice normal : GlobalData.normalList) {
					if ("00124B00010401".equals(normal.getDevid())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void rowMenuRenamesTheDeviceButNotToEmpty() throws Exception {
		View row = ceilingLightRow();
		row.performLongClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 2, 2);
		android.app.Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edit_name)).setText("");
		rename.findViewById(R.id.btn_enter).performClick();
		assertEquals(row.getContext().getString(R.string.device_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());

		row.performLongClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 2, 2);
		rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edit_name)).setText("Reading light");
		rename.findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return "Reading light".equals(standIn.server.getState().device(StandIn.USER, "00124B00010401").getName());
			}
		});
	}

	@Test
	public void settingsTabLogsOut() throws Exception {
		MainActivity_v2 main = (MainActivity_v2) ceilingLightRow().getContext();
		main.findViewById(R.id.layout_setting).performClick();
		idle(300);
		main.findViewById(R.id.log_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();

		assertFalse(MyApplication.sPreferenceUtil.getIsLogin());
		assertEquals(Agent_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Logs in from the launcher and gives the home tab's row of the ceiling light. */
	private View ceilingLightRow() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_userName, "13800000000");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.login).performClick();
		MainActivity_v2 main = (MainActivity_v2) next(login, MainActivity_v2.class);
		RecyclerView devices = homeDevices(main);
		devices.measure(0, 0);
		devices.layout(0, 0, 1080, 1920);
		for (int i = 0; i < devices.getChildCount(); i++) {
			View row = devices.getChildAt(i);
			if ("Ceiling light".equals(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString())) {
				return row.findViewById(R.id.layout_back);
			}
		}
		throw new AssertionError("no ceiling light row");
	}

	/** The home tab's device list (the common tab has a list of the same id). */
	private static RecyclerView homeDevices(Activity main) {
		View pager = main.findViewById(R.id.customViewPager);
		return (RecyclerView) ((View) pager.getParent().getParent()).findViewById(R.id.recyclerView);
	}

	/** The splash of a first launch, then the login screen it opens for this package. */
	private Activity loginScreen() throws Exception {
		MyApplication.sPreferenceUtil.setIsRemember_pw(false);
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		return next(first, Agent_LoginActivity.class);
	}

	private static void remembered() {
		MyApplication.sPreferenceUtil.setPhone("13800000000");
		MyApplication.sPreferenceUtil.setPw("123456");
		MyApplication.sPreferenceUtil.setIsRemember_pw(true);
		MyApplication.sPreferenceUtil.setIsLogin(true);
	}

	/** Runs the screen until it starts the expected one (at most 15 s), and starts that. */
	private static Activity next(Activity screen, Class<? extends Activity> expected) throws Exception {
		for (int i = 0; i < 150; i++) {
			idle(100);
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null && started.getComponent().getClassName().equals(expected.getName())) {
				Activity shown = Robolectric.buildActivity(expected, started).setup().get();
				idle(500);
				return shown;
			}
			Thread.sleep(20);
		}
		throw new AssertionError(expected.getSimpleName() + " was not started");
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
