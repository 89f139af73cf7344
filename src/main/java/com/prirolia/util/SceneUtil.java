/*
 * Opens the scene-setting dialog that matches a device's type code, first filling in default state
 * when the device carries none. init stores the Context that each dialog constructor later
 * receives, so it has to run before show creates any dialog. Each dialog class is built lazily on
 * first use and kept in its own field. Later calls reuse that instance, passing it the new isnew
 * flag and device before calling show. A dialog reports back through a CallBackListener_Device
 * that forwards to the caller's CallBackListener, and a null device or an unlisted type code opens
 * nothing.
 */
package com.prirolia.util;

import android.content.Context;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.dialog.scene.air.AirCentarlDialog;
import com.prirolia.dialog.scene.air.AirDialog;
import com.prirolia.dialog.scene.airer.AirerDialog;
import com.prirolia.dialog.scene.bathheater.BathHeaterDialog;
import com.prirolia.dialog.scene.curtain.CurtainDialog;
import com.prirolia.dialog.scene.curtain.CurtainPercentBSDialog;
import com.prirolia.dialog.scene.curtain.CurtainPercentDialog;
import com.prirolia.dialog.scene.floorheat.FloorHeatDialog;
import com.prirolia.dialog.scene.heater.HeaterDialog;
import com.prirolia.dialog.scene.light.LightCDialog;
import com.prirolia.dialog.scene.light.LightCWDialog;
import com.prirolia.dialog.scene.light.LightRGBCDialog;
import com.prirolia.dialog.scene.light.LightRGBCWDialog;
import com.prirolia.dialog.scene.light.LightRGBDialog;
import com.prirolia.dialog.scene.road.RoadManyDialog;
import com.prirolia.dialog.scene.road.RoadSingleDialog;
import com.prirolia.dialog.scene.sweepfloor.SweepFloorDialog;
import com.prirolia.dialog.scene.timerplug.TimerPlugDialog;
import com.prirolia.dialog.scene.tvlock.TVLockDailog;
import com.prirolia.protocol.cmd.client.CMD06_QueryDeviceStatus;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;

public class SceneUtil {
	private Context context;

	private RoadSingleDialog roadSingleDialog;// 单路
	private RoadManyDialog roadManyDialog;
	private LightRGBCWDialog lightRGBCWDialog;
	private LightCDialog lightCDialog;
	private LightCWDialog lightCWDialog;
	private AirDialog airDialog;
	private CurtainDialog curtainDialog;
	private LightRGBDialog lightRGBDialog;
	private CMD06_QueryDeviceStatus cmd06_queryDeviceStatus;
	private LightRGBCDialog lightRGBCDialog;
	private TVLockDailog tvLockDailog;
	private CurtainPercentDialog curtainPercentDialog;
	private CurtainPercentBSDialog curtainPercentBSDialog;
	private AirerDialog airerDialog;// 晾衣架
	private AirCentarlDialog airCentarlDialog;// 中央空调
	private HeaterDialog heaterDialog;// 壁挂炉
	private TimerPlugDialog timerPlugDialog;// 定时开关
	private FloorHeatDialog floorHeatDialog;// 地热
	private BathHeaterDialog bathHeaterDialog;// 浴霸
	private SweepFloorDialog sweepFloorDialog;// 扫地机

	/**
	 * Scratch reference for the branches that cast to TranDevice; each of them overwrites it with
	 * the current device, and no other method reads it.
	 */
	private TranDevice tranDevice;

	/**
	 * One list reused for default power entries: every branch that needs defaults clears it,
	 * refills it and passes this same instance to setPower rather than a new list.
	 */
	private ArrayList<Power> list = new ArrayList<Power>();

	/**
	 * Only records the context; no dialog is built here. Dialogs that already exist are not
	 * rebuilt, so calling init again affects only dialogs created after it.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * isnew and device go to the chosen dialog unchanged. callBackListener is wired in only when a
	 * dialog is first created, and the anonymous forwarder captures that call's listener. A cached
	 * dialog therefore keeps forwarding to the listener from the call that built it and ignores
	 * the ones passed on later calls.
	 */
	public void show(Device device,  boolean isnew, final CallBackListener callBackListener) {

		if (device == null)
			return;

		switch (device.getType()) {
		case 1:
		case 2:
		case 3:
			// Types 1, 2 and 3 need at least one power entry: a null or empty list is replaced by
			// a single Power(0, false), so the size check below always sees one or more entries.
			if (device.getPower() == null || device.getPower().size() == 0) {
				list.clear();
				list.add(new Power(0, false));
				device.setPower(list);
			}

			// The entry count picks the dialog: exactly one goes to RoadSingleDialog, two or more
			// to RoadManyDialog. Example: a device with no power gets one default entry and opens
			// the single dialog, while a device already holding three entries opens the many
			// dialog.
			if (device.getPower().size() == 1) {// 单路设备

				if (roadSingleDialog == null) {// 单路
					// Creation runs constructor, init, then listener, and the listener is set only
					// on this path.
					roadSingleDialog = new RoadSingleDialog(context,isnew, device);
					roadSingleDialog.init();
					roadSingleDialog.setCallBackListener_device(new CallBackListener_Device() {
						@Override
						public void CallBack(Device device) {
							callBackListener.CallBack(device);
						}
					});
				} else {
					// Reuse path: the cached dialog is pointed at this call's flag and device
					// instead of being rebuilt.
					roadSingleDialog.setNew(isnew);
					roadSingleDialog.setDevice(device);
				}
				roadSingleDialog.show();
			} else {// 多路
				if (roadManyDialog == null) {
					roadManyDialog = new RoadManyDialog(context,isnew, device);
					roadManyDialog.init();
					roadManyDialog.setCallBackListener_device(new CallBackListener_Device() {
						@Override
						public void CallBack(Device device) {
							callBackListener.CallBack(device);
						}
					});
				} else {
					roadManyDialog.setNew(isnew);
					roadManyDialog.setDevice(device);
				}
				roadManyDialog.show();
			}

			break;
		case 4:
			// Types 4, 5, 10, 13 and 15 fill missing power through the setPower(boolean) overload,
			// not through the shared list.
			if (device.getPower() == null || device.getPower().size() == 0) {
				device.setPower(false);
			}
			if (lightCDialog == null) {// 冷光
				lightCDialog = new LightCDialog(context,isnew, device);
				lightCDialog.init();
				lightCDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				lightCDialog.setNew(isnew);
				lightCDialog.setDevice(device);
			}

			lightCDialog.show();
			break;
		case 5:
		case 10:
			if (device.getPower() == null || device.getPower().size() == 0) {
				device.setPower(false);
			}
			// Types 5 and 10 share this one AirDialog instance, so the same dialog serves both
			// codes.
			if (airDialog == null) {
				airDialog = new AirDialog(context, isnew,device);
				airDialog.init();
				airDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				airDialog.setNew(isnew);
				airDialog.setDevice(device);
			}

			airDialog.show();
			break;
		case 16:
			// Type 16 defaults to three entries, built as Power(0, false), Power(1, false) and
			// Power(2, false).
			if (device.getPower() == null || device.getPower().size() == 0) {
				list.clear();
				list.add(new Power(0, false));
				list.add(new Power(1, false));
				list.add(new Power(2, false));
				device.setPower(list);
			}
			if (curtainDialog == null) {
				curtainDialog = new CurtainDialog(context, isnew,device);
				curtainDialog.init();
				curtainDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				curtainDialog.setNew(isnew);
				curtainDialog.setDevice(device);
			}

			curtainDialog.show();// curtain
			break;
		case 6:
		case 11:
			// Types 6 and 11 share LightRGBCWDialog; they, like types 7 and 12, default to two
			// entries built with first arguments 0 and 1.
			if (device.getPower() == null || device.getPower().size() == 0) {
				list.clear();
				list.add(new Power(0, false));
				list.add(new Power(1, false));
				device.setPower(list);
			}
			if (lightRGBCWDialog == null) {// rgbcw
				lightRGBCWDialog = new LightRGBCWDialog(context, isnew,device);
				lightRGBCWDialog.init();
				lightRGBCWDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				lightRGBCWDialog.setNew(isnew);
				lightRGBCWDialog.setDevice(device);
			}

			lightRGBCWDialog.show();
			break;
		case 7:
			if (device.getPower() == null || device.getPower().size() == 0) {
				list.clear();
				list.add(new Power(0, false));
				list.add(new Power(1, false));
				device.setPower(list);
			}
			if (tvLockDailog == null) {// tvlock
				tvLockDailog = new TVLockDailog(context, isnew,device);
				tvLockDailog.init();
				tvLockDailog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				tvLockDailog.setNew(isnew);
				tvLockDailog.setDevice(device);
			}

			tvLockDailog.show();
			break;
		case 12:
			if (device.getPower() == null || device.getPower().size() == 0) {
				list.clear();
				list.add(new Power(0, false));
				list.add(new Power(1, false));
				device.setPower(list);
			}
			if (lightRGBCDialog == null) {// rgbc
				lightRGBCDialog = new LightRGBCDialog(context, isnew,device);
				lightRGBCDialog.init();
				lightRGBCDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				lightRGBCDialog.setNew(isnew);
				lightRGBCDialog.setDevice(device);
			}

			lightRGBCDialog.show();
			break;
		case 13:
			if (device.getPower() == null || device.getPower().size() == 0) {
				device.setPower(false);
			}
			if (lightCWDialog == null) {
				lightCWDialog = new LightCWDialog(context, isnew,device);
				lightCWDialog.init();
				lightCWDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				lightCWDialog.setNew(isnew);
				lightCWDialog.setDevice(device);
			}
			lightCWDialog.show();
			break;
		case 15:
			if (device.getPower() == null || device.getPower().size() == 0) {
				device.setPower(false);
			}
			if (lightRGBDialog == null) {
				lightRGBDialog = new LightRGBDialog(context, isnew,device);
				lightRGBDialog.init();
				lightRGBDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				lightRGBDialog.setNew(isnew);
				lightRGBDialog.setDevice(device);
			}
			lightRGBDialog.show();
			break;
		case 30:
			// This and every later case cast the device to TranDevice, so a plain Device carrying
			// one of these type codes throws ClassCastException instead of opening a dialog.
			tranDevice = (TranDevice) device;

			// Subtype 2 opens CurtainPercentBSDialog; any other subtype, 0 included, opens
			// CurtainPercentDialog. Each path has its own default devdata, written only when
			// devdata is null or empty, so a device that already holds data keeps it unchanged.
			switch (tranDevice.getSubtype()) {
			case 2:
				if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {
					tranDevice.setDevdata("00020001808000");
				}
				if (curtainPercentBSDialog == null) {
					curtainPercentBSDialog = new CurtainPercentBSDialog(context, isnew,device);
					curtainPercentBSDialog.init();
					curtainPercentBSDialog.setCallBackListener_device(new CallBackListener_Device() {
						@Override
						public void CallBack(Device device) {
							callBackListener.CallBack(device);
						}
					});
				} else {
					curtainPercentBSDialog.setNew(isnew);
					curtainPercentBSDialog.setDevice(device);
				}
				curtainPercentBSDialog.show();
				break;

			default:
				if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {
					tranDevice.setDevdata("00010001202000");
				}
				if (curtainPercentDialog == null) {
					curtainPercentDialog = new CurtainPercentDialog(context, isnew,device);
					curtainPercentDialog.init();
					curtainPercentDialog.setCallBackListener_device(new CallBackListener_Device() {
						@Override
						public void CallBack(Device device) {
							callBackListener.CallBack(device);
						}
					});
				} else {
					curtainPercentDialog.setNew(isnew);
					curtainPercentDialog.setDevice(device);
				}
				curtainPercentDialog.show();
				break;
			}

			break;

		case 28:
			tranDevice = (TranDevice) device;
			if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {
				tranDevice.setDevdata("00010001020000000000");
			}
			if (airerDialog == null) {// 晾衣架
				airerDialog = new AirerDialog(context, isnew,device);
				airerDialog.init();
				airerDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				airerDialog.setNew(isnew);
				airerDialog.setDevice(device);
			}
			airerDialog.show();
			break;

		case 20:
			tranDevice = (TranDevice) device;

			if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {
				// The default here follows the subtype: 3 and 2 each get their own string, and any
				// other value, 0 included, gets the last one. The subtype matters only when
				// devdata is null or empty.
				if (tranDevice.getSubtype() == 3) {
					tranDevice.setDevdata("00030001000000000000");
				} else if (tranDevice.getSubtype() == 2) {
					tranDevice.setDevdata("000200010000000000");
				} else {
					tranDevice.setDevdata("000100010000000000");
				}

			}
			if (airCentarlDialog == null) {
				airCentarlDialog = new AirCentarlDialog(context, isnew,device);
				airCentarlDialog.init();
				airCentarlDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				airCentarlDialog.setNew(isnew);
				airCentarlDialog.setDevice(device);
			}
			airCentarlDialog.show();
			break;

		case 23:
			tranDevice = (TranDevice) device;
			// When the device reports subtype 0, the first four characters of devdata are parsed
			// as a decimal integer instead; for example, devdata starting "0002" gives 2. A null
			// devdata, one shorter than four characters, or a non-numeric prefix throws; the
			// exception is swallowed and subtype stays 0.
			int subtype = tranDevice.getSubtype();
			if (subtype == 0) {
				try {
					String subStr = tranDevice.getDevdata().substring(0, 4);
					subtype = Integer.valueOf(subStr);
				} catch (Exception e) {
				}
			}

			// The local subtype only chooses the default below, 2 against everything else, and is
			// never written back to the device. A null or empty devdata cannot be parsed above, so
			// inside this branch subtype always equals getSubtype.
			if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {

				if (subtype == 2) {
					tranDevice.setDevdata("00020001000000000000000000000000000000000000");
				} else {
					tranDevice.setDevdata("0001000100000000000000000000000000000000");

				}
			}
			if (heaterDialog == null) {
				heaterDialog = new HeaterDialog(context, isnew,device);
				heaterDialog.init();
				heaterDialog.setCallBackListener_device(new CallBackListener_Device() {

					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				heaterDialog.setNew(isnew);
				heaterDialog.setDevice(device);
			}
			heaterDialog.show();
			break;

		case 35:
			tranDevice = (TranDevice) device;
			if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {

				tranDevice.setDevdata("000100010000000000000000000000000000000000000000000000000000");
			}
			if (timerPlugDialog == null) {
				timerPlugDialog = new TimerPlugDialog(context, isnew,device);
				timerPlugDialog.init();
				timerPlugDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				timerPlugDialog.setNew(isnew);
				timerPlugDialog.setDevice(device);
			}
			timerPlugDialog.show();
			break;

		case 36:
			tranDevice = (TranDevice) device;
			// Types 35, 36, 39 and 40 each use one fixed default devdata whatever the subtype,
			// again only when devdata is null or empty.
			if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {
				tranDevice.setDevdata("00010000053C02144600021400190019");
			}
			if (floorHeatDialog == null) {// 地热
				floorHeatDialog = new FloorHeatDialog(context, isnew,device);
				floorHeatDialog.init();
				floorHeatDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				floorHeatDialog.setNew(isnew);
				floorHeatDialog.setDevice(device);
			}
			floorHeatDialog.show();
			break;

		case 39:
			tranDevice = (TranDevice) device;
			if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {
				tranDevice.setDevdata("0001000000");
			}
			if (bathHeaterDialog == null) {// 浴霸
				bathHeaterDialog = new BathHeaterDialog(context, isnew,device);
				bathHeaterDialog.init();
				bathHeaterDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				bathHeaterDialog.setNew(isnew);
				bathHeaterDialog.setDevice(device);
			}
			bathHeaterDialog.show();
			break;

		case 40:
			tranDevice = (TranDevice) device;
			if (tranDevice.getDevdata() == null || tranDevice.getDevdata().length() == 0) {
				tranDevice.setDevdata("0001000000000000");
			}
			if (sweepFloorDialog == null) {// 扫地机
				sweepFloorDialog = new SweepFloorDialog(context, isnew,device);
				sweepFloorDialog.init();
				sweepFloorDialog.setCallBackListener_device(new CallBackListener_Device() {
					@Override
					public void CallBack(Device device) {
						callBackListener.CallBack(device);
					}
				});
			} else {
				sweepFloorDialog.setNew(isnew);
				sweepFloorDialog.setDevice(device);
			}
			sweepFloorDialog.show();
			break;

		// Other type codes, 8 and 9 among them, open nothing and leave the device untouched.
		default:
			break;
		}
	}

	/**
	 * Receives the Device a dialog hands to its CallBackListener_Device; the forwarders in show
	 * pass it on unchanged, and SceneUtil never calls it directly.
	 */
	public interface CallBackListener {
		public void CallBack(Device device);
	}
}
