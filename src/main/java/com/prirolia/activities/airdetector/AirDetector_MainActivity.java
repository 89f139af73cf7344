/*
 * Shows one air detector device's name and readings and rates its air quality. The presenter
 * receives the device id and answers through the view callbacks: getDevice stores the device and
 * sets the title, and each reading callback writes its value with a smaller hint and a colour.
 * After onDataCompleted, the worse of the PM and formaldehyde star ratings sets the rotating
 * gauge. The device id is handed to the presenter again on start, on a handler message with arg1
 * 9, on receiveCMDFC and on a server status push for this device. The clock label sends the
 * phone's current time through the presenter.
 */
package com.prirolia.activities.airdetector;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.airdetector.presenter.AirDetectorPresenter;
import com.prirolia.activities.airdetector.view.IAirDetectorView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.RotateView;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;

public class AirDetector_MainActivity extends ParActivity implements IAirDetectorView, View.OnClickListener {

	/**
	 * Read from the "device_id" intent extra in onCreate and passed to the presenter, history and
	 * message screens.
	 */
	private String device_id;
	private AirDetectorPresenter presenter;
	/**
	 * Created lazily on the first clock-label click and shared by both of that click's
	 * delayed-post paths.
	 */
	private Handler handler;

	private TextView tv_title, txt_pm, txt_formaldehyde, txt_tempe, txt_humidity, txt_voc, txt_co2, tv_sys_clock;
	private TextView txt_pm_hint, txt_formaldehyde_hint, txt_tempe_hint, txt_humidity_hint, txt_voc_hint, txt_co2_hint;
	private RotateView rv_air;

	/**
	 * pm and formaldehyde keep the last readings so setStar can rate them once onDataCompleted
	 * arrives, so those callbacks must run before it.
	 */
	private int pm;
	private float formaldehyde;
	private float voc;
	private int co2;
	/**
	 * current_humidity_star holds the rating derived from formaldehyde, not humidity.
	 */
	private int current_pm_star;
	private int current_humidity_star;
	private final int GREEN = Color.parseColor("#1fbe3a");
	private final int YELLOW = Color.parseColor("#ffd100");
	private final int RED = Color.parseColor("#f83925");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airdetector_main);

		// 注册事件
		EventBus.getDefault().register(this);
		// Registration here is paired with unregister in onDestroy, so the subscriber methods
		// below run only while the activity exists.
		device_id = getIntent().getStringExtra("device_id");

		initView();

		initData();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen requests the device data again, and the
		// clock label is reset to its idle text.
		presenter.setDiviceId(device_id);
		tv_sys_clock.setText(getResString(R.string.synchronous_clock));
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		rv_air = (RotateView) findViewById(R.id.rv_air);

		txt_pm = (TextView) findViewById(R.id.txt_pm);
		txt_formaldehyde = (TextView) findViewById(R.id.txt_formaldehyde);
		txt_tempe = (TextView) findViewById(R.id.txt_tempe);
		txt_humidity = (TextView) findViewById(R.id.txt_humidity);
		txt_voc = (TextView) findViewById(R.id.txt_voc);
		txt_co2 = (TextView) findViewById(R.id.txt_co2);

		txt_pm_hint = (TextView) findViewById(R.id.txt_pm_hint);
		txt_formaldehyde_hint = (TextView) findViewById(R.id.txt_formaldehyde_hint);
		txt_tempe_hint = (TextView) findViewById(R.id.txt_tempe_hint);
		txt_humidity_hint = (TextView) findViewById(R.id.txt_humidity_hint);
		txt_voc_hint = (TextView) findViewById(R.id.txt_voc_hint);
		txt_co2_hint = (TextView) findViewById(R.id.txt_co2_hint);

		tv_sys_clock = (TextView) findViewById(R.id.tv_sys_clock);

		// One typeface loaded from assets is shared by the title, every value and every hint
		// label.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "ios_ex.ttf");

		tv_title.setTypeface(typeFace);

		txt_pm.setTypeface(typeFace);
		txt_formaldehyde.setTypeface(typeFace);
		txt_tempe.setTypeface(typeFace);
		txt_humidity.setTypeface(typeFace);
		txt_voc.setTypeface(typeFace);
		txt_co2.setTypeface(typeFace);

		txt_pm_hint.setTypeface(typeFace);
		txt_formaldehyde_hint.setTypeface(typeFace);
		txt_tempe_hint.setTypeface(typeFace);
		txt_humidity_hint.setTypeface(typeFace);
		txt_voc_hint.setTypeface(typeFace);
		txt_co2_hint.setTypeface(typeFace);
	}

	/**
	 * 设置字体大小：数值后面括号中的提示文字缩小显示
	 */
	public SpannableString getConversionText(String data, String hint) {
		// The span runs from the end of data through the closing bracket, 2 + hint.length()
		// characters: data "23" and hint "fine" give "23(fine)", with indexes 2 to 8 shrunk to 60
		// percent.
		StringBuffer str = new StringBuffer(data);
		str.append("(").append(hint).append(")");

		SpannableString msp = new SpannableString(str.toString());

		int length = data.length();
		msp.setSpan(new RelativeSizeSpan(0.6f), length, length + 2 + hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	private void initData() {
		// Must run before onStart, which calls presenter.setDiviceId.
		presenter = new AirDetectorPresenter(this, this);
	}

	private void initListener() {
		tv_sys_clock.setOnClickListener(this);

		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// Only arg1 value 9 is acted on, and it asks the presenter for the device again;
				// every other message is ignored.
				switch (msg.arg1) {
				case 9:
					presenter.setDiviceId(device_id);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		presenter.setDiviceId(device_id);
	}

	private String getResString(int res) {
		return getResources().getString(res);
	}

	private TranDevice device;

	@Override
	public void sendDevice(TranDevice tranDevice) {

		send(tranDevice);
	}

	@Override
	public void device_id_null() {

	}

	@Override
	public void device_null() {

	}

	@Override
	public void getDevice(TranDevice device) {
		// Stored for setRotateUI, which greys the gauge when offline, and for the clock click,
		// which refuses an offline or null device.
		this.device = device;
		tv_title.setText(device.getName());
		// The gauge animation is started or stopped only when its current state differs from the
		// device's online state.
		if (!device.isOnline()) {
			if (!rv_air.isStop())
				rv_air.stop();
		} else {
			if (rv_air.isStop())
				rv_air.start();
		}
	}

	@Override
	public void co2(int co2) {
		// The reported value is not shown; the field always gets the "no" string.
		txt_co2.setText(getResString(R.string.no));
	}

	@Override
	public void onDataCompleted() {
		setStar();
	}

	@Override
	public void childType(int childType) {

	}

	@Override
	public void tempe(int tempe) {
		SpannableString sstr;
		// Bands: up to 5 is cold (red), 6 to 15 cool (yellow), 16 to 29 comfortable (default text
		// colour), 30 and above hot (red).
		if (tempe <= 5) {
			sstr = getConversionText(String.valueOf(tempe), getResString(R.string.cold));
			txt_tempe.setTextColor(RED);
		} else if (tempe > 5 && tempe <= 15) {
			sstr = getConversionText(String.valueOf(tempe), getResString(R.string.unilaterally_cool));
			txt_tempe.setTextColor(YELLOW);
		} else if (tempe > 15 && tempe <= 29) {
			sstr = getConversionText(String.valueOf(tempe), getResString(R.string.comfortable));
			txt_tempe.setTextColor(getResources().getColor(R.color.color_pale_black));
		} else {
			sstr = getConversionText(String.valueOf(tempe), getResString(R.string.partial_heat));
			txt_tempe.setTextColor(RED);
		}
		txt_tempe.setText(sstr);
	}

	@Override
	public void humidity(int humidity) {
		SpannableString sstr;
		// Below 40 is dry (yellow), 40 to 70 inclusive comfortable, above 70 damp (red).
		if (humidity < 40) {
			sstr = getConversionText(String.valueOf(humidity), getResString(R.string.dry));
			txt_humidity.setTextColor(YELLOW);
		} else if (humidity >= 40 && humidity <= 70) {
			sstr = getConversionText(String.valueOf(humidity), getResString(R.string.comfortable));
			txt_humidity.setTextColor(getResources().getColor(R.color.color_pale_black));
		} else {
			sstr = getConversionText(String.valueOf(humidity), getResString(R.string.damp));
			txt_humidity.setTextColor(RED);
		}
		txt_humidity.setText(sstr);
	}

	@Override
	public void pm(int pm) {
		// Cached for setStar, which uses a different scale from the hint bands below.
		this.pm = pm;
		SpannableString sstr;
		if (pm <= 50) {
			sstr = getConversionText(String.valueOf(pm), getResString(R.string.fine));
			txt_pm.setTextColor(getResources().getColor(R.color.color_pale_black));
		} else if (pm > 50 && pm <= 100) {
			sstr = getConversionText(String.valueOf(pm), getResString(R.string.medium));
			txt_pm.setTextColor(YELLOW);
		} else if (pm > 100 && pm <= 200) {
			sstr = getConversionText(String.valueOf(pm), getResString(R.string.unhealthy));
			txt_pm.setTextColor(RED);
		} else {
			sstr = getConversionText(String.valueOf(pm), getResString(R.string.pollute));
			txt_pm.setTextColor(RED);
		}
		txt_pm.setText(sstr);
	}

	@Override
	public void formaldehyde(int formaldehyde) {
		// The raw value is in hundredths: 12 becomes 0.12, which falls in the yellow
		// slight-pollution band above 0.08 and up to 0.3.
		float data = (float) formaldehyde / 100;
		this.formaldehyde = data;
		SpannableString sstr;
		if (data <= 0.08) {
			sstr = getConversionText(String.valueOf(data), getResString(R.string.healthy));
			txt_formaldehyde.setTextColor(getResources().getColor(R.color.color_pale_black));
		} else if (data > 0.08f && data <= 0.3f) {
			sstr = getConversionText(String.valueOf(data), getResString(R.string.slight_pollution));
			txt_formaldehyde.setTextColor(YELLOW);
		} else {
			sstr = getConversionText(String.valueOf(data), getResString(R.string.severe_pollution));
			txt_formaldehyde.setTextColor(RED);
		}
		txt_formaldehyde.setText(sstr);
	}

	private final int STAR0 = 0, STAR1 = 1, STAR2 = 2, STAR3 = 3, STAR4 = 4, STAR5 = 5;

	/**
	 * Each measure is rated 5 down to 0 in equal steps, 60 for PM and 0.1 for formaldehyde, with
	 * anything beyond the last step rated 0.
	 */
	private void setStar() {

		if (pm <= 60) {
			current_pm_star = STAR5;
		} else if (pm > 60 && pm <= 120) {
			current_pm_star = STAR4;
		} else if (pm > 120 && pm <= 180) {
			current_pm_star = STAR3;
		} else if (pm > 180 && pm <= 240) {
			current_pm_star = STAR2;
		} else if (pm > 240 && pm <= 300) {
			current_pm_star = STAR1;
		} else {
			current_pm_star = STAR0;
		}
		if (formaldehyde <= 0.1f) {
			current_humidity_star = STAR5;
		} else if (formaldehyde > 0.1f && formaldehyde <= 0.2f) {
			current_humidity_star = STAR4;
		} else if (formaldehyde > 0.2f && formaldehyde <= 0.3f) {
			current_humidity_star = STAR3;
		} else if (formaldehyde > 0.3f && formaldehyde <= 0.4f) {
			current_humidity_star = STAR2;
		} else if (formaldehyde > 0.4f && formaldehyde <= 0.5f) {
			current_humidity_star = STAR1;
		} else {
			current_humidity_star = STAR0;
		}

		// 哪个指标差用那个指标 显示星级

		if (current_pm_star >= current_humidity_star) {
			setRotateUI(current_humidity_star);
		} else {
			setRotateUI(current_pm_star);
		}
	}

	private void setRotateUI(int star) {

		String bottomText = getResString(R.string.air_quality);
		// A known offline device overrides any rating with grey "0" and "- -"; a device not yet
		// received falls through to the rating.
		if (device != null && !device.isOnline()) {
			rv_air.setDefultConfig("0", "- -", bottomText, Color.GRAY, Color.GRAY);
		} else {
			// The gauge text rises by 20 per star, from "0" at STAR0 to "100" at STAR5, with red
			// for 0 to 2, yellow for 3 and 4 and green for 5.
			switch (star) {
			case STAR0:
				rv_air.setDefultConfig("0", getResString(R.string.severe_pollution), bottomText, RED, Color.GRAY);
				break;
			case STAR1:
				rv_air.setDefultConfig("20", getResString(R.string.moderate_pollution), bottomText, RED, Color.GRAY);
				break;
			case STAR2:
				rv_air.setDefultConfig("40", getResString(R.string.slight_pollution), bottomText, RED, Color.GRAY);
				break;
			case STAR3:
				rv_air.setDefultConfig("60", getResString(R.string.ordinary), bottomText, YELLOW, Color.GRAY);
				break;
			case STAR4:
				rv_air.setDefultConfig("80", getResString(R.string.good), bottomText, YELLOW, Color.GRAY);
				break;
			case STAR5:
				rv_air.setDefultConfig("100", getResString(R.string.excellent), bottomText, GREEN, Color.GRAY);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void voc(int voc) {
		// As with co2, the value is ignored and "no" is shown.
		txt_voc.setText(getResString(R.string.no));
	}

	// 系统返回按钮
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_history:// 设备历史记录
			startActivity(new Intent(this, AirDetector_History_Activity.class).putExtra("device_id", device_id));
			break;
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.tv_sys_clock:
			// Without a connection, one toast shows now and a second, operation failed, one second
			// later; nothing is sent.
			if (!PublicCmdHelper.getInstance().isConnected()) {
				Util.showToast(this, getResString(R.string.er0));

				if (handler == null)
					handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Util.showToast(context, getResString(R.string.operation_failed));
					}
				}, 1000);
				return;
			}
			if (device == null || !device.isOnline()) {
				Util.showToast(context, getResString(R.string.device_off_line));
				return;
			}

			Calendar cal = Calendar.getInstance();
			int year_ = cal.get(Calendar.YEAR);
			// Only the last two digits of the year are sent.
			int year = year_ % 100;
			// 0--11，1--12
			int month = cal.get(Calendar.MONTH) + 1;
			// 1--31
			int day = cal.get(Calendar.DAY_OF_MONTH);;

			// 1--7
			int week;
			// Calendar numbers Sunday 1 to Saturday 7; this maps Monday to 1 through Saturday to 6
			// and Sunday to 7.
			switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				week = 7;
				break;
			default:
				week = cal.get(Calendar.DAY_OF_WEEK) - 1;
				break;
			}

			int hour = cal.get(Calendar.HOUR_OF_DAY);

			int minute = cal.get(Calendar.MINUTE);

			int second = cal.get(Calendar.SECOND);

			Log.e("zl", "年：" + year + ",月：" + month + ",日：" + day + ",星期：" + week + ",时：" + hour + ",分：" + minute + ",秒：" + second);

			// The label then shows in sync, switches to the completion text after 1.5 seconds and
			// returns to the idle label 5 seconds after that; the label changes on timers alone.
			presenter.setClock(year, month, day, week, hour, minute, second);
			tv_sys_clock.setText(getResString(R.string.in_sync));
			if (handler == null)
				handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					tv_sys_clock.setText(getResString(R.string.synchronizing_completion));
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							tv_sys_clock.setText(getResString(R.string.synchronous_clock));
						}
					}, 5000);
				}
			}, 1500);
			break;
		case R.id.txt_right:
			Intent intent = new Intent(this, Device_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 取消订阅
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 响应局域网设备控制事件
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {

	}

	/**
	 * 响应服务器推送事件
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
		// The pushed server command is cast to an online notification, and only the first device
		// in its list is compared with this screen's device.
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();

		// A push for any other device is ignored; a match asks the presenter for fresh data, which
		// flows back through getDevice and the reading callbacks.
		if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
			presenter.setDiviceId(device_id);
		}
	}
}
