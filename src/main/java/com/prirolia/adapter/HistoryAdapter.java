/*
 * Renders one device's history rows as a vertical timeline. Each row's payload becomes a status
 * icon, a colored message and an hour:minute label, and a long press on a row asks for
 * confirmation and then sends a delete command to the server. The device's type decides how
 * Row.getData() is cast: SafeHistory for types 21 and 22, GateHistory for types 25 and 26. Type 25
 * payloads are read byte by byte from a hex string and may be labeled with a name looked up in
 * GlobalData.SNID. The list is replaced through setList, and deleting a record does not change the
 * list held here.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.bean.DeviceSNID;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD64_AddHistoryInfo;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.history.object.SafeHistory;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Rows to display. It is assigned only in the constructor and in setList, and it may be null,
	 * which getCount treats as an empty list.
	 */
	private List<Row> list;
	/**
	 * Device whose getType selects the parsing branch in getView and whose getId is used both for
	 * the SNID name lookup and inside the delete request.
	 */
	private Device device;

	public HistoryAdapter(Context context, List<Row> list,
			Device device) {
		this.context = context;
		this.list = list;
		this.device = device;
	}

	/**
	 * Stores the new list reference without copying it, then notifies observers so the ListView
	 * calls getView again for every visible row.
	 */
	public void setList(List<Row> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Together with isEnabled, this makes every row non-selectable and non-clickable for the
	 * ListView. User interaction goes only through the long-click listener that getView puts on
	 * each row's inner layout.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView shows nothing and never calls getView.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id refers to a different row after setList swaps
		// in another list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View-holder pattern: a row view is inflated once, and its child views are looked up once
		// and kept in its tag for reuse.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_history, null);
			holder = new ViewHolder();
			holder.statusTV = (TextView) convertView
					.findViewById(R.id.history_statusTV);
			holder.timeTV = (TextView) convertView
					.findViewById(R.id.history_timeTV);
			holder.statusIM = (ImageView) convertView
					.findViewById(R.id.history_statusIM);
			holder.upLine = (ImageView) convertView.findViewById(R.id.upLine);
			holder.downLine = (ImageView) convertView
					.findViewById(R.id.downLine);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.historyItemL);
			// The tag lets recycled views skip findViewById. The cast in the else branch holds
			// because every convertView handed back comes from this method.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The payload in this row must match the class cast below for the device type; a mismatch
		// throws ClassCastException.
		final Row row = list.get(position);

		// Timeline connectors: the first row hides its upper line, the last row hides its lower
		// line, and middle rows show both. A one-row list takes the first branch, so its lower
		// line stays visible. Both visibilities are set on every call because a recycled view
		// keeps whatever the previous row set.
		if (position == 0) {
			holder.upLine.setVisibility(View.INVISIBLE);
			holder.downLine.setVisibility(View.VISIBLE);
		} else if (position == list.size() - 1) {
			holder.upLine.setVisibility(View.VISIBLE);
			holder.downLine.setVisibility(View.INVISIBLE);
		} else {
			holder.upLine.setVisibility(View.VISIBLE);
			holder.downLine.setVisibility(View.VISIBLE);
		}

		// Type 22 compares the SafeHistory status with exact values: 0x8080 and 0x2020 give the
		// red icon and red text, and any other value gives the blue normal_gas_environment state.
		// Each branch sets the icon, text and color, so no stale state from a recycled view
		// remains.
		if (device.getType() == 22) {
			SafeHistory safeKindInfo = (SafeHistory) row.getData();
			if (safeKindInfo.getStatus() == 0x8080) {
				holder.statusIM.setImageResource(R.drawable.red_circle);
				holder.statusTV.setText(context.getResources().getString(
						R.string.harmful_gas_excess));
				holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
			} else if (safeKindInfo.getStatus() == 0x2020) {
				holder.statusIM.setImageResource(R.drawable.red_circle);
				holder.statusTV.setText(context.getResources().getString(
						R.string.lack_of_electricity)); // 电量欠缺
				holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
			} else {
				holder.statusIM.setImageResource(R.drawable.blue_circle);
				holder.statusTV.setText(context.getResources().getString(
						R.string.normal_gas_environment));
				holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
			}
		} else if (device.getType() == 26) {
			// Type 26 needs devdata of exactly 16 characters. The first four characters choose the
			// sensor kind and the last four choose the state; characters 4 to 11 are ignored. For
			// example, "0002" plus eight characters plus "8080" shows water_excess in red. A null
			// string or any other length leaves the recycled view as it was.
			GateHistory gateHistory = (GateHistory) row.getData();

			if (gateHistory.getDevdata() != null
					&& gateHistory.getDevdata().length() == 16) {
				String devtyp = gateHistory.getDevdata().substring(0, 4);
				// On a 16-character string, substring(12) returns characters 12 to 15, which are
				// always exactly four characters.
				String sortdata = gateHistory.getDevdata().substring(12);

				if (devtyp.equals("0001")) {
					if (sortdata.equals("8080")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
						holder.statusTV.setText(context.getResources()
								.getString(R.string.has_detection_people));

					} else if (sortdata.equals("4040")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
						holder.statusTV.setText(context.getResources()
								.getString(R.string.violent_disassembly));
					} else if (sortdata.equals("2020")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setText(context.getResources()
								.getString(R.string.lack_of_electricity)); // 电量欠缺
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else {
						holder.statusIM.setImageResource(R.drawable.blue_circle);
						holder.statusTV.setText(context.getResources()
								.getString(R.string.not_detection_people));
						holder.statusTV.setTextColor(Color
								.parseColor("#39A1E8"));
					}
				} else if (devtyp.equals("0002")) {
					if (sortdata.equals("8080")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
						holder.statusTV.setText(context.getResources()
								.getString(R.string.water_excess));
					} else if (sortdata.equals("2020")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setText(context.getResources()
								.getString(R.string.lack_of_electricity)); // 电量欠缺
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else {
						holder.statusIM.setImageResource(R.drawable.blue_circle);
						holder.statusTV.setText(context.getResources()
								.getString(R.string.water_normal));
						holder.statusTV.setTextColor(Color
								.parseColor("#39A1E8"));
					}
				} else if (devtyp.equals("0003")) {
					if (sortdata.equals("8080")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
						holder.statusTV.setText(context.getResources()
								.getString(R.string.harmful_gas_excess));
					} else if (sortdata.equals("2020")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setText(context.getResources()
								.getString(R.string.lack_of_electricity)); // 电量欠缺
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else {
						holder.statusIM.setImageResource(R.drawable.blue_circle);
						holder.statusTV.setText(context.getResources()
								.getString(R.string.normal_gas_environment));
						holder.statusTV.setTextColor(Color
								.parseColor("#39A1E8"));
					}
				} else if (devtyp.equals("0005")) {
					// For "0005", 8080 and 2020 are alarms. Any other sortdata shows the blue
					// circle with no text. A devtyp not listed above leaves the recycled view
					// unchanged.
					if (sortdata.equals("8080")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
						holder.statusTV.setText(context.getResources()
								.getString(R.string.emergency_call_alarm));
					} else if (sortdata.equals("2020")) {
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setText(context.getResources()
								.getString(R.string.lack_of_electricity)); // 电量欠缺
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else {
						holder.statusIM.setImageResource(R.drawable.blue_circle);
						holder.statusTV.setText("");
						holder.statusTV.setTextColor(Color
								.parseColor("#39A1E8"));
					}
				}
			}

		} else if (device.getType() == 21) {
			// Type 21 has the same shape as type 22 with an extra 0x4040 case. Any status other
			// than the three listed falls back to close_the_door in blue.
			SafeHistory safeKindInfo = (SafeHistory) row.getData();
			if (safeKindInfo.getStatus() == 0x8080) {
				holder.statusIM.setImageResource(R.drawable.red_circle);
				holder.statusTV.setText(context.getResources().getString(
						R.string.open_the_door));
				holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
			} else if (safeKindInfo.getStatus() == 0x4040) {
				holder.statusIM.setImageResource(R.drawable.red_circle);
				holder.statusTV.setText(context.getResources().getString(
						R.string.violent_disassembly));
				holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
			} else if (safeKindInfo.getStatus() == 0x2020) {
				holder.statusIM.setImageResource(R.drawable.red_circle);
				holder.statusTV.setText(context.getResources().getString(
						R.string.lack_of_electricity)); // 电量欠缺
				holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
			} else {
				holder.statusTV.setText(context.getResources().getString(
						R.string.close_the_door));
				holder.statusIM.setImageResource(R.drawable.blue_circle);
				holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
			}
		} else if (device.getType() == 25) {
			// Type 25 decodes devdata from hex into bytes. Byte 8 chooses the unlock-method text,
			// a zero byte 9 swaps in the failure text, and bytes 10 to 11, 12 to 13 and 14 choose
			// the registration, cancellation and alarm texts. Payloads shorter than 16 bytes go to
			// the pwd_open_door fallback at the end.
			GateHistory gateHistory = (GateHistory) row.getData();

			if (gateHistory.getDevdata() != null) {
				byte[] datas = Util.hexStringToBytes(gateHistory.getDevdata());
				// SNID entries stored for this device's id. When there are none, the name lookup
				// is skipped and the face id hex is used as the label prefix.
				List<DeviceSNID> deviceSNIDs = GlobalData.SNID.get(device
						.getId());
				if (datas.length >= 16) {
					// Bytes 6 and 7 and bytes 2 to 5 are each turned into hex strings by
					// Util.bytesToHexString, and both are used to pick a named entry from the SNID
					// list.
					byte[] faceids = new byte[] { datas[6], datas[7] };
					byte[] mac = new byte[] { datas[2], datas[3], datas[4],
							datas[5] };
					String faceid = Util.bytesToHexString(faceids);
					String macString = Util.bytesToHexString(mac);
					String names = "";
					if (deviceSNIDs != null) {
						for (int i = 0; i < deviceSNIDs.size(); i++) {
							// An entry matches when its snId contains macString anywhere and
							// element 3 of Utils.stringAnalytical(snId, "_") equals faceid. The
							// loop stops at the first match, so if two entries match, the earlier
							// one wins.
							if (deviceSNIDs.get(i).getSnId().contains(macString)
									&& Utils.stringAnalytical(
											deviceSNIDs.get(i).getSnId(), "_")[3]
											.equals(faceid)) {
								names = deviceSNIDs.get(i).getName();
								break;
							}
						}
					}
					// Bytes are masked with 0xff because Java bytes are signed: 0xa0 is stored as
					// -96, so only the masked value equals 0xa0. Byte 8 is tested against single
					// exact values. A non-zero byte 8 that is not listed (for example 0x30)
					// matches none of these branches, and because every later branch needs byte 8
					// to be zero, the row keeps the recycled view's text, icon and color.
					if ((datas[8] & 0xff) == 0xa0) {// 表示，面对识别
						// With no matching name, the prefix is the face id hex followed by a
						// space. The text is then prefix plus method text, or prefix plus
						// open_the_door_to_fail when byte 9 is zero.
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.face_recognition));
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV
									.setText(names
											+ context
													.getResources()
													.getString(
															R.string.open_the_door_to_fail));
						}
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x80) {// 表示，指纹解锁
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.fingerprint_unlock));
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV
									.setText(names
											+ context
													.getResources()
													.getString(
															R.string.open_the_door_to_fail));
						}
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x40) {// 表示，密码解锁
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.password_unlocked));
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV
									.setText(names
											+ context
													.getResources()
													.getString(
															R.string.open_the_door_to_fail));
						}
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x20) {// 表示，IC解锁
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.ic_unlock));
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV
									.setText(names
											+ context
													.getResources()
													.getString(
															R.string.open_the_door_to_fail));
						}
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x10) {// 表示，按键解锁
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.key_unlock));
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV
									.setText(names
											+ context
													.getResources()
													.getString(
															R.string.open_the_door_to_fail));
						}
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x08) {// 表示，远距解锁
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.long_range_unlock));
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV
									.setText(names
											+ context
													.getResources()
													.getString(
															R.string.open_the_door_to_fail));
						}
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x04) {// 表示，遥控开锁
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.remote_control));
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x02) {// 表示，动态密码开锁
						if ("".equals(names)) {
							names = faceid + " ";
						} else {
							names = names + " ";
						}
						holder.statusTV.setText(names
								+ context.getResources().getString(
										R.string.dynamic_password_unlock));
						// Unlike the branches above, the failure text here is shown without the
						// name prefix.
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.open_the_door_to_fail));
						}
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x01) {// 表示，设置动态密码
						// Both the normal path and the byte-9-zero path set set_dynamic_password,
						// so byte 9 does not change the result here. The icon and color are blue.
						holder.statusTV.setText(context.getResources()
								.getString(R.string.set_dynamic_password));
						if ((datas[9] & 0xff) == 0x00) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.set_dynamic_password));
						}
						holder.statusIM
								.setImageResource(R.drawable.blue_circle);
						holder.statusTV.setTextColor(Color
								.parseColor("#39A1E8"));
					} else if ((datas[8]) == 0x00 && (datas[9]) == 0x00
							&& datas[14] != 0x00) {// 表示，报警提示

						// Byte 14 is matched against exact values. Values 0x01 and 0xa0 are shown
						// in blue and the others in red, and a non-zero value not listed leaves
						// the recycled view unchanged.
						if ((datas[14] & 0xff) == 0x80) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.hijack_alarm));
							holder.statusIM
									.setImageResource(R.drawable.red_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#fe4d67"));
						} else if ((datas[14] & 0xff) == 0x40) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.ele_dre));
							holder.statusIM
									.setImageResource(R.drawable.red_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#fe4d67"));
						} else if ((datas[14] & 0xff) == 0x20) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.lock_alarm));
							holder.statusIM
									.setImageResource(R.drawable.red_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#fe4d67"));
						} else if ((datas[14] & 0xff) == 0x10) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.illegal_key_alarm));
							holder.statusIM
									.setImageResource(R.drawable.red_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#fe4d67"));
						} else if ((datas[14] & 0xff) == 0x08) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.illegal_lock_alarm));
							holder.statusIM
									.setImageResource(R.drawable.red_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#fe4d67"));
						} else if ((datas[14] & 0xff) == 0x04) {
							holder.statusTV
									.setText(context.getResources().getString(
											R.string.door_did_not_close_alarm));
							holder.statusIM
									.setImageResource(R.drawable.red_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#fe4d67"));
						} else if ((datas[14] & 0xff) == 0x02) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.doorbell));
							holder.statusIM
									.setImageResource(R.drawable.red_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#fe4d67"));
						} else if ((datas[14] & 0xff) == 0x01) {
							// The text for 0x01, and for 0xa0 below, depends on whether the raw
							// hex string starts with "0002".
							if (gateHistory.getDevdata().substring(0, 4)
									.equals("0002")) {
								holder.statusTV.setText(context.getResources()
										.getString(R.string.already_locked));
							} else {
								holder.statusTV.setText(context.getResources()
										.getString(R.string.closedoor));
							}

							holder.statusIM
									.setImageResource(R.drawable.blue_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#39A1E8"));
						} else if ((datas[14] & 0xff) == 0xa0) {
							if (gateHistory.getDevdata().substring(0, 4)
									.equals("0002")) {
								holder.statusTV.setText(context.getResources()
										.getString(R.string.non_lock));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.current_state_is_closed));
							}
							holder.statusIM
									.setImageResource(R.drawable.blue_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#39A1E8"));
						}

					} else if (((datas[8] & 0xff) == 0x00)
							&& ((datas[9] & 0xff) == 0x00)
							&& (datas[12] & 0xff) == 0x00
							&& (datas[10] & 0xff) != 0x00) {

						if ((datas[10] & 0xff) == 0xa0) {// 面对
							if ((datas[11] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_face_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_face_fail));
							}
						} else if ((datas[10] & 0xff) == 0x80) {
							if ((datas[11] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_fingerprint_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_fingerprint_fail));
							}
						} else if ((datas[10] & 0xff) == 0x40) {
							if ((datas[11] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_password_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_password_fail));
							}
						} else if ((datas[10] & 0xff) == 0x20) {
							if ((datas[11] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_ic_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_ic_fail));
							}
						} else if ((datas[10] & 0xff) == 0x10) {
							if ((datas[11] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_remote_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_remote_fail));
							}
						} else if ((datas[10] & 0xff) == 0x08) {
							if ((datas[11] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_centerfollow_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_registration_centerfollow_fail));
							}
						}

						// The icon is blue for both success and failure. A byte 10 value not
						// listed above changes only the icon and color and keeps the old text.
						holder.statusIM.setImageResource(R.drawable.blue_circle);
						holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
					}

					else if (((datas[8] & 0xff) == 0x00)
							&& ((datas[9] & 0xff) == 0x00)
							&& ((datas[10] & 0xff) == 0x00)
							&& datas[12] != 0x00) {
						// Cancellation records need bytes 8, 9 and 10 to be zero and byte 12 to be
						// non-zero. Byte 13 chooses success or failure. If bytes 10 and 12 are
						// both non-zero (for example 0x80 and 0x40), neither this branch nor the
						// registration branch applies, and nothing is set.
						if ((datas[12] & 0xff) == 0xa0) {
							// 撤消面对
							if ((datas[13] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_face_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_face_fail));
							}
						} else if ((datas[12] & 0xff) == 0x80) {
							if ((datas[13] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_fingerprint_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_fingerprint_fail));
							}
						} else if ((datas[12] & 0xff) == 0x40) {
							if ((datas[13] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_password_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_password_fail));
							}
						} else if ((datas[12] & 0xff) == 0x20) {
							if ((datas[13] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_ic_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_ic_fail));
							}
						} else if ((datas[12] & 0xff) == 0x10) {// 表示遥控撤消
							if ((datas[13] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_remote_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_remote_fail));
							}
						} else if ((datas[12] & 0xff) == 0x08) {
							// 中心撤消
							if ((datas[13] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_centerfollow_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_cancellation_centerfollow_fail));
							}
						} else if ((datas[12] & 0xff) == 0x04) {
							if ((datas[13] & 0xff) != 0x00) {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_recovery_factory_success));
							} else {
								holder.statusTV
										.setText(context
												.getResources()
												.getString(
														R.string.o_lockdoor_recovery_factory_fail));
							}
						}
						// The icon and text are always red here, including for success texts and
						// for unlisted byte 12 values.
						holder.statusIM.setImageResource(R.drawable.red_circle);
						holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
					} else if ((datas[8] & 0xff) == 0x00 && datas[9] == 0x00
							&& (datas[10] & 0xff) == 0x00 && datas[12] == 0x00
							&& datas[14] == 0x00) {// 表示，功能操作记录
						// A function-operation record needs bytes 8, 9, 10, 12 and 14 to be zero.
						// With exactly 16 bytes it is shown as a plain function record. With
						// exactly 22 bytes, bytes 20 and 21 give the sub-lock result. Any other
						// length sets nothing.
						if (datas.length == 16) {
							holder.statusTV.setText(context.getResources()
									.getString(R.string.function_operation));
							holder.statusIM
									.setImageResource(R.drawable.blue_circle);
							holder.statusTV.setTextColor(Color
									.parseColor("#39A1E8"));
						} else if (datas.length == 22) {// 表示，子锁操作记录
							// Only a byte 20 of 0x20 is handled: byte 21 equal to 0x20 means
							// success in blue, and anything else means failure in red. Other byte
							// 20 values leave the row unchanged.
							if ((datas[20] & 0xff) == 0x20) {
								if ((datas[21] & 0xff) == 0x20) {
									holder.statusTV
											.setText(context
													.getResources()
													.getString(
															R.string.vice_lock_open_success));
									holder.statusIM
											.setImageResource(R.drawable.blue_circle);
									holder.statusTV.setTextColor(Color
											.parseColor("#39A1E8"));
								} else {
									holder.statusTV.setText(context
											.getResources().getString(
													R.string.vice_lock_open_fail));
									holder.statusIM
											.setImageResource(R.drawable.red_circle);
									holder.statusTV.setTextColor(Color
											.parseColor("#fe4d67"));
								}
							}
						}

					}
				} else {
					// For a payload shorter than 16 bytes, only the text is set; the icon and
					// color stay as the recycled view had them.
					holder.statusTV.setText(context.getResources().getString(
							R.string.pwd_open_door));
				}
			}
		}

		// The time label comes from the row key. It is split on spaces, and only a key with
		// exactly two parts is used: the second part is split on ':' and its first two fields are
		// shown. For example, "X 08:15:30" gives "08:15", while keys of other shapes leave timeTV
		// unchanged.
		String[] strs = row.getKey().split(" ");
		if (strs.length == 2) {
			String[] timers = strs[1].split(":");
			holder.timeTV.setText(timers[0] + ":" + timers[1]);
		}
		// A new listener is set on every bind. This replaces the one from a recycled view, so the
		// long press always refers to the row captured in the final local above.
		holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Builds the delete confirmation from string resources. The UpDataListener given
				// here carries the code that sends the delete request.
				DialogWithOkAndCancel danluDialog = new DialogWithOkAndCancel(
						context, context.getResources().getString(R.string.tip),
						context.getResources().getString(R.string.is_delet_record),
						context.getResources().getString(R.string.str_cancel),
						context.getResources().getString(R.string.str_ok),
						new DialogWithOkAndCancel.UpDataListener() {

							@Override
							public void Callback() {
								// The request is sent only while PublicCmdHelper reports a
								// connection. It carries the row's logid, the action "delete", and
								// a HistoryJson holding the device id and row key. Without a
								// connection, a reconnect is started and the er0 toast is shown.
								// The request is not kept for later, and the adapter's list is
								// left as it is either way.
								if (PublicCmdHelper.getInstance().isConnected()) {
									HistoryJson histroy = new HistoryJson("",
											device.getId(), row.getKey(), null);
									CMD64_AddHistoryInfo cmd = new CMD64_AddHistoryInfo(
											row.getLogid(), "delete", histroy,
											null);
									PublicCmdHelper.getInstance().sendCmd(cmd);
								} else {
									PublicCmdHelper.getInstance()
											.initConnected();
									Util.showToast(context,
											context.getResources()
													.getString(R.string.er0));
								}
							}
						});
				danluDialog.show();

				// Returning true consumes the long press, so no further click handling follows it.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Child views of one inflated item, cached in the item's tag so rebinding can skip
	 * findViewById.
	 */
	private static class ViewHolder {
		TextView statusTV;
		TextView timeTV;
		ImageView statusIM;
		ImageView upLine;
		ImageView downLine;
		LinearLayout linearLayout;
	}

}
