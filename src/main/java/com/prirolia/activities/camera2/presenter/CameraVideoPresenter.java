/*
 * Runs one camera's live view for a screen through the camera SDK. The screen calls
 * getCameraDevice, getDiD, statrConfig and init, then setLoading. setLoading connects, and the
 * stream starts once onStatus reports the camera online while loading is still true. Frames from
 * onVideo go to MyRender and also feed the speed event, snapshots, recording and the preset
 * pictures. Control calls change the cached settings only when the SDK returns 0. Touch handlers
 * track a drag or a pinch to turn the camera or zoom the picture, and onDestroy stops recording,
 * sound, talk, the stream and the connection in that order.
 */
package com.prirolia.activities.camera2.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.prirolia.activities.camera2.Camera_VideoActivity_v2;
import com.prirolia.activities.camera2.view.ICameraVideoView;
import com.prirolia.bean.PlaceholderBean;
import com.prirolia.bean.UpdateCameraConfigureBean;
import com.prirolia.camera_config.MyRender;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.event.NetWordSpeedEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.PlaceholderView;
import com.prirolia.util.ResolutionView;
import com.prirolia.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import vstc2.nativecaller.NativeCaller;

/**
 * Drives one camera's live view through the camera SDK: connects with the camera's UID and
 * password, streams its pictures to the GL view, and turns the screen's controls into SDK calls
 * (PTZ by swiping, listen, talk, snapshot, record, presets, resolution, brightness, contrast, IR,
 * flip). SDK callbacks arrive on the SDK's thread; view work goes to the main thread.
 */
public class CameraVideoPresenter implements NativeCaller.Listener, Camera_VideoActivity_v2.VideoRecorder {

	/** The factory password of the cameras, used when the device carries none. */
	public static final String DEFAULT_PWD = "888888";
	/**
	 * Every connection uses this user name with the camera's password.
	 */
	private static final String USER = "admin";
	/** Finger travel in pixels that starts a PTZ move. */
	private static final int MIN_MOVE = 50;
	/**
	 * MODE_DRAG is set by one finger, MODE_ZOOM by a second finger, and MODE_NONE on lift.
	 */
	private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2;

	private final Context context;
	private final ICameraVideoView view;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The last known camera settings, filled by onCameraParams and by each accepted control call.
	 */
	private final UpdateCameraConfigureBean configureBean = new UpdateCameraConfigureBean();
	/**
	 * onDown returns true so the detector keeps the event sequence and can recognise double taps.
	 */
	private final GestureDetector gt;

	private Activity activity;
	private CameraDevice cameraDevice;
	/**
	 * Stays empty when the camera has no UID; setLoading then does nothing.
	 */
	private String strDID = "";
	private String strPwd = DEFAULT_PWD;
	private MyRender myRender;

	/**
	 * Volatile because the SDK's callback thread and the main thread both read and write these
	 * flags.
	 */
	private volatile boolean loading, connected, showing, takePic, isTakeVideo, isAudio, isTalk;
	private FileOutputStream videoOut;
	private File videoFile;
	private boolean videoFailed;
	private AudioTrack audioTrack;
	/**
	 * The newest frame, kept under this object's lock for the preset picture.
	 */
	private byte[] lastFrame;
	private int lastWidth, lastHeight;
	/**
	 * Bytes counted since speedStart; they are posted and reset at most once a second.
	 */
	private long speedStart;
	private int speedBytes;

	/**
	 * Null until the presets window first opens, then kept for this camera.
	 */
	private ArrayList<PlaceholderBean> places;
	private boolean isLeftRight, isUpDown, presetShown;

	private boolean down;
	private float x1, y1, startSpacing, startScale;
	private int mode = MODE_NONE;
	/**
	 * -1 when no turn is running; otherwise the PTZ move command that was accepted.
	 */
	private int ptzMoving = -1;

	public CameraVideoPresenter(Context context, ICameraVideoView view) {
		this.context = context;
		this.view = view;
		gt = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap turns the screen.
				boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				// Asks the screen for orientation 1 while landscape and 2 while portrait.
				view.setSwitch(landscape ? 1 : 2);
				return true;
			}
		});
	}

	/** Finds the camera of the screen's device id and shows its name. */
	public void getCameraDevice() {
		String id = view.getDeviceID();
		synchronized (GlobalData.getInfos()) {
			for (Device device : GlobalData.getInfos()) {
				// Takes the first device with this id that is a CameraDevice.
				if (device.getId().equals(id) && device instanceof CameraDevice) {
					cameraDevice = (CameraDevice) device;
					break;
				}
			}
		}
		if (cameraDevice != null) {
			view.setTitle(cameraDevice.getName());
		} else {
			// Without a camera, strDID stays empty and the screen shows the not-found text.
			view.setControlTask(getString(R.string.camera_not_found));
		}
	}

	/** The camera's UID: its sn, else the one its additional info gave; and its password. */
	public void getDiD() {
		if (cameraDevice == null) {
			return;
		}
		// A non-empty sn comes first, then the UID cached in GlobalData.CameraSN. If neither
		// exists, strDID stays "".
		if (cameraDevice.getSn() != null && cameraDevice.getSn().length() > 0) {
			strDID = cameraDevice.getSn();
		} else if (GlobalData.CameraSN.get(cameraDevice.getId()) != null) {
			strDID = GlobalData.CameraSN.get(cameraDevice.getId());
		}
		// An empty or missing password leaves the factory default in place.
		if (cameraDevice.getPwd() != null && cameraDevice.getPwd().length() > 0) {
			strPwd = cameraDevice.getPwd();
		}
	}

	/** Starts the SDK and listens to it. */
	public void statrConfig() {
		// Starts the SDK before any connection call and registers this presenter for its
		// callbacks.
		NativeCaller.PPPPInitial("");
		NativeCaller.addListener(this);
	}

	public void init(Activity activity, GLSurfaceView surfaceView) {
		this.activity = activity;
		// MyRender must exist before frames arrive, because onVideo writes to it without checking.
		myRender = new MyRender(surfaceView);
		view.setRenderer(myRender);
		// The connecting text needs the UID, so getDiD must have run before init.
		if (strDID.length() > 0) {
			view.setControlTask(getString(R.string.camera_connecting));
		}
	}

	/** true: connect (or resume the pictures); false: pause the pictures and the sound. */
	public void setLoading(boolean isLoading) {
		loading = isLoading;
		if (strDID.length() == 0) {
			return;
		}
		if (isLoading) {
			// An open connection only restarts the stream. Otherwise onStatus starts the stream
			// when the camera comes online, provided loading is still true.
			if (connected) {
				startStream();
			} else {
				NativeCaller.StartPPPP(strDID, USER, strPwd);
			}
		} else {
			// Pausing stops the stream but keeps the connection, so resuming skips the reconnect.
			// Listening is switched off as well.
			NativeCaller.StopPPPPLivestream(strDID);
			if (isAudio) {
				setTakeAudio();
			}
		}
	}

	public String getStrDID() {
		return strDID;
	}

	public void onDestroy() {
		NativeCaller.removeListener(this);
		// The recording file is closed first, then listening and talking stop, then the stream and
		// the connection.
		if (isTakeVideo) {
			setTakeVideo();
		}
		if (isAudio) {
			setTakeAudio();
		}
		setTakeIntercom(false);
		if (strDID.length() > 0) {
			NativeCaller.StopPPPPLivestream(strDID);
			NativeCaller.StopPPPP(strDID);
		}
	}

	private void startStream() {
		// Streams at the cached resolution and asks for the settings, which come back in
		// onCameraParams.
		NativeCaller.StartPPPPLivestream(strDID, configureBean.getInt_resolution());
		NativeCaller.PPPPGetSystemParams(strDID, NativeCaller.MSG_CAMERA_PARAMS);
	}

	@Override
	public void onStatus(String did, final int status) {
		// The listener receives every camera's callbacks, so others are dropped.
		if (!did.equals(strDID)) {
			return;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				switch (status) {
				case NativeCaller.STATUS_CONNECTING:
					view.setControlTask(getString(R.string.camera_connecting));
					break;
				case NativeCaller.STATUS_ONLINE:
					connected = true;
					// A camera that comes online after the screen paused stays connected but does
					// not stream.
					if (loading) {
						startStream();
					}
					break;
				case NativeCaller.STATUS_WRONG_PWD:
					connected = false;
					view.setControlTask(getString(R.string.camera_wrong_pwd));
					break;
				case NativeCaller.STATUS_OFFLINE:
					connected = false;
					view.setControlTask(getString(R.string.camera_offline));
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onCameraParams(String did, int resolution, int brightness, int contrast, boolean ir, int flip) {
		if (!did.equals(strDID)) {
			return;
		}
		// Stores the camera's settings and updates the screen's controls directly from this
		// callback.
		configureBean.setInt_resolution(resolution);
		configureBean.setInt_brightness(brightness);
		configureBean.setInt_contrast(contrast);
		configureBean.setInfrared(ir);
		configureBean.setInt_flip(flip);
		setCameraParamNotify();
	}

	@Override
	public void onAlarmParams(String did, boolean motion, int sensitivity, List<Integer> plans) {
	}

	@Override
	public void onVideo(String did, byte[] yuv, int width, int height, int frameNum) {
		// Frames are dropped while the screen is paused.
		if (!did.equals(strDID) || !loading) {
			return;
		}
		// Written under the lock that currentPicture also takes, so a frame is never read halfway
		// through an update.
		synchronized (this) {
			lastFrame = yuv;
			lastWidth = width;
			lastHeight = height;
		}
		myRender.writeSample(yuv, width, height);
		// showing is set on the first frame, so the progress is hidden only once. Snapshots and
		// recording require it.
		if (!showing) {
			showing = true;
			mainHandler.post(new Runnable() {
				public void run() {
					view.hideProgress();
					view.showControlTask();
					view.showSpeed();
				}
			});
		}
		// Counts the raw frame bytes; 30 frames of 640x480 (460800 bytes each) in one second post
		// "13500 KB/s". Because speedStart starts at 0, the first frame posts at once.
		speedBytes += yuv.length;
		long now = System.currentTimeMillis();
		if (now - speedStart >= 1000) {
			EventBus.getDefault().post(new NetWordSpeedEvent(speedBytes / 1024 + " KB/s"));
			speedStart = now;
			speedBytes = 0;
		}
		if (takePic) {
			// Cleared before saving, so exactly one frame is stored per request. The save runs on
			// the callback thread.
			takePic = false;
			savePicture(yuv, width, height);
		}
		if (isTakeVideo) {
			// While recording, every full frame is handed to the screen with frame type 2.
			view.setVideoRecordData(2, yuv, 0, yuv.length, frameNum);
		}
	}

	@Override
	public void onAudio(String did, byte[] pcm, int length) {
		// The field is read once into a local, so a stop that nulls it between the check and the
		// write cannot break this callback.
		AudioTrack track = audioTrack;
		if (did.equals(strDID) && isAudio && track != null) {
			track.write(pcm, 0, length);
		}
	}

	/** The recorder the screen hands recorded frames to: they go to the open video file. */
	@Override
	public synchronized void VideoRecordData(int frameType, byte[] buffer, int offet, int length, int frameNum) {
		// videoOut is null before a recording and after it stops, so frames outside a recording
		// are dropped. A write error is only remembered and reported when recording stops.
		if (videoOut != null) {
			try {
				videoOut.write(buffer, offet, length);
			} catch (IOException e) {
				e.printStackTrace();
				videoFailed = true;
			}
		}
	}

	/** Listening on/off: the camera's sound plays on the phone. */
	public void setTakeAudio() {
		if (!isAudio) {
			// Listening can start only on a connected camera.
			if (!connected) {
				return;
			}
			// 8 kHz mono 16-bit is 16000 bytes a second, so the buffer holds at least 3200 bytes,
			// about 0.2 s.
			int size = Math.max(AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
			track.play();
			audioTrack = track;
			// isAudio is set only after the track is assigned; onAudio checks both before playing.
			isAudio = true;
			NativeCaller.StartPPPPAudio(strDID);
			view.startPlayAudio();
		} else {
			isAudio = false;
			NativeCaller.StopPPPPAudio(strDID);
			AudioTrack track = audioTrack;
			// The field is cleared before the track is stopped and released, so onAudio no longer
			// uses it.
			audioTrack = null;
			if (track != null) {
				track.stop();
				track.release();
			}
			view.stopPlayAudio();
		}
	}

	/** Takes the next picture as a snapshot. */
	public void setTakepic(boolean isTakepic) {
		// A snapshot needs at least one frame received; otherwise the not-ready toast shows.
		if (!showing) {
			Util.showToast(context, getString(R.string.camera_not_ready));
			return;
		}
		takePic = isTakepic;
	}

	/** Recording on/off: the pictures go to a file in the video folder. */
	public void setTakeVideo() {
		if (!isTakeVideo) {
			if (!showing) {
				Util.showToast(context, getString(R.string.camera_not_ready));
				return;
			}
			// The same folder the history screen lists for recordings.
			File dir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + "/video");
			dir.mkdirs();
			synchronized (this) {
				// The "uid_millis" name is what the history screen filters on and reads the time
				// from.
				videoFile = new File(dir, strDID + "_" + System.currentTimeMillis() + ".yuv");
				try {
					videoOut = new FileOutputStream(videoFile);
					videoFailed = false;
				} catch (IOException e) {
					Util.showToast(context, getString(R.string.camera_save_failed));
					return;
				}
			}
			// This presenter is registered as the recorder only when the screen is a
			// Camera_VideoActivity_v2.
			if (activity instanceof Camera_VideoActivity_v2) {
				((Camera_VideoActivity_v2) activity).setVideoRecord(this);
			}
			// The flag is raised only after the file is open, so onVideo never hands over frames
			// without a target.
			isTakeVideo = true;
			view.startRecordVideo();
		} else {
			isTakeVideo = false;
			boolean failed;
			// Closing under the lock waits for a write in progress. Nulling videoOut makes late
			// frames write nothing.
			synchronized (this) {
				try {
					videoOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				videoOut = null;
				failed = videoFailed;
			}
			view.stopRecordVideo();
			Util.showToast(context, getString(failed ? R.string.camera_save_failed : R.string.camera_video_saved));
		}
	}

	public boolean isTakeVideo() {
		return isTakeVideo;
	}

	/** Talk on/off: the phone's microphone goes to the camera's speaker while the button is held. */
	public void setTakeIntercom(boolean isRecord) {
		// A request that repeats the current state is ignored, and talk cannot start while
		// disconnected.
		if (isRecord == isTalk || (isRecord && !connected)) {
			return;
		}
		isTalk = isRecord;
		if (!isRecord) {
			// Clearing isTalk ends the recording thread's loop, and its finally block releases the
			// microphone.
			NativeCaller.StopTalk(strDID);
			return;
		}
		NativeCaller.StartTalk(strDID);
		new Thread(new Runnable() {
			public void run() {
				// Reads 640 bytes at a time, 320 samples or 40 ms at 8 kHz 16-bit.
				int size = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
				AudioRecord record = null;
				try {
					record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, size);
					record.startRecording();
					byte[] buffer = new byte[640];
					while (isTalk) {
						int n = record.read(buffer, 0, buffer.length);
						if (n > 0) {
							// Only the bytes actually read are sent; a read of 0 or an error code
							// sends nothing.
							NativeCaller.TalkAudioData(strDID, buffer, n);
						}
					}
				} catch (Exception e) {
					// no microphone, or no permission to use it
					e.printStackTrace();
				} finally {
					if (record != null) {
						record.release();
					}
				}
			}
		}, "CameraTalk").start();
	}

	/** Opens the presets window in layout, or closes it when it is open. */
	public void setPresetBitWindow(final RelativeLayout layout) {
		// A second call on an open window closes it.
		if (presetShown) {
			layout.removeAllViews();
			presetShown = false;
			view.hidePresetBitWindow();
			return;
		}
		// The preset slots must exist before the window is built from them.
		loadPlaces();
		layout.removeAllViews();
		new PlaceholderView(context, layout, strDID, isLeftRight, isUpDown, places, new PlaceholderView.CallBackListener() {
			@Override
			public void callback(int index, boolean isSet, String strDID, int num, String strNum) {
				// The camera was told to store the preset: keep the picture of it.
				PlaceholderBean bean = places.get(index);
				// The preset's picture comes from the last frame, stored as Base64 JPEG, and is
				// saved to the database together with the set flag.
				bean.setIsset(isSet);
				Bitmap bm = currentPicture();
				if (bm != null) {
					bean.setImg_url(bitmapToString(bm));
					PlaceholderView.setImage(context, index, isSet, bm);
				}
				DBHelper.getInstance(context).updateCameraPlaces(places, index);
			}

			@Override
			public void delcallback(int index) {
				// Clears the slot's flag and picture and saves them.
				places.get(index).setIsset(false);
				places.get(index).setImg_url("");
				DBHelper.getInstance(context).updateCameraPlaces(places, index);
			}

			@Override
			public void closecallback() {
				presetShown = false;
				view.hidePresetBitWindow();
			}

			@Override
			public void h_vcruisecallback(boolean islsit, boolean isCruise) {
				// Remembered so that the next window opens with the same cruise choices.
				isLeftRight = islsit;
				isUpDown = isCruise;
			}
		}).show();
		presetShown = true;
		view.showPresetBitWindow();
	}

	/** Opens the resolution window in layout. */
	public void setResolutionWindow(RelativeLayout layout) {
		// The resolution window uses the same layout, so an open presets window is closed first.
		if (presetShown) {
			presetShown = false;
			view.hidePresetBitWindow();
		}
		layout.removeAllViews();
		int resolution = configureBean.getInt_resolution();
		// The three flags mark the cached value as 0, 2 or 4.
		new ResolutionView(context, layout, resolution == 0, resolution == 2, resolution == 4, strDID,
				new ResolutionView.CallBaclListener() {
					@Override
					public void CallBack(String name, boolean ischecked, int Type) {
						// The new resolution is cached and shown only if the camera accepted it.
						if (NativeCaller.PPPPCameraControl(strDID, NativeCaller.PARAM_RESOLUTION, Type) == 0) {
							configureBean.setInt_resolution(Type);
							view.setProvides(resolutionName(Type));
						}
					}

					@Override
					public void Close() {
					}
				}).show();
	}

	public void setProgressContrastValue(int progress) {
		if (NativeCaller.PPPPCameraControl(strDID, NativeCaller.PARAM_CONTRAST, progress) == 0) {
			configureBean.setInt_contrast(progress);
		}
	}

	public void setProgressBrightnessValue(int progress) {
		if (NativeCaller.PPPPCameraControl(strDID, NativeCaller.PARAM_BRIGHTNESS, progress) == 0) {
			configureBean.setInt_brightness(progress);
		}
	}

	public void setIR(boolean isOpen) {
		if (NativeCaller.PPPPCameraControl(strDID, NativeCaller.PARAM_IR, isOpen ? 1 : 0) == 0) {
			configureBean.setInfrared(isOpen);
		}
	}

	/** Flip value: bit 0 vertical, bit 1 horizontal. */
	public void setFlip(boolean vertical, boolean horizontal) {
		// Vertical and horizontal together give 3.
		int flip = (vertical ? 1 : 0) | (horizontal ? 2 : 0);
		if (NativeCaller.PPPPCameraControl(strDID, NativeCaller.PARAM_FLIP, flip) == 0) {
			configureBean.setInt_flip(flip);
		}
	}

	/** Shows the camera's settings again (after a layout change). */
	public void setCameraParamNotify() {
		view.setBrightness(configureBean.getInt_brightness());
		view.setContrast(configureBean.getInt_contrast());
		view.setIR(configureBean.isInfrared());
		// Reads the same flip bits that setFlip writes.
		view.setVerticalMirror((configureBean.getInt_flip() & 1) != 0);
		view.setHorizontalMirror((configureBean.getInt_flip() & 2) != 0);
		view.setProvides(resolutionName(configureBean.getInt_resolution()));
	}

	public UpdateCameraConfigureBean getUpdateCameraConfigureBean() {
		return configureBean;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public void setX1(float x1) {
		this.x1 = x1;
	}

	public void setY1(float y1) {
		this.y1 = y1;
	}

	/** One finger down: a swipe from the point setX1/setY1 gave may turn the camera. */
	public void setControlDeviceTask_ACTION_DOWN(float x, float y) {
		mode = MODE_DRAG;
		view.hideControlTask();
	}

	/** A second finger: pinching zooms the picture instead of turning the camera. */
	public void setControlDeviceTask_ACTION_POINTER_DOWN(MotionEvent event) {
		// A running turn is stopped before the pinch takes over.
		if (event.getPointerCount() >= 2) {
			stopPtz();
			mode = MODE_ZOOM;
			// The pinch baseline: finger spacing and picture scale when the second finger lands.
			startSpacing = spacing(event);
			startScale = myRender.getScale();
		}
	}

	/** A swipe past MIN_MOVE turns the camera toward where the picture is pulled from. */
	public void setControlDeviceTask_ACTION_MOVE(MotionEvent event) {
		if (mode == MODE_ZOOM && event.getPointerCount() >= 2 && startSpacing > 0) {
			// Scales in proportion to the finger spacing; at scale 1, moving the fingers from 200
			// px apart to 300 px apart gives 1.5.
			myRender.setScale(startScale * spacing(event) / startSpacing);
		} else if (mode == MODE_DRAG && ptzMoving == -1 && connected) {
			float dx = event.getX() - x1;
			float dy = event.getY() - y1;
			// The larger axis decides the direction. dx 80 and dy -30 pass the 50 px limit and
			// give PTZ_LEFT.
			if (Math.max(Math.abs(dx), Math.abs(dy)) > MIN_MOVE) {
				int command;
				if (Math.abs(dx) > Math.abs(dy)) {
					command = dx > 0 ? NativeCaller.PTZ_LEFT : NativeCaller.PTZ_RIGHT;
				} else {
					command = dy > 0 ? NativeCaller.PTZ_UP : NativeCaller.PTZ_DOWN;
				}
				// The command is remembered only when the SDK accepted it, so stopPtz sends a stop
				// only for a running move.
				if (NativeCaller.PPPPPTZControl(strDID, command) == 0) {
					ptzMoving = command;
				}
			}
		}
	}

	/** The finger lifts: a running move stops. */
	public void setControlDeviceTask_ACTION_UP() {
		stopPtz();
		mode = MODE_NONE;
		down = false;
	}

	public GestureDetector getGt() {
		return gt;
	}

	private void stopPtz() {
		if (ptzMoving != -1) {
			// each move command is followed by its stop command
			NativeCaller.PPPPPTZControl(strDID, ptzMoving + 1);
			ptzMoving = -1;
		}
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** This camera's five preset slots, made and stored the first time. */
	private void loadPlaces() {
		if (places != null) {
			return;
		}
		places = new ArrayList<PlaceholderBean>();
		List<PlaceholderBean> all = DBHelper.getInstance(context).getCameraPlaces();
		// Collects this camera's stored slots in place order 0 to 4.
		for (int i = 0; i < 5; i++) {
			for (PlaceholderBean bean : all == null ? new ArrayList<PlaceholderBean>() : all) {
				if (strDID.equals(bean.getStr_uid()) && bean.getPlace() == i) {
					places.add(bean);
				}
			}
		}
		// If fewer than five slots are found, all five are rebuilt with nums 30, 32, 34, 36 and 38
		// and saved.
		if (places.size() < 5) {
			places.clear();
			for (int i = 0; i < 5; i++) {
				PlaceholderBean bean = new PlaceholderBean();
				bean.setId(strDID + "_" + i);
				bean.setStr_uid(strDID);
				bean.setNum(30 + 2 * i);
				bean.setPlace(i);
				bean.setImg_url("");
				places.add(bean);
			}
			DBHelper.getInstance(context).saveCameraPlaces(places);
		}
	}

	private void savePicture(byte[] yuv, int width, int height) {
		File dir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + "/picture");
		dir.mkdirs();
		File file = new File(dir, strDID + "_" + System.currentTimeMillis() + ".jpg");
		boolean saved = false;
		try {
			FileOutputStream out = new FileOutputStream(file);
			// saved is true only when the JPEG (quality 90) was written without an I/O error.
			saved = toBitmap(yuv, width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The toast is posted, because this runs on the frame callback's thread.
		final String text = getString(saved ? R.string.camera_picture_saved : R.string.camera_save_failed);
		mainHandler.post(new Runnable() {
			public void run() {
				Util.showToast(context, text);
			}
		});
	}

	private synchronized Bitmap currentPicture() {
		return lastFrame == null ? null : toBitmap(lastFrame, lastWidth, lastHeight);
	}

	/** I420 to an ARGB bitmap. */
	private static Bitmap toBitmap(byte[] yuv, int width, int height) {
		int[] argb = new int[width * height];
		int size = width * height;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int y = yuv[j * width + i] & 0xff;
				// I420 is a Y plane of width*height bytes, then a U plane and a V plane of a
				// quarter of that each. In a 4x2 frame, pixel (3,1) uses c = 1, so U is at byte 9
				// and V is at byte 11.
				int c = (j / 2) * (width / 2) + i / 2;
				int u = (yuv[size + c] & 0xff) - 128;
				int v = (yuv[size + size / 4 + c] & 0xff) - 128;
				// Standard YUV to RGB factors, with each channel clamped to 0..255.
				int r = clamp(y + 1.402f * v);
				int g = clamp(y - 0.344f * u - 0.714f * v);
				int b = clamp(y + 1.772f * u);
				argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(float value) {
		return value < 0 ? 0 : value > 255 ? 255 : (int) value;
	}

	private static String bitmapToString(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Stored in the preset bean's image field as text.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	private String resolutionName(int type) {
		// 0 is the maximum resolution and 4 is VGA; every other value is shown as middle.
		switch (type) {
		case 0:
			return getString(R.string.camera_resolution_max);
		case 4:
			return getString(R.string.camera_resolution_vga);
		default:
			return getString(R.string.camera_resolution_middle);
		}
	}

	private String getString(int id) {
		return context.getResources().getString(id);
	}
}
