package com.prirolia.activities.omnipotent.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirolia.activities.omnipotent.model.IOmnipotentMathModelImpl;
import com.prirolia.activities.omnipotent.model.m.IOmnipotentMathModel;
import com.prirolia.activities.omnipotent.view.IOmnipotentMathView;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.adapter.OmnipotentListAdapter;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.bean.OmnipotentMathCodeDean;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.ykan.YkanCodeCloud;
import com.prirolia.ykan.model.Brand;
import com.prirolia.ykan.model.BrandResult;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Matching and upload for one remote of the universal remote. The brands and code sets come from
 * the IR-code cloud; a candidate code set is tried on the appliance with A3 frames (by hand, or
 * one after another while started), and the chosen set is uploaded key by key with A4 frames, the
 * next key after each control result.
 * Cloud look-ups and frame building run on worker threads; their results reach the view on the
 * main thread.
 */
public class OmnipotentMathPresenter {

	public interface CallBackListener {
		void CallBack(List<OmnipotentMathCodeDean> list);
	}

	public interface CallBackListener_Complete {
		void CallBack(List<OmnipotentKeyDean> list);
	}

	public interface CallBackListenrt_Device {
		void CallBack(TranDevice tranDevice);
	}

	/** While started, each candidate is tried for this long before the next one. */
	private static final long TEST_INTERVAL = 3000;
	/** An upload fails when the device does not answer a key within this time. */
	private static final long UPLOAD_TIMEOUT = 15000;

	private final Context context;
	private final IOmnipotentMathView view;
	private final IOmnipotentMathModel model = new IOmnipotentMathModelImpl();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private TranDevice tranDevice;
	private OmnipotentDean omnipotentDean;
	private int type;
	private String cloudId;
	private BrandResult brandResult;
	private String brandName = "";
	private List<OmnipotentMathCodeDean> codes = new ArrayList<OmnipotentMathCodeDean>();
	private int index;
	private boolean running;
	private List<OmnipotentKeyDean> keys;
	private int version;
	private int uploadCodeIndex;

	private final CallBackListenrt_Device control = new CallBackListenrt_Device() {
		@Override
		public void CallBack(final TranDevice device) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					view.Control(device);
				}
			});
		}
	};

	private final Runnable nextCandidate = new Runnable() {
		@Override
		public void run() {
			if (index + 1 < codes.size()) {
				index++;
				tryCurrent();
				handler.postDelayed(this, TEST_INTERVAL);
			} else {
				stop();
			}
		}
	};

	private final Runnable uploadTimeout = new Runnable() {
		@Override
		public void run() {
			int all = keys == null ? 0 : keys.size();
			keys = null;
			view.setIsUpLoad(false);
			view.showSynchronizationProgress(2, uploadCodeIndex, all);
		}
	};

	public OmnipotentMathPresenter(Context context, IOmnipotentMathView view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * Finds the device, copies it into the frame carrier and sets the screen up for the remote's
	 * type.
	 */
	public void initData() {
		omnipotentDean = view.getOmnipotentDean();
		Device device = model.initData(view.getDeviceID());
		if (device != null) {
			tranDevice = new TranDevice();
			tranDevice.setId(device.getId());
			tranDevice.setPid(device.getPid());
			tranDevice.setName(device.getName());
			tranDevice.setCatid(device.getCatid());
			tranDevice.setFirmver(device.getFirmver());
			tranDevice.setType(device.getType());
			tranDevice.setGroupid(device.getGroupid());
			tranDevice.setPlace(device.getPlace());
			tranDevice.setOnline(device.isOnline());
			tranDevice.setNetinfo(device.getNetinfo());
			tranDevice.setSubtype(device.getSubtype());
			if (device instanceof TranDevice) {
				tranDevice.setDevdata(((TranDevice) device).getDevdata());
			}
		}
		if (omnipotentDean != null) {
			type = Integer.parseInt(omnipotentDean.getType(), 16);
			view.setTitle(OmnipotentListAdapter.typeName(context, type, ""));
			view.changeView(type);
			view.setDefaultName(type);
		}
	}

	/** Registers with the IR-code cloud and loads the brands of the remote's type. */
	public void registerDevice() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cloudId = YkanCodeCloud.getInstance().registerDevice(context.getPackageName());
				final BrandResult result = YkanCodeCloud.getInstance().getBrandsByType(cloudId, type);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && !result.getRs().isEmpty()) {
							brandResult = result;
						}
					}
				});
			}
		}).start();
	}

	/** Loads the brands again, with the wait dialog. */
	public void getBrandsByType() {
		view.showProgress(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BrandResult result = cloudId == null ? null : YkanCodeCloud.getInstance().getBrandsByType(cloudId, type);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && !result.getRs().isEmpty()) {
							brandResult = result;
							view.showProgress(1);
						} else {
							view.showProgress(2);
						}
					}
				});
			}
		}).start();
	}

	public BrandResult getBrandResult() {
		return brandResult;
	}

	/** Loads the brand's candidate code sets; the first one is current. */
	public void getRemoteMatched(final Brand brand) {
		view.showProgress(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				MatchRemoteControlResult result = YkanCodeCloud.getInstance().getRemoteMatched(cloudId, brand.getBid());
				if (result == null || result.getSm() == 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.showProgress(2);
						}
					});
					return;
				}
				model.parsingMathCode(type, result, new CallBackListener() {
					@Override
					public void CallBack(final List<OmnipotentMathCodeDean> list) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (list.isEmpty()) {
									view.showProgress(2);
									return;
								}
								codes = list;
								index = 0;
								brandName = brand.getName();
								view.setIsGet(true);
								showCurrent();
								view.showProgress(1);
							}
						});
					}
				});
			}
		}).start();
	}

	/** Starts trying the candidates one after another, or stops when already started. */
	public void start() {
		if (running) {
			stop();
			return;
		}
		running = true;
		view.setSwitch(true);
		tryCurrent();
		handler.postDelayed(nextCandidate, TEST_INTERVAL);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(nextCandidate);
		view.setSwitch(false);
	}

	public void up() {
		if (index > 0) {
			index--;
		}
		tryCurrent();
	}

	public void down() {
		if (index + 1 < codes.size()) {
			index++;
		}
		tryCurrent();
	}

	public void testLeft() {
		if (current() != null) {
			model.testLeft(tranDevice, omnipotentDean, current(), control);
		}
	}

	public void testRight() {
		if (current() != null) {
			model.testRight(tranDevice, omnipotentDean, current(), control);
		}
	}

	public void testSwitch() {
		if (current() != null) {
			model.testSwitch(tranDevice, omnipotentDean, current(), control);
		}
	}

	public TranDevice getTranDevice() {
		return tranDevice;
	}

	/** Loads the current candidate's complete code set and starts its upload. */
	public void getRemoteDetails() {
		final OmnipotentMathCodeDean chosen = current();
		if (chosen == null) {
			view.showCodeErrer();
			return;
		}
		stop();
		view.showSynchronizationProgress(0, 0, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<RemoteControl> result = YkanCodeCloud.getInstance().getRemoteDetails(cloudId, chosen.getRid());
				if (result == null || result.isEmpty()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.showSynchronizationProgress(2, 0, 0);
						}
					});
					return;
				}
				model.parsingCompleteCode(chosen.getVersion(), result, new CallBackListener_Complete() {
					@Override
					public void CallBack(final List<OmnipotentKeyDean> list) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (list.isEmpty()) {
									view.showSynchronizationProgress(2, 0, 0);
									return;
								}
								keys = list;
								version = chosen.getVersion();
								uploadCodeIndex = 0;
								view.setIsUpLoad(true);
								uploadCode();
							}
						});
					}
				});
			}
		}).start();
	}

	/** The device answered the last key: the next one is due. */
	public void setUploadCodeIndex() {
		uploadCodeIndex++;
	}

	/** Sends the due key, or ends the upload when every key has been sent. */
	public void uploadCode() {
		handler.removeCallbacks(uploadTimeout);
		if (keys == null) {
			return;
		}
		if (uploadCodeIndex >= keys.size()) {
			int all = keys.size();
			keys = null;
			view.setIsUpLoad(false);
			view.showSynchronizationProgress(3, all, all);
			view.hideProgress(1);
			return;
		}
		view.showSynchronizationProgress(1, uploadCodeIndex + 1, keys.size());
		model.uploadCode(tranDevice, omnipotentDean, version, keys, uploadCodeIndex, control);
		handler.postDelayed(uploadTimeout, UPLOAD_TIMEOUT);
	}

	/** Drops an upload under way. */
	public void cancle() {
		keys = null;
		handler.removeCallbacks(uploadTimeout);
	}

	private OmnipotentMathCodeDean current() {
		return index < codes.size() ? codes.get(index) : null;
	}

	private void tryCurrent() {
		if (current() != null) {
			showCurrent();
			model.judgesend(tranDevice, omnipotentDean, current(), control);
		}
	}

	private void showCurrent() {
		view.setName(brandName + " " + current().getRmodel() + " (" + (index + 1) + "/" + codes.size() + ")");
	}
}
