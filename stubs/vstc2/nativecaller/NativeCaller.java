package vstc2.nativecaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the camera SDK's NativeCaller (vstc2, a native P2P camera library that is not served
 * here). Pure Java, no native library: every DID is a simulated camera kept in memory
 * ({@link Camera}), with a factory password, picture settings, motion alarm and detection plans.
 * What the app tells a camera (PTZ commands, presets, talk, settings) is kept on it so a run can
 * show it. Replies (connection status, settings, video and audio frames) come back to the
 * registered {@link Listener}s on the SDK's own thread, as the real library calls back from its
 * threads.
 */
public class NativeCaller {

	/** PTZ commands: moves and their stops, scans (26-29) and presets (30 + 2n set, 31 + 2n go to). */
	public static final int PTZ_UP = 0, PTZ_UP_STOP = 1, PTZ_DOWN = 2, PTZ_DOWN_STOP = 3, PTZ_LEFT = 4,
			PTZ_LEFT_STOP = 5, PTZ_RIGHT = 6, PTZ_RIGHT_STOP = 7;

	/** Connection status reported through {@link Listener#onStatus}. */
	public static final int STATUS_CONNECTING = 0, STATUS_ONLINE = 2, STATUS_OFFLINE = 3, STATUS_WRONG_PWD = 5;

	/** Camera parameters for {@link #PPPPCameraControl}. */
	public static final int PARAM_RESOLUTION = 0, PARAM_BRIGHTNESS = 1, PARAM_CONTRAST = 2, PARAM_FLIP = 5,
			PARAM_IR = 14;

	/** What {@link #PPPPGetSystemParams} asks for. */
	public static final int MSG_CAMERA_PARAMS = 1, MSG_ALARM_PARAMS = 2;

	public static final int VIDEO_WIDTH = 64, VIDEO_HEIGHT = 48;

	/** The SDK's callbacks. */
	public interface Listener {
		void onStatus(String did, int status);

		void onCameraParams(String did, int resolution, int brightness, int contrast, boolean ir, int flip);

		void onAlarmParams(String did, boolean motion, int sensitivity, List<Integer> plans);

		/** One I420 picture. */
		void onVideo(String did, byte[] yuv, int width, int height, int frameNum);

		/** 16-bit mono PCM at 8 kHz. */
		void onAudio(String did, byte[] pcm, int length);
	}

	/** One simulated camera. */
	public static class Camera {
		public final String did;
		public String password = "888888";
		public boolean online = true;
		public boolean connected, streaming, audio, talk, motion;
		public int resolution = 2, brightness = 128, contrast = 128, flip, sensitivity = 5, frames, talkBytes;
		public boolean ir;
		public final List<Integer> ptz = new CopyOnWriteArrayList<Integer>();
		public final List<Integer> plans = new CopyOnWriteArrayList<Integer>();
		private ScheduledFuture<?> stream;

		Camera(String did) {
			this.did = did;
		}
	}

	private static final Map<String, Camera> cameras = new HashMap<String, Camera>();
	private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private static final ScheduledExecutorService sdk = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "NativeCaller");
			t.setDaemon(true);
			return t;
		}
	});

	/** The simulated camera behind a DID. */
	public static synchronized Camera camera(String did) {
		Camera camera = cameras.get(did);
		if (camera == null) {
			camera = new Camera(did);
			cameras.put(did, camera);
		}
		return camera;
	}

	/** Forgets every simulated camera (their state and what they were told). */
	public static synchronized void reset() {
		for (Camera camera : cameras.values()) {
			stopStream(camera);
		}
		cameras.clear();
	}

	public static void PPPPInitial(String server) {
	}

	public static void addListener(Listener listener) {
		listeners.add(listener);
	}

	public static void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/** Connects to the camera; the result comes as onStatus. */
	public static int StartPPPP(final String did, String user, final String pwd) {
		final Camera camera = camera(did);
		post(new Runnable() {
			public void run() {
				status(did, STATUS_CONNECTING);
				if (!camera.online) {
					status(did, STATUS_OFFLINE);
				} else if (!camera.password.equals(pwd)) {
					status(did, STATUS_WRONG_PWD);
				} else {
					camera.connected = true;
					status(did, STATUS_ONLINE);
				}
			}
		});
		return 0;
	}

	public static int StopPPPP(String did) {
		Camera camera = camera(did);
		stopStream(camera);
		camera.connected = camera.audio = camera.talk = false;
		return 0;
	}

	/** Starts the video; frames come as onVideo, ten a second (and audio while it is on). */
	public static synchronized int StartPPPPLivestream(final String did, int resolution) {
		final Camera camera = camera(did);
		if (!camera.connected) {
			return -1;
		}
		stopStream(camera);
		camera.streaming = true;
		camera.stream = sdk.scheduleAtFixedRate(new Runnable() {
			public void run() {
				frame(camera);
			}
		}, 0, 100, TimeUnit.MILLISECONDS);
		return 0;
	}

	public static synchronized int StopPPPPLivestream(String did) {
		stopStream(camera(did));
		return 0;
	}

	public static int StartPPPPAudio(String did) {
		camera(did).audio = camera(did).connected;
		return 0;
	}

	public static int StopPPPPAudio(String did) {
		camera(did).audio = false;
		return 0;
	}

	public static int StartTalk(String did) {
		camera(did).talk = camera(did).connected;
		return 0;
	}

	public static int StopTalk(String did) {
		camera(did).talk = false;
		return 0;
	}

	/** Voice for the camera's speaker while talk is on. */
	public static int TalkAudioData(String did, byte[] data, int len) {
		Camera camera = camera(did);
		if (camera.talk) {
			camera.talkBytes += len;
		}
		return 0;
	}

	public static int PPPPPTZControl(String did, int command) {
		Camera camera = camera(did);
		if (!camera.connected) {
			return -1;
		}
		camera.ptz.add(command);
		return 0;
	}

	public static int PPPPCameraControl(final String did, int param, int value) {
		final Camera camera = camera(did);
		if (!camera.connected) {
			return -1;
		}
		switch (param) {
		case PARAM_RESOLUTION:
			camera.resolution = value;
			break;
		case PARAM_BRIGHTNESS:
			camera.brightness = value;
			break;
		case PARAM_CONTRAST:
			camera.contrast = value;
			break;
		case PARAM_FLIP:
			camera.flip = value;
			break;
		case PARAM_IR:
			camera.ir = value == 1;
			break;
		default:
			return -1;
		}
		return 0;
	}

	/** Asks for the camera's settings; they come as onCameraParams or onAlarmParams. */
	public static int PPPPGetSystemParams(final String did, final int type) {
		final Camera camera = camera(did);
		if (!camera.connected) {
			return -1;
		}
		post(new Runnable() {
			public void run() {
				for (Listener listener : listeners) {
					if (type == MSG_CAMERA_PARAMS) {
						listener.onCameraParams(did, camera.resolution, camera.brightness, camera.contrast, camera.ir, camera.flip);
					} else if (type == MSG_ALARM_PARAMS) {
						listener.onAlarmParams(did, camera.motion, camera.sensitivity, new ArrayList<Integer>(camera.plans));
					}
				}
			}
		});
		return 0;
	}

	/** Motion alarm on/off, its sensitivity (1-10) and the detection plans (-1 = empty slot). */
	public static int PPPPAlarmSetting(String did, boolean motion, int sensitivity, int[] plans) {
		Camera camera = camera(did);
		if (!camera.connected) {
			return -1;
		}
		camera.motion = motion;
		camera.sensitivity = sensitivity;
		camera.plans.clear();
		for (int plan : plans) {
			if (plan != -1) {
				camera.plans.add(plan);
			}
		}
		return 0;
	}

	private static void post(Runnable r) {
		sdk.execute(r);
	}

	private static void status(String did, int status) {
		for (Listener listener : listeners) {
			listener.onStatus(did, status);
		}
	}

	private static void stopStream(Camera camera) {
		camera.streaming = false;
		if (camera.stream != null) {
			camera.stream.cancel(false);
			camera.stream = null;
		}
	}

	/** A moving grey ramp lit by the brightness setting, plus 100 ms of a tone while audio is on. */
	private static void frame(Camera camera) {
		if (!camera.streaming) {
			return;
		}
		int n = camera.frames++;
		byte[] yuv = new byte[VIDEO_WIDTH * VIDEO_HEIGHT * 3 / 2];
		for (int y = 0; y < VIDEO_HEIGHT; y++) {
			for (int x = 0; x < VIDEO_WIDTH; x++) {
				yuv[y * VIDEO_WIDTH + x] = (byte) Math.min(255, (x + y + n) % 128 + camera.brightness / 2);
			}
		}
		for (int i = VIDEO_WIDTH * VIDEO_HEIGHT; i < yuv.length; i++) {
			yuv[i] = (byte) 128;
		}
		for (Listener listener : listeners) {
			listener.onVideo(camera.did, yuv, VIDEO_WIDTH, VIDEO_HEIGHT, n);
		}
		if (camera.audio) {
			byte[] pcm = new byte[1600];
			for (int i = 0; i < pcm.length / 2; i++) {
				short s = (short) (Math.sin(i * 2 * Math.PI * 440 / 8000) * 8000);
				pcm[2 * i] = (byte) s;
				pcm[2 * i + 1] = (byte) (s >> 8);
			}
			for (Listener listener : listeners) {
				listener.onAudio(camera.did, pcm, pcm.length);
			}
		}
	}
}
