package com.prirolia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.HelpActivity;
import com.prirolia.bean.Room;
import com.prirolia.config_ap.ApConfigureUdpReceiver;
import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.UdpServer;
import com.prirolia.network.CMDReceiveListenerImpl;
import com.prirolia.network.Notification;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.standin.CloudServer;
import com.prirolia.standin.CloudState;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;
import com.prirolia.util.TimerTaskHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in cloud server started in-process, and the app's session joined to it as the first
 * screen joins it: CMDReceiveListenerImpl fills GlobalData, a ParActivity's Handler drives the
 * login chain. Every Message the screens get is recorded in {@link #received}.
 * The server binds the loopback address of the system property standin.host (default 127.0.0.1)
 * on the app's fixed port 220, and the app dials it there.
 */
public class StandIn {

	public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
	public static final String USER = "13800000000%20000";

	public CloudServer server;
	public final List<Message> received = new CopyOnWriteArrayList<Message>();
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received.add(Message.obtain(msg));
		}
	};

	public void start() throws Exception {
		stopLanListener();
		server = new CloudServer(CloudState.load("stubs/cloud-seed.json"));
		server.start(HOST, 220);
		GlobalData.FACTORY_ID = "%20000";
		// The app's start reads its settings on a thread of its own: once it has set the configured
		// host, the app is pointed at the stand-in's.
		Properties config = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/configs.properties")) {
			config.load(in);
		}
		final String configured = config.getProperty("host");
		await(new Condition() {
			public boolean met() {
				return configured.equals(GlobalData.HOST);
			}
		});
		GlobalData.HOST = HOST;
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().setPreferenceUtil(MyApplication.sPreferenceUtil);
		PublicCmdHelper.getInstance().setMode(0);
		// Each screen's onResume clears the handlers: the recorder joins again once it has resumed.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPostResumed(Activity activity) {
				listen();
			}

			public void onActivityCreated(Activity activity, Bundle state) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		Robolectric.buildActivity(HelpActivity.class).setup();
		listen();
	}

	/**
	 * Adds the recorder to the screens' handlers again: each ParActivity's onResume clears them.
	 */
	public void listen() {
		if (!Notification.callbackHandlers.contains(recorder)) {
			Notification.callbackHandlers.add(recorder);
		}
	}

	/** Logs in as the seeded user and waits for the device list (arg1 5). */
	public void loginAndLoad() throws Exception {
		login("123456");
		await(arrived(5));
	}

	public void login(String password) {
		listen();
		if (MyApplication.sPreferenceUtil.getPhone() == null || MyApplication.sPreferenceUtil.getPhone().isEmpty()) {
			MyApplication.sPreferenceUtil.setPhone("13800000000");
		}
		MyApplication.sPreferenceUtil.setPw(password);
		// as the login screen does: connects, or logs in again on a link that is already open
		PublicCmdHelper.getInstance().initConnected();
	}

	/** The home tab's device list (the common tab has a list of the same id). */
	public static RecyclerView homeDevices(Activity main) {
		View pager = main.findViewById(R.id.customViewPager);
		return (RecyclerView) ((View) pager.getParent().getParent()).findViewById(R.id.recyclerView);
	}

	/**
	 * The home tab's row of the named device in the room shown: the row bound now, not one that a
	 * change animation still shows on its way out.
	 */
	public static View homeRow(Activity main, String name) {
		RecyclerView devices = homeDevices(main);
		devices.measure(0, 0);
		devices.layout(0, 0, 1080, 20000);
		for (int i = 0; i < devices.getChildCount(); i++) {
			View row = devices.getChildAt(i);
			int position = devices.getChildAdapterPosition(row);
			if (position != RecyclerView.NO_POSITION && name.equals(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString())) {
				return devices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_back);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Lists the account's rooms in GlobalData.rooms by their order, as the home tab does. */
	public static void listRooms() {
		List<GroupInfo> groups = new ArrayList<GroupInfo>(GlobalData.roomInfoMap.values());
		Collections.sort(groups, new Comparator<GroupInfo>() {
			public int compare(GroupInfo a, GroupInfo b) {
				return a.getSortidx() - b.getSortidx();
			}
		});
		GlobalData.rooms.clear();
		for (GroupInfo group : groups) {
			Room room = new Room();
			room.setId(group.getGroupid());
			room.setRoomName(group.getName());
			GlobalData.rooms.add(room);
		}
	}

	public void stop() throws Exception {
		// Wait dialogs still open are closed while their screens exist; a later test would
		// otherwise close them after their windows are gone.
		Util.cancelAllDialog(null);
		// A screen's pending reply timeout must not fire into the next test's session.
		TimerTaskHelper.getInstance().cancelControlTimer();
		// Nor a screen's delayed request (a thread that sleeps, then sends, such as the device list
		// asked for 5 s after a device is added): it would go out on the next test's session.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (sleepsIn(thread.getValue(), "com.prirolia.activities.")) {
				thread.getKey().interrupt();
			}
		}
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		server.stop();
		// A reply the link was still taking in must not reach this test's screens while the next
		// test starts: the reader ends first, then the screens' handlers are let go.
		for (int i = 0; i < 100 && runs("ClientCMDHelper-reader"); i++) {
			Thread.sleep(50);
		}
		Notification.callbackHandlers.clear();
		GlobalData.clearResource();
		GlobalData.SN.clear();
		GlobalData.AIRGROUP.clear();
		GlobalData.AIRBRAND.clear();
		// The launcher sets the brand's folder name; the next test starts without one.
		GlobalData.path_name = "";
		stopLanListener();
		// Screens of this test that were never destroyed stay subscribed to the app's event bus;
		// the next test starts with a new one.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	private static boolean runs(String name) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static boolean sleepsIn(StackTraceElement[] stack, String packagePrefix) {
		if (stack.length == 0 || !stack[0].getClassName().equals(Thread.class.getName())) {
			return false;
		}
		boolean sleeping = false;
		for (StackTraceElement frame : stack) {
			sleeping |= frame.getClassName().equals(Thread.class.getName()) && frame.getMethodName().startsWith("sleep");
			if (sleeping && frame.getClassName().startsWith(packagePrefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stops the app's listeners on the machine's UDP port 50003, so that a test's own use of the
	 * port finds it free: LAN discovery, which a main screen of an earlier test may have started,
	 * and the gateway wizard's wait for the gateway on the router, which a setup leaves open.
	 */
	private static void stopLanListener() throws Exception {
		if (UdpServer.instance != null) {
			UdpServer.instance.stopUpd();
		}
		Field socket = ApConfigureUdpReceiver.class.getDeclaredField("datagramSocket");
		socket.setAccessible(true);
		DatagramSocket open = (DatagramSocket) socket.get(ApConfigureUdpReceiver.getInstance());
		if (open != null) {
			open.close();
		}
		// Once the gateway has answered, the wizard's wait closes its socket but its thread goes on
		// looping until it is interrupted.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("ApConfigureUdpReceiver$RouterReceiverThread")) {
				thread.interrupt();
			}
		}
	}

	public int indexOf(int arg1) {
		for (int i = 0; i < received.size(); i++) {
			if (received.get(i).arg1 == arg1) {
				return i;
			}
		}
		return -1;
	}

	/** The last recorded Message with this arg1, or null. */
	public Message last(int arg1) {
		for (int i = received.size() - 1; i >= 0; i--) {
			if (received.get(i).arg1 == arg1) {
				return received.get(i);
			}
		}
		return null;
	}

	public Condition arrived(final int arg1) {
		listen();
		return new Condition() {
			public boolean met() {
				return indexOf(arg1) >= 0;
			}
		};
	}

	public interface Condition {
		boolean met();
	}

	/**
	 * Runs the main looper until the condition holds, for at most 20 s; then lets the app take in
	 * the replies already on their way (the server stores a change before it answers).
	 */
	public static void await(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
