/*
 * Robolectric tests that run the app from FirstActivity through login to MainActivity_v2 and its
 * tabs, row menus and room screens, against a StandIn server started before each test. The next
 * method ties them together: it advances the main looper and polls the started intents until the
 * expected screen appears. It then builds that screen and keeps its controller in the static
 * screens map, so tests can pause and resume the main screen later. Helpers log in with fixed
 * credentials, open a row's long-press menu and search the view tree for lists. remembered stores
 * the preferences that make the next launch log in by itself.
 */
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
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.activities.login.YunHai_AboutActivity;
import com.prirolia.activities.music.Music_ResourceListActivity;
import com.prirolia.adapter.CommonAdapter_v2;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.fragment.HomeFragment_v2;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.standin.UpgradeServer;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app from its launcher against the stand-in server: splash, login, the main screen with the
 * seeded rooms and devices, the next launch's auto-login and its offline fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final StandIn standIn = new StandIn();
	/** The screens started by {@link #next}, to move them through their lifecycle. */
	private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<Activity, ActivityController<? extends Activity>>();

	@Before
	public void start() throws Exception {
		standIn.start();
		// Each test starts logged out in the shared preferences, so FirstActivity takes the login
		// path unless remembered sets the flag again.
		MyApplication.sPreferenceUtil.setIsLogin(false);
	}

	@After
	public void stop() throws Exception {
		// screens is static, so it is emptied here or it would keep the previous test's
		// activities.
		screens.clear();
		standIn.stop();
	}

	@Test
	public void launcherLoginAndMainScreen() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_userName, "13800000000");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.login).performClick();
		// next waits for the login to start MainActivity_v2 and builds it from the recorded
		// intent.
		MainActivity_v2 main = (MainActivity_v2) next(login, MainActivity_v2.class);

		ViewPager rooms = (ViewPager) main.findViewById(R.id.customViewPager);
		// Three pages: the two seeded rooms plus one more page.
		assertEquals(3, rooms.getAdapter().getCount());
		RecyclerView devices = StandIn.homeDevices(main);
		// The first room's row count must equal GlobalData.rooms' first entry and be above zero,
		// so an empty list on both sides cannot pass.
		assertEquals(GlobalData.rooms.get(0).getDeviceList().size(), devices.getAdapter().getItemCount());
		assertTrue(devices.getAdapter().getItemCount() > 0);
		assertTrue(MyApplication.sPreferenceUtil.getIsLogin());
	}

	@Test
	public void anAccountWhoseRoomsAreGoneStillShowsTheMainScreen() throws Exception {
		// Before login, the strip is moved to group G9 with an empty place.
		Device strip = standIn.server.getState().device(StandIn.USER, "00124B00010F01");
		strip.setGroupid("G9");
		strip.setPlace("");
		Activity login = loginScreen();
		type(login, R.id.et_userName, "13800000000");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.login).performClick();
		MainActivity_v2 main = (MainActivity_v2) next(login, MainActivity_v2.class);

		// Every known room is deleted over the live link, and the test then polls at most 100
		// times, 50 ms apart, until roomHashMap is empty.
		PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("delete", new ArrayList<GroupInfo>(GlobalData.roomInfoMap.values())));
		for (int i = 0; i < 100 && !GlobalData.roomHashMap.isEmpty(); i++) {
			Thread.sleep(50);
		}
		// the link goes before the app can ask for a first room again
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		// The server is stopped as well, so the resume below has no server to ask and rebuilds the
		// pages from what the app already holds.
		PublicCmdHelper.getInstance().closeSocket();
		standIn.server.stop();
		// coming back to the main screen builds its rooms again
		screens.get(main).pause().resume();
		// With no rooms left, only the one extra page remains.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.customViewPager)).getAdapter().getCount());
	}

	@Test
	public void savedUserFillsTheLoginFields() throws Exception {
		final Activity first = loginScreen();
		type(first, R.id.et_userName, "13800000000");
		type(first, R.id.et_password, "123456");
		((CheckBox) first.findViewById(com.lzy.imagepicker.R.id.checkbox)).setChecked(true);
		first.findViewById(R.id.login).performClick();
		// With the box checked, the login saves the user; the wait is for DBHelper's user list to
		// hold exactly one entry.
		next(first, MainActivity_v2.class);
		await(new StandIn.Condition() {
			public boolean met() {
				return DBHelper.getInstance(first).getUser().size() == 1;
			}
		});

		Activity login = loginScreen();
		type(login, R.id.et_userName, "");
		type(login, R.id.et_password, "");
		// With both fields emptied, img_check shows the saved users, and clicking the first row
		// fills both fields back in.
		login.findViewById(R.id.img_check).performClick();
		ListView users = (ListView) login.findViewById(R.id.listView);
		users.getAdapter().getView(0, null, users).performClick();
		assertEquals("13800000000", ((EditText) login.findViewById(R.id.et_userName)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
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
		// After StandIn.arrived(-3), a second of looper time lets any pending screen change run
		// before the test checks that none was started and isAllRight is false.
		await(standIn.arrived(-3));
		idle(1000);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(GlobalData.isAllRight);
	}

	@Test
	public void autoLoginAtTheNextLaunch() throws Exception {
		// The phone, the password and both flags are stored, so FirstActivity goes to the main
		// screen without the login screen.
		remembered();
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		next(first, MainActivity_v2.class);
		assertFalse(GlobalData.getInfos().isEmpty());
	}

	@Test
	public void offlineLaunchFallsBackToTheSavedHome() throws Exception {
		remembered();
		// The first launch is online; the wait is for DBHelper to hold two rooms under the user's
		// phone.
		final Activity main = next(Robolectric.buildActivity(FirstActivity.class).setup().get(), MainActivity_v2.class);
		await(new StandIn.Condition() {
			public boolean met() {
				return DBHelper.getInstance(main).getRooms(GlobalData.user_phone).size() == 2;
			}
		});
		// The app saves the device list and prunes the saved rooms on threads of its own; they end
		// before the link goes, or they would prune the rooms cleared below.
		for (int i = 0; i < 200 && savingThreadsRun(); i++) {
			// At most 200 polls, 50 ms apart, so about ten seconds; after that the test goes on
			// even if such threads are still running.
			Thread.sleep(50);
		}
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		standIn.server.stop();
		// clearResource empties the app's in-memory data, so what the next launch shows has to
		// come from the database saved above.
		GlobalData.clearResource();

		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// 5.5 s of looper time passes on the new FirstActivity, with the server gone, before next
		// starts polling for the main screen.
		idle(5500);
		next(first, MainActivity_v2.class);
		// Two rooms, as DBHelper held before the link went, and a non-empty device list.
		assertEquals(2, GlobalData.roomHashMap.size());
		assertFalse(GlobalData.getInfos().isEmpty());
	}

	@Test
	public void rowSwitchPowersTheDevice() throws Exception {
		final Activity main = mainScreen();
		View lamp = StandIn.homeRow(main, "Ceiling light").findViewById(R.id.wiperSwitch);
		// The switch gets a down touch and an up touch 100 ms apart at (1, 1) rather than a click.
		long now = SystemClock.uptimeMillis();
		lamp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		lamp.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
		// The server's record of the ceiling light must show power on before the row's text is
		// checked.
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().device(StandIn.USER, "00124B00010401").isPower();
			}
		});
		// The row's text follows its own switch, as the server reports the new state back; the
		// adapter redraws the row a millisecond after the reply.
		final String on = main.getString(R.string.on);
		await(new StandIn.Condition() {
			public boolean met() {
				// idle(10) moves the app clock on at every poll; without it the row's delayed
				// redraw would not run while the test thread waits.
				idle(10);
				return on.equals(((TextView) StandIn.homeRow(main, "Ceiling light").findViewById(R.id.tv_online)).getText().toString());
			}
		});
	}

	@Test
	public void rowMenuAddsToCommonDevices() throws Exception {
		// Menu item 0 adds the device to the common devices; the wait reads the app's
		// GlobalData.normalList.
		rowMenu(ceilingLightRow(), 0);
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
		// Menu item 2 opens the rename dialog. An empty name only toasts, and the menu is opened
		// again for the second try.
		rowMenu(row, 2);
		android.app.Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edit_name)).setText("");
		rename.findViewById(R.id.btn_enter).performClick();
		// The row's context is the main screen, so the message string is read from there.
		assertEquals(row.getContext().getString(R.string.device_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());

		rowMenu(row, 2);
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
		// ceilingLightRow logs in, and the row's context is the main screen.
		MainActivity_v2 main = (MainActivity_v2) ceilingLightRow().getContext();
		main.findViewById(R.id.layout_setting).performClick();
		// 300 ms of looper time lets the settings tab appear before its buttons are clicked.
		idle(300);
		main.findViewById(R.id.log_out).performClick();
		// Confirming the dialog logs out: the login flag becomes false, the login screen is
		// started and the main screen finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();

		assertFalse(MyApplication.sPreferenceUtil.getIsLogin());
		assertEquals(Agent_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void rowMenuOpensTheMoveScreen() throws Exception {
		View row = ceilingLightRow();
		// Menu item 1 starts Device_MoveToActivity with the device as a serializable extra; only
		// the intent is checked.
		rowMenu(row, 1);
		Intent move = shadowOf((Activity) row.getContext()).getNextStartedActivity();
		assertEquals(Device_MoveToActivity.class.getName(), move.getComponent().getClassName());
		assertEquals("00124B00010401", ((Device) move.getSerializableExtra("device")).getId());
	}

	@Test
	public void rowMenuDeletesTheDevice() throws Exception {
		// Menu item 3 asks for confirmation, and after btn_enter the server no longer holds the
		// ceiling light.
		rowMenu(ceilingLightRow(), 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().device(StandIn.USER, "00124B00010401") == null;
			}
		});
	}

	@Test
	public void speakerRowOpensTheMusicScreenOnceTheSdkFindsIt() throws Exception {
		Activity main = mainScreen();
		// The seeded speaker is offline until the music SDK's stand-in finds it on the LAN
		// (stubs/jdplay-speakers.txt); an offline row only shows a toast.
		StandIn.homeRow(main, "Speaker").performClick();
		// next polls for up to 15 s, which is also the time the speaker has to come online before
		// its row's click can start the music screen.
		Activity music = next(main, Music_ResourceListActivity.class);
		assertEquals("Speaker", ((TextView) music.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("J0001FE01", ((TextView) music.findViewById(R.id.txt_uuid)).getText().toString());
	}

	@Test
	public void commonTabSortsAndRemovesCommonDevices() throws Exception {
		View light = ceilingLightRow();
		MainActivity_v2 main = (MainActivity_v2) light.getContext();
		// Both rows are added through menu item 0; common then checks that the server holds them
		// in this order.
		rowMenu(light, 0);
		rowMenu(StandIn.homeRow(main, "Wall switch"), 0);
		await(common("00124B00010401", "00124B00010301"));
		main.findViewById(R.id.layout_common).performClick();
		// commonDevices finds the list by its adapter type anywhere in the window; the wait is for
		// both rows.
		final RecyclerView common = commonDevices(main);
		await(new StandIn.Condition() {
			public boolean met() {
				return common.getAdapter().getItemCount() == 2;
			}
		});
		// sort: the edit button, a drag of the first row below the second, save
		main.findViewById(R.id.title_common).performClick();
		((CommonAdapter_v2) common.getAdapter()).onItemMove(0, 1);
		// The second click on title_common saves the moved order, after which the server lists the
		// wall switch first.
		main.findViewById(R.id.title_common).performClick();
		await(common("00124B00010301", "00124B00010401"));
		// the app asks for the sorted list again (2C) and shows the answer (45) before the next tap
		standIn.listen();
		// last(45) is the latest message 45 seen; its first device must be the wall switch before
		// the list is used.
		await(new StandIn.Condition() {
			public boolean met() {
				Message sorted = standIn.last(45);
				return sorted != null && "00124B00010301".equals(((CMD2D_ServerQueryNormalDevices) sorted.obj).getDevices().get(0).getDevid());
			}
		});
		// Another 100 ms of looper time lets the app show that answer.
		idle(100);

		// Measuring and laying out at 1080 by 1920 creates the list's view holders; without them
		// findViewHolderForAdapterPosition returns null.
		common.measure(0, 0);
		common.layout(0, 0, 1080, 1920);
		// On a common row, menu item 1 followed by the confirm removes it from the common devices,
		// leaving only the ceiling light.
		rowMenu(common.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_back), 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		await(common("00124B00010401"));
	}

	@Test
	public void settingsTabOpensAboutAndHelp() throws Exception {
		MainActivity_v2 main = (MainActivity_v2) ceilingLightRow().getContext();
		main.findViewById(R.id.layout_setting).performClick();
		idle(300);
		main.findViewById(R.id.about).performClick();
		Activity about = next(main, YunHai_AboutActivity.class);
		// Only the start of the version text, the company_version string, is checked.
		assertTrue(((TextView) about.findViewById(R.id.txt_version)).getText().toString().startsWith(about.getString(R.string.company_version)));
		// nor_problem is clicked on the main screen, which is still the screen that starts
		// HelpActivity.
		main.findViewById(R.id.nor_problem).performClick();
		next(main, HelpActivity.class);
	}

	@Test
	public void settingsTabFindsANewerVersion() throws Exception {
		MainActivity_v2 main = (MainActivity_v2) ceilingLightRow().getContext();
		main.findViewById(R.id.layout_setting).performClick();
		idle(300);
		// The UpgradeServer reports a version one above GlobalData.APP_VERSION, so the check finds
		// a newer one.
		UpgradeServer upgrade = new UpgradeServer(StandIn.HOST, GlobalData.APP_VERSION + 1);
		try {
			GlobalData.check_upgrade_path = upgrade.url();
			// the check is offered on the production server's address only
			GlobalData.HOST = "203.0.113.10";
			// HOST is changed only for the click and set back at once, and again in finally, so
			// later code sees StandIn.HOST even when an assert throws.
			main.findViewById(R.id.update).performClick();
			GlobalData.HOST = StandIn.HOST;
			final android.app.Dialog check = ShadowDialog.getLatestDialog();
			// Polls for at most 10 s of real time, each round idling 100 ms of looper time and
			// sleeping 20 ms, until the dialog's message says a newer version was found.
			long end = System.currentTimeMillis() + 10000;
			while (!main.getString(R.string.detect_the_latest_version).equals(((TextView) check.findViewById(R.id.txt_msg)).getText().toString())) {
				assertTrue("no newer version shown", System.currentTimeMillis() < end);
				idle(100);
				Thread.sleep(20);
			}
			check.findViewById(R.id.btn_updata).performClick();
			// btn_updata starts an ACTION_VIEW intent whose data is GlobalData.upload_path.
			Intent download = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(GlobalData.upload_path, download.getDataString());
		} finally {
			GlobalData.HOST = StandIn.HOST;
			upgrade.stop();
		}
	}

	@Test
	public void thumbnailGridPicksTheRoom() throws Exception {
		MainActivity_v2 main = (MainActivity_v2) ceilingLightRow().getContext();
		main.findViewById(R.id.img_thumbnail).performClick();
		Activity thumbnails = next(main, RoomThumbnailActivity.class);
		GridView grid = (GridView) thumbnails.findViewById(R.id.gridView);
		// Layout gives the grid its children. With tile 0 for adding a room, child 2 is the second
		// room, which is page 1 after the resume.
		grid.measure(0, 0);
		grid.layout(0, 0, 1080, 1920);
		// tile 0 adds a room; the rooms follow
		grid.getChildAt(2).performClick();
		assertTrue(thumbnails.isFinishing());
		// The controller kept by next pauses and resumes the main screen; the pager then stands on
		// page 1.
		screens.get(main).pause().resume();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.customViewPager)).getCurrentItem());
	}

	@Test
	public void roomPageDeletesAnEmptyRoomOnly() throws Exception {
		MainActivity_v2 main = (MainActivity_v2) ceilingLightRow().getContext();
		Activity bedroom = Robolectric.buildActivity(RoomMsgActivity.class, new Intent().putExtra("roomId", "G2")).setup().get();
		// Room G2 still holds devices, so confirming the delete only gives a toast.
		bedroom.findViewById(R.id.btn_delete_room).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		assertEquals(main.getString(R.string.if_del_room_please_del_dev), ShadowToast.getTextOfLatestToast());

		Activity add = Robolectric.buildActivity(Add_RoomActivity.class).setup().get();
		type(add, R.id.add_room_et_roomname, "Kitchen");
		add.findViewById(R.id.tv_save).performClick();
		// The new room makes three in roomHashMap; after the resume it is the third entry of
		// GlobalData.rooms.
		await(new StandIn.Condition() {
			public boolean met() {
				return GlobalData.roomHashMap.size() == 3;
			}
		});
		// back on the home tab, which lists the new room
		screens.get(main).pause().resume();
		// Index 2 comes after the two seeded rooms; the room's id is taken from the app, not
		// chosen by the test.
		final String kitchen = GlobalData.rooms.get(2).getId();
		assertEquals("Kitchen", GlobalData.rooms.get(2).getRoomName());
		Activity room = Robolectric.buildActivity(RoomMsgActivity.class, new Intent().putExtra("roomId", kitchen)).setup().get();
		room.findViewById(R.id.btn_delete_room).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
		// Deleting the empty room brings the server back to two rooms, and the room screen then
		// starts MainActivity_v2.
		await(new StandIn.Condition() {
			public boolean met() {
				return standIn.server.getState().rooms(StandIn.USER).size() == 2;
			}
		});
		next(room, MainActivity_v2.class);
	}

	@Test
	public void roomPageTakesAPictureFromThePicker() throws Exception {
		ceilingLightRow();
		// A 40 by 20 PNG is written to the public pictures folder, so the picker has an image at
		// position 0.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		Bitmap sofa = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "sofa.png"))) {
			sofa.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity room = Robolectric.buildActivity(RoomMsgActivity.class, new Intent().putExtra("roomId", "G1")).setup().get();
		room.findViewById(R.id.modify_room_pic).performClick();
		// The picture button opens a popup. Its tv_photo starts the picker, whose result is then
		// passed back by hand through receiveResult.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
		Intent pick = shadowOf(room).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
		// The picker's grid is taken as the first child of its content view.
		GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		grid.performItemClick(null, 0, 0);
		shadowOf(room).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		assertNotNull(GlobalData.roomBitMap.get("G1"));
		// The bitmap is in roomBitMap at once, but G1.jpeg under path_name is written later, so
		// its length is awaited.
		final File saved = new File(new File(Environment.getExternalStorageDirectory(), GlobalData.path_name), "G1.jpeg");
		await(new StandIn.Condition() {
			public boolean met() {
				return saved.length() > 0;
			}
		});
	}

	/** The server's common devices are these, in this order. */
	private StandIn.Condition common(final String... ids) {
		// Compares the server's common list with ids by position; a size difference fails at once,
		// so common("X", "Y") holds only for exactly X then Y.
		return new StandIn.Condition() {
			public boolean met() {
				List<NormalDevice> normals = standIn.server.getState().normals(StandIn.USER);
				if (normals.size() != ids.length) {
					return false;
				}
				for (int i = 0; i < ids.length; i++) {
					if (!ids[i].equals(normals.get(i).getDevid())) {
						return false;
					}
				}
				return true;
			}
		};
	}

	/** The common tab's device list. */
	private static RecyclerView commonDevices(Activity main) {
		// Collects every RecyclerView in the window and returns the first whose adapter is a
		// CommonAdapter_v2; if there is none, the test fails.
		List<View> lists = new ArrayList<View>();
		collect(main.getWindow().getDecorView(), lists);
		for (View list : lists) {
			if (((RecyclerView) list).getAdapter() instanceof CommonAdapter_v2) {
				return (RecyclerView) list;
			}
		}
		throw new AssertionError("no common list");
	}

	/**
	 * Depth-first walk of the view tree; a RecyclerView is added and its children are searched as
	 * well.
	 */
	private static void collect(View view, List<View> lists) {
		if (view instanceof RecyclerView) {
			lists.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), lists);
			}
		}
	}

	/** Logs in from the launcher and gives the home tab's row of the ceiling light. */
	private View ceilingLightRow() throws Exception {
		return StandIn.homeRow(mainScreen(), "Ceiling light");
	}

	/** Logs in from the launcher and gives the main screen. */
	private Activity mainScreen() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_userName, "13800000000");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.login).performClick();
		return next(login, MainActivity_v2.class);
	}

	/** Long-presses the row and picks the menu's item. */
	private static void rowMenu(View row, int item) {
		// The long press opens a dialog holding a ListView, and item is its position. For a home
		// row, 0 adds to common devices, 1 moves, 2 renames and 3 deletes.
		row.performLongClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, item, item);
	}

	/** The splash of a first launch, then the login screen it opens for this package. */
	private Activity loginScreen() throws Exception {
		// Remember-password is turned off so FirstActivity opens the login screen even after an
		// earlier call to remembered.
		MyApplication.sPreferenceUtil.setIsRemember_pw(false);
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		return next(first, Agent_LoginActivity.class);
	}

	/**
	 * Scans every live thread's stack for a frame of an inner or anonymous class of ParActivity or
	 * HomeFragment_v2; any such frame counts as still running.
	 */
	private static boolean savingThreadsRun() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(ParActivity.class.getName() + "$")
						|| frame.getClassName().startsWith(HomeFragment_v2.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	private static void remembered() {
		// The phone and password match the login tests, and both flags set to true let the next
		// FirstActivity log in on its own.
		MyApplication.sPreferenceUtil.setPhone("13800000000");
		MyApplication.sPreferenceUtil.setPw("123456");
		MyApplication.sPreferenceUtil.setIsRemember_pw(true);
		MyApplication.sPreferenceUtil.setIsLogin(true);
	}

	/**
	 * Runs the screen until it starts the expected one (at most 15 s of the app's clock and of
	 * real time, as the server answers in real time), and starts that.
	 */
	private static Activity next(Activity screen, Class<? extends Activity> expected) throws Exception {
		// Each of 150 rounds idles 100 ms of looper time and sleeps 100 ms, about 15 s of each.
		// getNextStartedActivity takes each intent it returns, so an intent for another screen is
		// dropped.
		for (int i = 0; i < 150; i++) {
			idle(100);
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null && started.getComponent().getClassName().equals(expected.getName())) {
				// setup runs create, start and resume; the controller is kept in screens so a test
				// can pause and resume this screen later.
				ActivityController<? extends Activity> shown = Robolectric.buildActivity(expected, started).setup();
				screens.put(shown.get(), shown);
				// Another half second of looper time lets the new screen's posted work run before
				// it is returned.
				idle(500);
				return shown.get();
			}
			Thread.sleep(100);
		}
		throw new AssertionError(expected.getSimpleName() + " was not started");
	}

	private static void idle(long millis) {
		// Only advances the main looper's clock and runs the tasks that fall due; it does not wait
		// for background threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
