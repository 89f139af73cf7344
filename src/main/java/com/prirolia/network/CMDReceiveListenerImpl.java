/*
 * Dispatches each server command handed to this listener on its command byte, keeps the shared
 * state in GlobalData up to date, and then posts a Message to every Handler in
 * Notification.callbackHandlers. In that Message, arg1 is a result code that mostly equals the
 * case value, obj holds the command or its result, and arg2 carries an extra flag for some cases.
 * A device-list reply rebuilds GlobalData's device list and then sends follow-up queries for
 * scenes, normal devices and per-device additional info; other cases here store what those queries
 * return. Status, control-result and online replies replace stored entries at the same index,
 * under a lock on the list, and carry local fields over from the stored entry. While
 * Device_MatchActivity.is_pairing is set, control results and online notices are ignored.
 */
package com.prirolia.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prirolia.activities.other.Device_MatchActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.prirolia.protocol.cmd.client.CMD34_QuerySceneList;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.prirolia.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.prirolia.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.prirolia.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.prirolia.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.prirolia.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.cmd.server.CMDFA_ServerQueryNotification;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Passed to PublicCmdHelper as its receive listener: receiveCMD gets each parsed server command,
 * and errorMessage gets a failure code.
 */
public class CMDReceiveListenerImpl implements PublicCmdHelper.CMDReceiveListener {

	/**
	 * Set only by a successful login reply in case 3 and null until then; it is public and static,
	 * so it can be read without an instance.
	 */
	public static String user_id = null;

	@Override
	public void receiveCMD(ServerCommand cmd) {
		// For each negative case, the code sent to handlers is 256 plus the case value, so -4
		// sends 252, -6 sends 250, -1 sends 255 and -3 sends 253.
		switch (cmd.CMDByte) {
		case 5:// 发送所有设备信息

			CMD05_ServerRespondAllDeviceList cmdRespondAllDeviceList = (CMD05_ServerRespondAllDeviceList) cmd;
			List<Device> devices = cmdRespondAllDeviceList.getDeviceList();

			// Emptied first, so no entry from an earlier list reply survives the rebuild.
			GlobalData.clearDeviceInfos();
			// Counts the type-9 devices placed so far. This is also the size of the block of
			// type-9 entries kept at the end of the list.
			int number = 0;
			for (Device d : devices) {

				// A load request for additional info is sent per device for types 25, 5 and 10,
				// and for type 255 cameras only when their serial is empty. Case 103 stores
				// additional info by device id.
				if (d.getType() == 25) {
					CMD66_EditAdditionalInfo cmdCMD66_EditAdditionalInfo = new CMD66_EditAdditionalInfo();
					cmdCMD66_EditAdditionalInfo.setAct("load");
					cmdCMD66_EditAdditionalInfo.setId(d.getId());
					PublicCmdHelper.getInstance().sendCmd(cmdCMD66_EditAdditionalInfo);
				} else if (d.getType() == 255) {
					CameraDevice c = (CameraDevice) d;
					if (c.getSn().equals("") || c.getSn().length() == 0) {
						CMD66_EditAdditionalInfo cmdCMD66_EditAdditionalInfo = new CMD66_EditAdditionalInfo();
						cmdCMD66_EditAdditionalInfo.setAct("load");
						cmdCMD66_EditAdditionalInfo.setId(d.getId());
						PublicCmdHelper.getInstance().sendCmd(cmdCMD66_EditAdditionalInfo);
					}
				} else if (d.getType() == 5 || d.getType() == 10) {
					CMD66_EditAdditionalInfo cmdCMD66_EditAdditionalInfo = new CMD66_EditAdditionalInfo();
					cmdCMD66_EditAdditionalInfo.setAct("load");
					cmdCMD66_EditAdditionalInfo.setId(d.getId());
					PublicCmdHelper.getInstance().sendCmd(cmdCMD66_EditAdditionalInfo);
				}

				// Worked example: the input A(9), B, C(9), D gives A → [A]; B goes at 1-1=0 → [B,
				// A]; C goes at 2-1=1 → [B, C, A]; D goes at 3-2=1 → [B, D, C, A]. Non-type-9
				// devices always stay ahead of every type-9 entry.
				if (d.getType() == 9) {
					number++;

					if (GlobalData.getInfos().size() == 0) {
						GlobalData.addInfo(d);
					} else if (GlobalData.getInfos().size() == 1 || number == 1) {
						GlobalData.addInfo(d);
					} else {
						// Once the trailing block exists, a new type-9 device goes in just before
						// the last entry. That keeps it inside the trailing block but not at its
						// very end.
						GlobalData.addInfoAtIndex(GlobalData.getInfos().size() - 1, d);
					}

				} else {
					if (GlobalData.getInfos().size() == 0) {
						GlobalData.addInfo(d);
					} else if (number > 0) {
						// Inserting at size minus number puts the device just ahead of the
						// trailing type-9 block.
						GlobalData.addInfoAtIndex(GlobalData.getInfos().size() - number, d);

					} else {
						GlobalData.addInfo(d);
					}

				}

			}
			// 请求场景
			CMD34_QuerySceneList cmdCMD34_QuerySceneList = new CMD34_QuerySceneList();
			// The scene query and the normal-device query are sent only after the whole device
			// list is rebuilt.
			PublicCmdHelper.getInstance().sendCmd(cmdCMD34_QuerySceneList);

			// 请求通用设备
			CMD2C_QueryNormalDevice cmdCMD2C_QueryNormalDevice = new CMD2C_QueryNormalDevice();
			PublicCmdHelper.getInstance().sendCmd(cmdCMD2C_QueryNormalDevice);
			// Handlers get code 5 with arg2 -1 and no obj; they read the new list from GlobalData.
			sendResult2Handler(5, -1);
			break;
		case 7:// 发送设备状态

			CMD07_ServerRespondDeviceStatus cmdDeviceStatus = (CMD07_ServerRespondDeviceStatus) cmd;
			// 更新单个设备
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					// Matched by id, and the reply replaces the entry at the same index. A handler
					// message is sent only on a match, so an unknown id produces no message.
					if (GlobalData.getInfos().get(i).getId().equals(cmdDeviceStatus.getStatus().getId())) {
						GlobalData.getInfos().remove(i);
						GlobalData.getInfos().add(i, cmdDeviceStatus.getStatus());
						// 将更新结果返回到Handler
						sendResult2Handler(7, cmdDeviceStatus);
						break;
					}
				}
			}

			break;
		case 9:// 设备控制结果
			// While pairing is in progress the reply is dropped entirely: no list change and no
			// message.
			if (!Device_MatchActivity.is_pairing) {
				CMD09_ServerControlResult cmdControlResult = (CMD09_ServerControlResult) cmd;
				// 更新单个设备
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						Device d = GlobalData.get(i);
						// A type-254 reply keeps pid, name, place, firmver and groupid from the
						// stored entry, while type and subtype come from the reply itself.
						if (d.getId().equals(cmdControlResult.getStatus().getId()) && cmdControlResult.getStatus().getType() == 254) {
							TranDevice dx = (TranDevice) cmdControlResult.getStatus();
							dx.setPid(d.getPid());
							dx.setName(d.getName());
							dx.setPlace(d.getPlace());
							dx.setFirmver(d.getFirmver());
							dx.setGroupid(d.getGroupid());

							GlobalData.removeInfos(i);
							GlobalData.addInfoAtIndex(i, dx);
							break;

						} else {
							if (d.getId().equals(cmdControlResult.getStatus().getId())) {

								// 空调
								if (cmdControlResult.getStatus().getType() == 5) {
									AirType5Device air5d = (AirType5Device) cmdControlResult.getStatus();
									air5d.setPid(d.getPid());
									air5d.setName(d.getName());
									air5d.setPlace(d.getPlace());
									air5d.setFirmver(d.getFirmver());
									air5d.setGroupid(d.getGroupid());
									// Air replies also take type and subtype from the stored
									// entry. When the reply's group is 0, the stored group is read
									// by casting the stored entry to AirDevice, so that entry must
									// be one.
									air5d.setType(d.getType());
									air5d.setSubtype(d.getSubtype());
									if (air5d.getGroup() == 0) {
										AirDevice ad = (AirDevice) d;
										air5d.setGroup(ad.getGroup());
									}

									GlobalData.removeInfos(i);
									GlobalData.addInfoAtIndex(i, air5d);
								} else if (cmdControlResult.getStatus().getType() == 10) {
									AirTypeADevice air5d = (AirTypeADevice) cmdControlResult.getStatus();
									air5d.setPid(d.getPid());
									air5d.setName(d.getName());
									air5d.setPlace(d.getPlace());
									air5d.setFirmver(d.getFirmver());
									air5d.setGroupid(d.getGroupid());
									air5d.setType(d.getType());
									air5d.setSubtype(d.getSubtype());
									if (air5d.getGroup() == 0) {
										AirDevice ad = (AirDevice) d;
										air5d.setGroup(ad.getGroup());
									}

									GlobalData.removeInfos(i);
									GlobalData.addInfoAtIndex(i, air5d);

								} else {
									Device ds = cmdControlResult.getStatus();
									ds.setPid(d.getPid());
									ds.setName(d.getName());
									ds.setPlace(d.getPlace());
									ds.setGroupid(d.getGroupid());
									ds.setFirmver(d.getFirmver());
									ds.setType(d.getType());
									ds.setSubtype(d.getSubtype());
									// Tested after setType(d.getType()), so the stored type
									// decides the branch. Locks (25, 21) and safes (26) keep the
									// stored alarmconfig, which needs the stored entry to be of
									// the same class.
									if (ds.getType() == 25 || ds.getType() == 21) {
										LockDoorDevice lo = (LockDoorDevice) ds;
										LockDoorDevice co = (LockDoorDevice) d;
										lo.setAlarmconfig(co.getAlarmconfig());
										GlobalData.removeInfos(i);
										GlobalData.addInfoAtIndex(i, lo);
									} else {
										if (ds.getType() == 26) {
											SafeDevice so = (SafeDevice) ds;
											SafeDevice co = (SafeDevice) d;
											so.setAlarmconfig(co.getAlarmconfig());
											GlobalData.removeInfos(i);
											GlobalData.addInfoAtIndex(i, so);
										} else {
											GlobalData.removeInfos(i);
											GlobalData.addInfoAtIndex(i, ds);
										}
									}

								}

								break;
							}
						}

					}

					// Sent once per reply, even when no stored entry matched.
					sendResult2Handler(9, cmdControlResult);

				}
			}

			break;
		
		case 11:
			CMD0B_ServerRegisterResult cmdCMD0B_ServerRegisterResult = (CMD0B_ServerRegisterResult) cmd;
			// obj is the boxed boolean result, not the command.
			sendResult2Handler(11, cmdCMD0B_ServerRegisterResult.isResult());
			break;
		case 13:// 主设备添加
			CMD0D_ServerAddMasterDeviceResult cmdAddMasterDeviceResult = (CMD0D_ServerAddMasterDeviceResult) cmd;
			sendResult2Handler(13, cmdAddMasterDeviceResult);
			break;
		case 15:// 子设备添加
			synchronized (GlobalData.getInfos()) {
				CMD0F_ServerAddSlaveDeviceResult cmdAddSlaveDeviceResult = (CMD0F_ServerAddSlaveDeviceResult) cmd;
				if (cmdAddSlaveDeviceResult.isResult()) {
					// On success the new device is appended at the end, without the type-9
					// ordering used in case 5. Handlers are told either way.
					GlobalData.getInfos().add(cmdAddSlaveDeviceResult.getStatus());
				}
				sendResult2Handler(15, cmdAddSlaveDeviceResult);
			}

			break;
		case 17:// 删除设备
			synchronized (GlobalData.infos) {
				CMD11_ServerDelDeviceResult cmdDelDeviceResult = (CMD11_ServerDelDeviceResult) cmd;
				if (cmdDelDeviceResult.isResult()) {
					boolean isCenter = false;
					Device d = null;
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						d = GlobalData.get(i);
						if (d.getId().equals(cmdDelDeviceResult.getStatus().getId())) {
							GlobalData.removeInfos(i);
							// An entry with a null or empty pid counts as a center. Because the
							// loop breaks on the removed entry, d still refers to it below.
							if (d.getPid() == null || "".equals(d.getPid())) {
								isCenter = true;
							}
							break;
						}

					}
					if (isCenter) {
						// Removes every remaining entry whose pid equals the removed center's id.
						for (int i = 0; i < GlobalData.getInfos().size(); i++) {
							Device dd = GlobalData.get(i);
							if (dd.getPid() != null && !"".equals(dd.getPid()) && dd.getPid().equals(d.getId())) {
								GlobalData.removeInfos(i);
								// Steps back after a removal so that the entry shifted into index
								// i is not skipped.
								i--;
							}

						}

					}

				}
				sendResult2Handler(17, cmdDelDeviceResult);
			}

			break;
		case 19:// 修改设备
			synchronized (GlobalData.infos) {
				CMD13_ServerModifyDeviceResult cmdModifyDeviceResult = (CMD13_ServerModifyDeviceResult) cmd;
				if (cmdModifyDeviceResult.isResult()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(cmdModifyDeviceResult.getStatus().getId())) {

							// Replaced at the same index only when the server reports success; the
							// reply is forwarded either way.
							GlobalData.removeInfos(i);
							GlobalData.addInfoAtIndex(i, cmdModifyDeviceResult.getStatus());
							break;
						}
					}
				}
				sendResult2Handler(19, cmdModifyDeviceResult);
			}

			break;
		case 3:// 登录返回
			CMD03_ServerLoginRespond cmdLoginRespond = (CMD03_ServerLoginRespond) cmd;
			// On success: isAllRight is set, user_id and userInfo are taken from the reply, and
			// code 3 is sent without obj. On failure: code -3.
			if (cmdLoginRespond.isResult()) {
				GlobalData.isAllRight = true;
				user_id = cmdLoginRespond.getInfo().getUserid();
				GlobalData.userInfo = cmdLoginRespond.getInfo();
				sendResult2Handler(3);
			} else {
				GlobalData.isAllRight = false;
				sendResult2Handler(-3);
			}
			break;
		case 21:// 修改用户信息
			CMD15_ServerModifyUserResult cmdModifyUserResult = (CMD15_ServerModifyUserResult) cmd;
			// userInfo changes only when the result is true and info is present; the command is
			// forwarded in both cases.
			if(cmdModifyUserResult.isResult() && cmdModifyUserResult.getInfo()!=null){
				GlobalData.userInfo = cmdModifyUserResult.getInfo();
			}
			sendResult2Handler(21, cmd);
			break;
		// These cases only forward the command, with a code equal to the case value.
		case 23:
			sendResult2Handler(23, cmd);
			break;
		case 25:
			sendResult2Handler(25, cmd);
			break;
		case 33:
			sendResult2Handler(33, cmd);
			break;
		case 35:
			sendResult2Handler(35, cmd);
			break;
		case 37:
			sendResult2Handler(37, cmd);
			break;
		case 39:
			sendResult2Handler(39, cmd);
			break;
		case 41:
			sendResult2Handler(41, cmd);
			break;
		case 43:
			// The normal-device list is queried again before the command is forwarded.
			PublicCmdHelper.getInstance().sendCmd(new CMD2C_QueryNormalDevice());
			sendResult2Handler(43, cmd);
			break;
		case 45:// 通用设备查询
			CMD2D_ServerQueryNormalDevices normalDevicesCmd = (CMD2D_ServerQueryNormalDevices) cmd;
			ArrayList<NormalDevice> array_device = (ArrayList<NormalDevice>) normalDevicesCmd.getDevices();
			GlobalData.normalList.clear();
			boolean isChange = false;
			// Orders are renumbered to list positions. For example, orders 0, 2, 3 become 0, 1, 2,
			// isChange turns true, and the whole list is sent back in a sort command. An empty
			// reply just clears normalList.
			for (int i = 0; i < array_device.size(); i++) {
				NormalDevice d = array_device.get(i);
				if (d.getOrder() != i) {
					d.setOrder(i);
					isChange = true;
				}
				GlobalData.normalList.add(d);
			}
			if (isChange) {
				PublicCmdHelper.getInstance().sendCmd(new CMD2A_SortNormalDevice(GlobalData.normalList));

			}

			sendResult2Handler(45, cmd);

			break;
		case 53:// 场景查询
			CMD35_ServerQuerySceneListResult cmdList = (CMD35_ServerQuerySceneListResult) cmd;
			// Replaces the whole scene list, whereas case 47 appends one added scene to it.
			GlobalData.sceneModes = cmdList.getSceneList();
			sendResult2Handler(53, cmd);
			break;
		case 47:// 场景添加
			CMD2F_ServerAddSceneResult sceneCmd = (CMD2F_ServerAddSceneResult) cmd;
			GlobalData.sceneModes.add(sceneCmd.getScene());
			sendResult2Handler(47, cmd);
			break;
		case 49:
			sendResult2Handler(49, cmd);
			break;
		case 51:
			sendResult2Handler(51, cmd);
			break;
		case 55:
			sendResult2Handler(55, cmd);
			break;
		case 57:
			sendResult2Handler(57, cmd);
			break;
		case 59:
			sendResult2Handler(59, cmd);
			break;
		case 61:
			sendResult2Handler(61, cmd);
			break;
		case 69:
			sendResult2Handler(69, cmd);
			break;
		case 71:
			sendResult2Handler(71, cmd);
			break;
		case 73:
			sendResult2Handler(73, cmd);
			break;
		case 75:
			sendResult2Handler(75, cmd);
			break;
		case 77:
			sendResult2Handler(77, cmd);
			break;
		case 79:
			sendResult2Handler(79, cmd);
			break;
		case 81:
			sendResult2Handler(81, cmd);
			break;
		case 95:
			sendResult2Handler(95, cmd);
			break;
		case 97:
			sendResult2Handler(97, cmd);
			break;
		case 101:
			sendResult2Handler(101, cmd);
			break;
		case 103:// 设备附加信息管理
			CMD67_ServerEditAdditionalInfo addInfo = (CMD67_ServerEditAdditionalInfo) cmd;
			// The parsed lists collect every SN- and ID-prefixed key of this one device.
			if (addInfo != null) {
				Map<String, String> infos = addInfo.getInfo();

				Iterator<Map.Entry<String, String>> iterator = infos.entrySet().iterator();
				List<DeviceSN> snList = new ArrayList<DeviceSN>();
				List<DeviceSNID> idList = new ArrayList<DeviceSNID>();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();

					String key = entry.getKey();
					// Keys are matched by prefix in this order: SN/sn, then ID/id, then CameraSn,
					// AirGroup and AirBrand. The stored id is the device id plus the key, for example
					// device "abc" with key "SN1" gives "abcSN1".
					if (key.startsWith("SN") || key.startsWith("sn")) {
						DeviceSN sn = new DeviceSN();
						sn.setDevice_id(addInfo.getId());
						sn.setId(addInfo.getId() + key);
						sn.setSn(key);
						sn.setName(entry.getValue());
						snList.add(sn);
					} else if (key.startsWith("ID") || key.startsWith("id")) {
						DeviceSNID sn = new DeviceSNID();
						sn.setId(addInfo.getId() + key);
						sn.setSnId(key);
						sn.setDevice_id(addInfo.getId());
						sn.setName(entry.getValue());
						idList.add(sn);
					} else {
						if (key.startsWith("CameraSn")) {
							// substring(8) drops the eight-character CameraSn prefix, so CameraSN
							// is keyed by the rest of the key rather than by the device id.
							GlobalData.CameraSN.put(entry.getKey().substring(8, entry.getKey().length()), entry.getValue());
						} else if (key.startsWith("AirGroup")) {
							// Kept as a string; case -4 turns it into a group number with
							// Integer.parseInt.
							GlobalData.AIRGROUP.put(addInfo.getId(), entry.getValue());
						} else if (key.startsWith("AirBrand")) {
							GlobalData.AIRBRAND.put(addInfo.getId(), entry.getValue());
						}

					}

				}
				// Both lists for this device id are replaced on each reply, even when empty, so
				// keys missing from the reply disappear.
				GlobalData.SN.put(addInfo.getId(), snList);
				GlobalData.SNID.put(addInfo.getId(), idList);
			}

			sendResult2Handler(103, cmd);
			break;

		case 105:// 分组编辑
			CMD69_ServerEditGroup cmdEditGroup = (CMD69_ServerEditGroup) cmd;
			List<GroupInfo> groupList = cmdEditGroup.getGroups();
			// "list" clears both maps and refills them; "add" puts a fresh Room per group;
			// "delete" removes both entries; "modify" needs the group id to be present already in
			// roomHashMap. Any other act changes nothing but is still forwarded.
			if (cmdEditGroup.getAct().equals("list")) {
				GlobalData.roomHashMap.clear();
				GlobalData.roomInfoMap.clear();
				for (GroupInfo groupInfo : groupList) {
					GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
					GlobalData.roomHashMap.put(groupInfo.getGroupid(), new Room());
				}
			} else if (cmdEditGroup.getAct().equals("add")) {
				for (GroupInfo groupInfo : groupList) {
					GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
					GlobalData.roomHashMap.put(groupInfo.getGroupid(), new Room());
				}
			} else if (cmdEditGroup.getAct().equals("delete")) {
				for (GroupInfo groupInfo : groupList) {
					GlobalData.roomInfoMap.remove(groupInfo.getGroupid());
					GlobalData.roomHashMap.remove(groupInfo.getGroupid());
				}
			} else if (cmdEditGroup.getAct().equals("modify")) {
				for (GroupInfo groupInfo : groupList) {
					GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
					GlobalData.roomHashMap.get(groupInfo.getGroupid()).setRoomName(groupInfo.getName());
				}
			}
			sendResult2Handler(105, cmd);
			break;

		case 125:
			sendResult2Handler(125, cmd);
			break;
		case 123:
			sendResult2Handler(123, cmd);
			break;
		case -6:
			// Forwarded as code 250 with the notification command as obj.
			sendResult2Handler(250, (CMDFA_ServerQueryNotification) cmd);
			break;
		case -4:// 设备在线状态通知
			// While pairing is in progress, nothing is done: refreshfInfos is left alone and no
			// message is sent.
			if(!Device_MatchActivity.is_pairing){//排除配对中

			int onLineChange = 0;
			CMDFC_ServerNotifiOnline notifyOnlineCmd = (CMDFC_ServerNotifiOnline) cmd;

			GlobalData.refreshfInfos.clear();
			// refreshfInfos is reset to hold every device of this notification.
			for (Device ds : notifyOnlineCmd.getDeviceList()) {
				GlobalData.addRefreshfInfos(ds);
			}

			synchronized (GlobalData.getInfos()) {
				for (Device ds : notifyOnlineCmd.getDeviceList()) {
					if (ds.getType() == 9) {
						// When a type-9 device reports offline, every stored device whose pid
						// equals its id is marked offline, and onLineChange is set even if those
						// devices were already offline.
						if (!ds.isOnline()) {
							for (int i = 0; i < GlobalData.getInfos().size(); i++) {
								Device d2 = GlobalData.get(i);
								if (d2.getPid() != null && d2.getPid().equals(ds.getId())) {
									d2.setOnline(false);
									onLineChange = 1;
								}
							}
						}

					}
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						Device d = GlobalData.get(i);
						if (ds.getId().equals(d.getId())) {

							// onLineChange becomes 1 only when the stored online flag differs from
							// the reported one.
							if (d.isOnline() != ds.isOnline()) {
								onLineChange = 1;
							}
							d.setOnline(ds.isOnline());
							// Fields are merged only when the device is now online; an offline
							// report changes just the flag on the stored object.
							if (d.isOnline()) {

								// For type 9 the stored object itself is kept, with only its
								// online flag updated.
								if (ds.getType() == 9) {
									d.setOnline(ds.isOnline());
									GlobalData.getInfos().remove(i);
									GlobalData.getInfos().add(i, d);
									break;
								}

								// 空调
								if (ds.getType() == 5) {
									AirType5Device air5d = (AirType5Device) ds;
									air5d.setPid(d.getPid());
									air5d.setName(d.getName());
									air5d.setPlace(d.getPlace());
									air5d.setFirmver(d.getFirmver());
									air5d.setGroupid(d.getGroupid());
									air5d.setType(d.getType());
									air5d.setSubtype(d.getSubtype());
									air5d.setNetinfo(d.getNetinfo());
									// A zero group from the report is filled from the AirGroup
									// info saved in case 103, when present.
									if (air5d.getGroup() == 0) {
										String group = GlobalData.AIRGROUP.get(ds.getId());
										if (group != null) {
											air5d.setGroup(Integer.parseInt(group));
										}
									}

									GlobalData.removeInfos(i);
									GlobalData.addInfoAtIndex(i, air5d);
									break;
								}
								if (ds.getType() == 10) {
									AirTypeADevice air5d = (AirTypeADevice) ds;
									air5d.setPid(d.getPid());
									air5d.setName(d.getName());
									air5d.setPlace(d.getPlace());
									air5d.setFirmver(d.getFirmver());
									air5d.setGroupid(d.getGroupid());
									air5d.setType(d.getType());
									air5d.setSubtype(d.getSubtype());
									air5d.setNetinfo(d.getNetinfo());
									if (air5d.getGroup() == 0) {
										String group = GlobalData.AIRGROUP.get(ds.getId());
										if (group != null) {
											air5d.setGroup(Integer.parseInt(group));
										}
									}
									GlobalData.removeInfos(i);
									GlobalData.addInfoAtIndex(i, air5d);
									break;
								}
								if (ds.getType() == 29) {
									TranDevice dx = (TranDevice) ds;
									// When devdata is not exactly 32 characters (null or empty
									// included), the report replaces the entry with the stored
									// fields copied over.
									if (dx.getDevdata() == null || dx.getDevdata().equals("")
											|| dx.getDevdata().length() != 32) {
										ds.setPid(d.getPid());
										ds.setName(d.getName());
										ds.setPlace(d.getPlace());
										ds.setGroupid(d.getGroupid());
										ds.setFirmver(d.getFirmver());
										ds.setType(d.getType());
										ds.setSubtype(d.getSubtype());
										ds.setNetinfo(d.getNetinfo());
										GlobalData.removeInfos(i);
										GlobalData.addInfoAtIndex(i, ds);
										break;
									}
									// If characters 6–7 are "B6", the stored device whose id
									// equals characters 8–21 gets devdata = characters 24–25, then
									// this device's id, then "0000"; for example, alarm "01" with
									// id "X" gives "01X0000". The type-29 entry itself is not
									// replaced on this path.
									if (dx.getDevdata().substring(6, 8).equals("B6")) {
										String snID = dx.getDevdata().substring(8, 22);
										String alarm = dx.getDevdata().substring(24, 26);
										for (int i2 = 0; i2 < GlobalData.getInfos().size(); i2++) {
											Device d1 = GlobalData.get(i2);
											if (d1.getId().equals(snID)) {
												SafeDevice s = (SafeDevice) d1;
												s.setDevdata(alarm + dx.getId() + "0000");

												GlobalData.removeInfos(i2);
												GlobalData.addInfoAtIndex(i2, s);
												break;
											}
										}
									}
								} else {

									ds.setPid(d.getPid());
									ds.setName(d.getName());
									ds.setPlace(d.getPlace());
									ds.setGroupid(d.getGroupid());
									ds.setFirmver(d.getFirmver());
									ds.setType(d.getType());
									ds.setSubtype(d.getSubtype());
									ds.setNetinfo(d.getNetinfo());

									// Tested after setType(d.getType()), so the stored type
									// decides; locks and safes keep the stored alarmconfig.
									if (ds.getType() == 25 || ds.getType() == 21) {
										LockDoorDevice lo = (LockDoorDevice) ds;
										LockDoorDevice co = (LockDoorDevice) d;
										lo.setAlarmconfig(co.getAlarmconfig());
										GlobalData.removeInfos(i);
										GlobalData.addInfoAtIndex(i, lo);
									} else {
										if (ds.getType() == 26) {
											SafeDevice so = (SafeDevice) ds;
											SafeDevice co = (SafeDevice) d;
											so.setAlarmconfig(co.getAlarmconfig());
											GlobalData.removeInfos(i);
											GlobalData.addInfoAtIndex(i, so);
										} else {
											GlobalData.removeInfos(i);
											GlobalData.addInfoAtIndex(i, ds);
										}
									}

								}

							}
							break;
						}
					}

				}

				// One message per notification. arg2 is 1 if any online flag changed and 0
				// otherwise, and obj is the whole command.
				sendResult2Handler(252, cmd, onLineChange);
			}
		}
			break;
		case -1:
			CMDFF_ServerException cmdff = (CMDFF_ServerException) cmd;
			// Forwarded as code 255 with the exception command as obj.
			sendResult2Handler(255, cmdff);
			break;
		case -3:
			sendResult2Handler(253, cmd);
			break;
		case 1:
			// Code 1 is sent with no obj.
			sendResult2Handler(1);
			break;
		default:
			break;
		}
	}



	private void sendResult2Handler(int what) {
		// 遍历集合给handler发消息
		// a copy: a screen's onResume may clear the list while it is walked
		Handler[] handlers = Notification.callbackHandlers.toArray(new Handler[0]);
		// Handlers are walked from the last registered to the first, and each gets its own Message
		// from Message.obtain, since one Message cannot be queued to several handlers.
		for (int i = handlers.length - 1; i >= 0; i--) {
			Message m = Message.obtain();
			m.arg1 = what;
			Handler h = handlers[i];
			h.sendMessage(m);
		}
	}

	private void sendResult2Handler(int what, Object object) {
		// 遍历集合给handler发消息
		Handler[] handlers = Notification.callbackHandlers.toArray(new Handler[0]);
		for (int i = handlers.length - 1; i >= 0; i--) {
			Message m = Message.obtain();
			// Logs each message's hash at error level, once per handler.
			Log.e("XX1", "Handler发送msg:" + m.hashCode());
			m.arg1 = what;
			m.obj = object;
			Handler h = handlers[i];
			h.sendMessage(m);
		}
	}

	private void sendResult2Handler(int what, Object object, int arg2) {
		// 遍历集合给handler发消息
		Handler[] handlers = Notification.callbackHandlers.toArray(new Handler[0]);
		// Same walk as above, with arg2 added for case -4's change flag.
		for (int i = handlers.length - 1; i >= 0; i--) {
			Message m = Message.obtain();
			Log.e("XX1", "Handler发送msg:" + m.hashCode());
			m.arg1 = what;
			m.obj = object;
			m.arg2 = arg2;
			Handler h = handlers[i];
			h.sendMessage(m);
		}
	}

	private void sendResult2Handler(int what, int arg2) {
		// 遍历集合给handler发消息
		Handler[] handlers = Notification.callbackHandlers.toArray(new Handler[0]);
		// Same walk, used by case 5 to send arg2 -1 without obj.
		for (int i = handlers.length - 1; i >= 0; i--) {
			Message m = Message.obtain();
			m.arg1 = what;
			m.arg2 = arg2;
			Handler h = handlers[i];
			h.sendMessage(m);
		}
	}

	@Override
	public void errorMessage(int code) {
		// The code is not used: every handler gets -1 with no obj, which is separate from the -3
		// sent for a failed login.
		sendResult2Handler(-1);
	}
}
