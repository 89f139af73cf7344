/*
 * Shows one device's history for a single chosen day and lets the user step backward and forward
 * one day at a time. The device is looked up in GlobalData by the id from the intent.
 * searchHistory then sends a query that runs from local midnight up to currentDateInterval. The
 * answer comes back through the callback as arg1 95 and replaces the adapter's list.
 * currentDateInterval and isToday are shared by the query and the arrow handlers: while isToday is
 * true each query ends at the current time, otherwise at the instant set by preDay or lastDay.
 */
package com.prirolia.activities.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.HistoryAdapter;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TimeZone;
import com.prirolia.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Safe_SOS_MainActivity extends ParActivity implements View.OnClickListener {

	private Context context = this;
	private TextView titleTV, dateTV;
	private Device device;
	private String device_id;
	private ListView historyList;
	private HistoryAdapter historyAdapter;
	private List<Row> rows;
	/**
	 * Millisecond instant that ends the queried range; its calendar day is the day shown and
	 * queried.
	 */
	private long currentDateInterval;
	/**
	 * While true, searchHistory overwrites currentDateInterval with the current time before each
	 * query.
	 */
	private boolean isToday = true;

	private ImageView img_tip_no_history;
	private TextView txt_tip_no_history;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_sos_main);
		device_id = getIntent().getStringExtra("device_id");
		// initData must run before findView, because findView reads device for the title and the
		// adapter.
		initData();
		findView();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 95: // history query result

					CMD5F_ServerQueryHisrotyResult cmd5f = (CMD5F_ServerQueryHisrotyResult) msg.obj;

					// One list object is reused across results, so each result replaces the
					// previous rows rather than appending to them.
					if (rows == null) {
						rows = new ArrayList<Row>();
					} else {
						rows.clear();
					}

					// An empty result hides the list and shows the no-history tip; rows has
					// already been cleared by this point.
					if (cmd5f.getRows().size() == 0) {

						if (rows != null && rows.size() > 0) {
							Collections.reverse(rows);
						}

						if (rows != null && historyAdapter != null) {
							historyAdapter.setList(rows);

							historyList.setVisibility(View.GONE);
							img_tip_no_history.setVisibility(View.VISIBLE);
							txt_tip_no_history.setVisibility(View.VISIBLE);
						}
					}

					for (int i = 0; i < cmd5f.getRows().size(); i++) {

						Row row = cmd5f.getRows().get(i);
						// Rows are kept only when the device was found; with a null device the
						// list stays empty.
						if (device != null) {
							rows.add(row);
						}

						// The UI update is posted once, after the last row is added, and shows the
						// rows in the reverse of the order the server sent them.
						if (i == cmd5f.getRows().size() - 1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (rows != null && rows.size() > 0) {
										Collections.reverse(rows);
									}

									historyAdapter.setList(rows);
									historyList.setVisibility(View.VISIBLE);
									img_tip_no_history.setVisibility(View.GONE);
									txt_tip_no_history.setVisibility(View.GONE);
								}
							});

						}
					}

					break;

				// Both codes just repeat the query for the currently selected day.
				case 101:
				case 250:
					searchHistory();
					break;
				}
			}
		});
	}

	/**
	 * Searches the shared device list under a lock on that list. If the id is given but not
	 * present, device stays null, so no title is set and searchHistory sends nothing. Without an
	 * id it reinitialises the connection, shows an error toast and leaves the screen.
	 */
	private void initData() {
		if (device_id != null) {
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = GlobalData.getInfos().get(i);
						break;
					}
				}
			}
		} else {// 异常
			PublicCmdHelper.getInstance().initConnected();
			Util.showToast(context, context.getResources().getString(R.string.er0));
			onBackPressed();
		}
	}

	private void findView() {

		titleTV = (TextView) findViewById(R.id.titleTV);
		dateTV = (TextView) findViewById(R.id.dateTV);
		historyList = (ListView) findViewById(R.id.historyList);

		img_tip_no_history = (ImageView) findViewById(R.id.img_tip_no_history);
		txt_tip_no_history = (TextView) findViewById(R.id.txt_tip_no_history);

		if (device != null) {
			titleTV.setText(device.getName());
		}

		img_tip_no_history.setVisibility(View.GONE);
		txt_tip_no_history.setVisibility(View.GONE);

		// rows may still be null here; each later result hands the list over through setList.
		historyAdapter = new HistoryAdapter(context, rows, device);
		historyList.setAdapter(historyAdapter);
		searchHistory();// 去后台查询
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;
		case R.id.btn_safe_alarm:
			startActivity(new Intent(context, Safe_AlertActivity.class).putExtra("device_id", device_id));
			break;
		case R.id.leftArrow:
			preDay();
			break;
		case R.id.rightArrow:
			lastDay();
			break;
		case R.id.deviceDetailT:
			startActivity(new Intent(context, Device_MsgActivity.class).putExtra("device_id", device_id));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 查询历史记录
	 */
	private void searchHistory() {
		if (device != null) {
			// 获取当前时间戳
			if (isToday) {
				currentDateInterval = System.currentTimeMillis();
			}

			// end is a full timestamp with a numeric zone suffix, while start below is only a
			// date.
			Date utc_date = new Date(currentDateInterval);
			SimpleDateFormat utc_sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			String end = utc_sdf.format(utc_date);

			// 获取当天零点
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentDateInterval);

			// 获得小时
			int prehour = calendar.get(Calendar.HOUR_OF_DAY);
			int preMinute = calendar.get(Calendar.MINUTE);
			int preSecond = calendar.get(Calendar.SECOND);
			// Gives local midnight of the same day: at 14:30:15 this subtracts (50400 + 1800 + 15)
			// * 1000 = 52,215,000 ms. Milliseconds are not removed, but only the date is read from
			// the result.
			long startInterval = currentDateInterval - (prehour * 60 * 60 + preMinute * 60 + preSecond) * 1000;

			calendar.setTimeInMillis(startInterval);

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);

			// Month and day are not zero-padded, so single-digit values appear as one digit.
			String start = year + "-" + month + "-" + day;

			// 获取当前时区
			int Offset = Tool_TimeZone.getDefaultTimeZoneRawOffset() / 60 / 1000;

			CMD5E_QueryDeviceHistory cmd5E_queryDeviceHistory = new CMD5E_QueryDeviceHistory(device.getId(), start, end,
					"none", 1, 100, "none", false, Offset, "");

			if (cmd5E_queryDeviceHistory != null) {
				PublicCmdHelper.getInstance().sendCmd(cmd5E_queryDeviceHistory);
			}
		}
	}

	/**
	 * 上一天
	 */
	private void preDay() {
		// 获取昨日23：59：59
		Calendar calendar = Calendar.getInstance();
		// Steps back to 23:59:59 of the previous day by subtracting the seconds since midnight
		// plus one; at 14:30:15 that is 52,216 s.
		calendar.setTimeInMillis(currentDateInterval);

		// 获得小时
		int prehour = calendar.get(Calendar.HOUR_OF_DAY);
		int preMinute = calendar.get(Calendar.MINUTE);
		int preSecond = calendar.get(Calendar.SECOND);

		// 退回到前一天的23：59：59
		currentDateInterval = currentDateInterval
				- (prehour * 60 * 60 + preMinute * 60 + preSecond + 1) * 1000;

		calendar.setTimeInMillis(currentDateInterval);

		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		dateTV.setText(month + context.getResources().getString(R.string.month) + day + context.getResources().getString(R.string.sun));

		// Clearing isToday makes searchHistory keep this past instant as the query end instead of
		// the current time.
		isToday = false;

		searchHistory();

	}

	/**
	 * 下一天
	 */
	private void lastDay() {

		// Adds exactly 86,400,000 ms; after preDay this lands on 23:59:59 of the following day.
		currentDateInterval = currentDateInterval + 24 * 60 * 60 * 1000;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentDateInterval);

		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		dateTV.setText(month + context.getResources().getString(R.string.month) + day + context.getResources().getString(R.string.sun));

		// Once the next day would pass the current time, the range is clamped to now and the
		// screen returns to today mode.
		long current = System.currentTimeMillis();
		// 当时间大于了当前时间后，显示"今天"

		if (currentDateInterval > current) {
			dateTV.setText(context.getResources().getString(R.string.today));
			currentDateInterval = current;
			isToday = true;
		}
		searchHistory();

	}

}
