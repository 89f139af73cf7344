/*
 * Shows an air detector's last week of daily averages as four swipeable bar-chart pages (PM2.5,
 * formaldehyde, temperature, humidity) above a list of the current page's values. On create it
 * reads the device id, builds the pages, sends one history query if connected, and registers a
 * handler. When the 0x5f result arrives, it fills seven-slot arrays aligned with weekDate and
 * pushes them to the charts and the list. Page changes, from swiping or from the title popup,
 * retitle the header, reload the list and slide it in from the side that matches the direction.
 */
package com.prirolia.activities.airdetector;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.AirdetectorHistoryAdapter;
import com.prirolia.custom_view.BarChartsView;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.history.object.AirDetectorHistory;
import com.prirolia.protocol.object.Row;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TimeZone;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AirDetector_History_Activity extends ParActivity implements View.OnClickListener {
	private ListView lv_history;
	private ViewPager vp_chart;
	private AirDetector_History_Activity context;
	/**
	 * Index of the last selected page; onPageSelected compares it with the new position to choose
	 * the slide direction.
	 */
	private int currentItem;
	private LayoutAnimationController leftController;
	private LayoutAnimationController rightController;
	private AirdetectorHistoryAdapter listAdapter;
	private ChartAdapter adapter;
	private String device_id;
	private Typeface typeFace;
	private TextView txt_right;
	private PopupWindow pop;
	/**
	 * Page indexes into vp_chart; pages are built only for 0–3, so Flag_VOC and Flag_CO2 appear in
	 * switches but the pager never reports them.
	 */
	public final int Flag_PM = 0;
	public final int Flag_Formaldehyde = 1;
	public final int Flag_Temp = 2;
	public final int Flag_Humidity = 3;
	public final int Flag_VOC = 4;
	public final int Flag_CO2 = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_airdetector_history);
		// initView must run before initData and initListener: it builds weekDate, attaches the
		// chart adapter and fills its pages, and the result handler and page listener all use
		// these.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		device_id = getIntent().getStringExtra("device_id");
		typeFace = Typeface.createFromAsset(getAssets(), "ios_ex.ttf");
		vp_chart = (ViewPager) findViewById(R.id.vp_chart);
		lv_history = (ListView) findViewById(R.id.lv_history);
		txt_right = (TextView) findViewById(R.id.txt_right);
		txt_right.setTypeface(typeFace);
		// The adapter must exist before initViewPage, which hands the finished pages to it.
		if (adapter == null) {
			adapter = new ChartAdapter();
			vp_chart.setAdapter(adapter);
		}
		if (listAdapter == null) {
			listAdapter = new AirdetectorHistoryAdapter();
			lv_history.setAdapter(listAdapter);
		}
		initViewPage();
	}

	private void initViewPage() {
		List<View> pages = new ArrayList<View>();
		// weekDate is built once here; its seven labels serve both as the chart's X values and as
		// the keys the result handler matches row dates against.
		weekDate = getWeekDate();
		// One page per Flag_ value 0–3, added in that order, so page index equals flag and
		// ChartAdapter.setInfo can look pages up by flag.
		for (int i = 0; i < 4; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_airdetector_history_page, vp_chart, false);
			switch (i) {
			case Flag_PM:
				float[] pmY = new float[] { 0.0f, 50.0f, 100f, 150f, 200f, 250f, 300f, 350f };
				setPageUI(view, weekDate, pmY, getResString(R.string.pm_change), "(ug/m³)", "≤50:" + getResString(R.string.excellent), "51-100:" + getResString(R.string.good), "101-200:"
						+ getResString(R.string.difference), ">200:" + getResString(R.string.severe_pollution), false);
				break;
			case Flag_Formaldehyde:
				// Formaldehyde passes true to hide the Y-axis maximum and has only three ranges,
				// so s4 is null and its row is hidden.
				float[] formaldehydeY = new float[] { 0.0f, 0.09f, 0.3f, 0.45f };
				setPageUI(view, weekDate, formaldehydeY, getResString(R.string._formaldehyde_concentration), "(mg/m³)", "<0.08:" + getResString(R.string._healthy), "0.09-0.3:"
						+ getResString(R.string.slight_pollution), ">0.3:" + getResString(R.string.severe_pollution), null, true);
				break;
			case Flag_Temp:
				float[] tempY = new float[] { -20f, -10f, 0.0f, 10f, 20f, 30f, 40f, 50f };
				setPageUI(view, weekDate, tempY, getResString(R.string._temperature_variation), "(°C)", "≤5:" + getResString(R.string.cold), "6-15:" + getResString(R.string.cool),
						"16-29:" + getResString(R.string.comfortable), ">30:" + getResString(R.string.partial_heat), false);
				break;
			case Flag_Humidity:
				float[] humidityY = new float[] { 0.0f, 20f, 40.0f, 60.0f, 80f, 100f };
				setPageUI(view, weekDate, humidityY, getResString(R.string._humidity_change), "(%)", "<40%:" + getResString(R.string.dry), "40%-70%:" + getResString(R.string.comfortable), ">70%:"
						+ getResString(R.string.damp), null, false);
				break;
			default:
				break;
			}
			pages.add(view);
		}
		adapter.setPages(pages);
	}

	/**
	 * @param view
	 * @param xValue
	 *            X轴显示的值
	 * @param yValue
	 *            Y轴刻度值
	 * @param des
	 *            描述信息
	 * @param unit
	 *            单位
	 * @param s1
	 *            范围值1说明
	 * @param s2
	 *            范围值2说明
	 * @param s3
	 *            范围值3说明
	 * @param s4
	 *            范围值4说明，为空时隐藏
	 * @param isHiddeTop
	 *            是否隐藏Y轴最大值
	 */
	private void setPageUI(View view, String[] xValue, final float[] yValue, String des, String unit, String s1, String s2, String s3, String s4, boolean isHiddeTop) {
		BarChartsView barChartsView = (BarChartsView) view.findViewById(R.id.bcv);
		TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
		TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		TextView tv_range1 = (TextView) view.findViewById(R.id.tv_range1);
		TextView tv_range2 = (TextView) view.findViewById(R.id.tv_range2);
		TextView tv_range3 = (TextView) view.findViewById(R.id.tv_range3);
		TextView tv_range4 = (TextView) view.findViewById(R.id.tv_range4);
		tv_des.setTypeface(typeFace);
		tv_unit.setTypeface(typeFace);
		tv_range1.setTypeface(typeFace);
		tv_range2.setTypeface(typeFace);
		tv_range3.setTypeface(typeFace);
		tv_range4.setTypeface(typeFace);
		barChartsView.setxAndyVaule(xValue, yValue);
		barChartsView.setIsHideYMax(isHiddeTop);
		tv_des.setText(des);
		tv_unit.setText(unit);
		tv_range1.setText(s1);
		tv_range2.setText(s2);
		tv_range3.setText(s3);
		// A null or empty s4 hides the fourth range row; the first three rows are always shown.
		if (TextUtils.isEmpty(s4)) {
			tv_range4.setVisibility(View.GONE);
		} else
			tv_range4.setText(s4);
	}

	private void initData() {
		// When not connected only a toast is shown, no query is sent, and the charts keep their
		// initial values.
		if (!PublicCmdHelper.getInstance().isConnected())
			Util.showToast(context, context.getResources().getString(R.string.er0));
		else {
			Util.showProgressDialog(context, "");
			// Converts raw offset milliseconds to minutes, e.g. UTC+8: 28,800,000 / 60 / 1000 =
			// 480.
			int Offset = Tool_TimeZone.getDefaultTimeZoneRawOffset() / 60 / 1000;
			// The range starts at getDate(7), the yyyy-MM-dd date seven days back, and ends at
			// today's date with 00:00:00 appended.
			CMD5E_QueryDeviceHistory cmd5E = new CMD5E_QueryDeviceHistory(device_id, getDate(7), getDate(0) + " 00:00:00", "day", 1, 100, "avg", false, Offset, "air");
			PublicCmdHelper.getInstance().sendCmd(cmd5E);
		}
	}

	/**
	 * Each array has seven slots, and index i matches weekDate[i]. The handler overwrites a slot
	 * only when a returned row's date matches it; all other slots keep these starting values.
	 */
	private String[] weekDate;
	private float[] pm_data = new float[] {0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
	private float[] formaldehyde_data = new float[] {0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
	private float[] temp_data = new float[] {-404.0f,-404.0f,-404.0f,-404.0f,-404.0f,-404.0f,-404.0f};
	private float[] humidity_data = new float[] {0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
	private float[] voc_data = new float[] {0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
	private float[] co2_data = new float[] {0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
	

	private void initListener() {
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@SuppressWarnings("unchecked")
			@Override
			public void viewOperator(Message msg) {
				// Only messages with arg1 0x5f are handled; they carry a CMD5F result in obj.
				switch (msg.arg1) {
				case 0x5f:
					Util.cancelProgressDialog(context);
					CMD5F_ServerQueryHisrotyResult cmd5f = (CMD5F_ServerQueryHisrotyResult) msg.obj;
					
					List<Row> rows = cmd5f.getRows();
					
					for (Row row : rows) {
						Log.e("zl", rows.size()+":"+row);
						AirDetectorHistory airDetectorHistory = (AirDetectorHistory)row.getData();
						
						// Each row key is read as yyyy-MM-dd, optionally followed by a space and a
						// time. Only month and day are kept, joined as MM/dd to match weekDate. A
						// key without two dashes throws ArrayIndexOutOfBoundsException.
						String allTime = row.getKey();
						String[] timeSplit = allTime.split(" ");
						String date = timeSplit[0];
						String[] dateSplit = date.split("-");
						String year = dateSplit[0];
						String month = dateSplit[1];
						String day = dateSplit[2];
						
						StringBuffer sbDate = new StringBuffer();
						sbDate.append(month).append("/").append(day);
						
						
						String sbDateStr = sbDate.toString();
						// weekDate[6] holds the yesterday label instead of a date, so yesterday's
						// MM/dd is swapped for that label before matching.
						if (sbDateStr.equals(getPastDate(1))) {
							sbDateStr = getResString(R.string.yesterday);
						}
						// Rows whose date is outside the week match no slot and are dropped; if
						// two rows share a date, the later row wins.
						for(int i=0;i<weekDate.length;i++)
						{
							if (weekDate[i].equals(sbDateStr)) {
								pm_data[i] = Float.valueOf(airDetectorHistory.getPm25());
								// The ch2o value is divided by 100 to fit the mg/m³ formaldehyde
								// axis, e.g. 8 becomes 0.08.
								formaldehyde_data[i] = Float.valueOf(airDetectorHistory.getCh2o())/100;
								temp_data[i] = Float.valueOf(airDetectorHistory.getTemp());
								humidity_data[i] = Float.valueOf(airDetectorHistory.getHumidity());
							}
						}
						
					}
					// Each call looks up the page at the flag index, so only flags 0–3 are valid
					// here.
					adapter.setInfo(Flag_PM, pm_data);
					adapter.setInfo(Flag_Formaldehyde, formaldehyde_data);
					adapter.setInfo(Flag_Temp, temp_data);
					adapter.setInfo(Flag_Humidity, humidity_data);
					// The list shows the current page's values, so it is refreshed after every
					// result.
					setCurrentListView();
					break;
				default:
					break;
				}
			}

		});
		initLeftController();
		initRightController();
		// Read after the adapter is attached, so the first onPageSelected compares against the
		// starting page.
		currentItem = vp_chart.getCurrentItem();
		vp_chart.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case Flag_PM:
					txt_right.setText("PM2.5 ");
					break;

				case Flag_Formaldehyde:
					txt_right.setText(getResString(R.string.formaldehyde_concentration) + " ");
					break;

				case Flag_Temp:
					txt_right.setText(getResString(R.string.temperature_variation) + " ");
					break;

				case Flag_Humidity:
					txt_right.setText(getResString(R.string.humidity_change) + " ");
					break;
				case Flag_VOC:
					txt_right.setText("VOC ");
					break;
				case Flag_CO2:
					txt_right.setText("CO₂ ");
					break;

				default:
					break;
				}
				// The list is refreshed first, then the slide is chosen: moving to a lower page
				// slides rows in from the left, and moving to a higher page from the right. An
				// equal position changes no animation and does not invalidate.
				setCurrentListView();
				if (currentItem > position) {
					lv_history.setLayoutAnimation(leftController);
					listAdapter.notifyDataSetInvalidated();
				} else if (currentItem < position) {
					lv_history.setLayoutAnimation(rightController);
					listAdapter.notifyDataSetInvalidated();
				}
				// Stored after the comparison, so the next change is measured from this page.
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	/**
	 * 根据当前页面，把对应的数据刷新到列表中
	 */
	private void setCurrentListView() {
		// Reads the pager rather than the currentItem field, because onPageSelected updates that
		// field only after calling this method.
		int currentItem = vp_chart.getCurrentItem();
		if (listAdapter == null) {
			listAdapter = new AirdetectorHistoryAdapter();
			lv_history.setAdapter(listAdapter);
		}
		switch (currentItem) {
		case Flag_PM:
			int pm_length = pm_data.length;
			float[] pm_tempdata = new float[pm_length];
			for (int i = 0; i < pm_length; i++) {
				// Rounds half up to a whole number for nonnegative values, e.g. 34.5 becomes 35
				// and 34.4 becomes 34.
				pm_tempdata[i] = (int) (pm_data[i] + 0.5);
			}
			listAdapter.isFormaldehyde(false);
			listAdapter.setData(pm_tempdata);
			break;
		case Flag_Formaldehyde:
			// Formaldehyde keeps its fractional values and sets the adapter's formaldehyde flag;
			// the array itself is passed rather than a rounded copy.
			listAdapter.isFormaldehyde(true);
			listAdapter.setData(formaldehyde_data);
			break;
		case Flag_Temp:
			int temp_length = temp_data.length;
			float temp_tempdata[] = new float[temp_length];
			for (int i = 0; i < temp_length; i++) {
				// Rounds half away from zero so negatives mirror positives: -2.5 becomes -3 and
				// -2.4 becomes -2, while 2.5 becomes 3.
				if (temp_data[i] >= 0)
					temp_tempdata[i] = (int) (temp_data[i] + 0.5);
				else
					temp_tempdata[i] = (int) (temp_data[i] - 0.5);
			}
			listAdapter.isFormaldehyde(false);
			listAdapter.setData(temp_tempdata);
			break;
		case Flag_Humidity:
			int humidity_length = humidity_data.length;
			float humidity_tempdata[] = new float[humidity_length];
			for (int i = 0; i < humidity_length; i++) {
				humidity_tempdata[i] = (int) (humidity_data[i] + 0.5);
			}
			listAdapter.isFormaldehyde(false);
			listAdapter.setData(humidity_tempdata);
			break;
		case Flag_VOC:
			listAdapter.isFormaldehyde(false);
			listAdapter.setData(voc_data);
			break;
		case Flag_CO2:
			int co2_length = co2_data.length;
			float[] co2_tempdata = new float[co2_length];
			for (int i = 0; i < co2_length; i++) {
				co2_tempdata[i] = (int) (co2_data[i] + 0.5);
			}
			listAdapter.isFormaldehyde(false);
			listAdapter.setData(co2_tempdata);
			break;

		default:
			break;
		}
		// Dates are set on every call, so each value pairs with the weekDate label at the same
		// index.
		listAdapter.setDate(weekDate);
		listAdapter.notifyDataSetChanged();
	}

	public void initLeftController() {
		int width = Utils.getScreenWidth(context);
		// Each row starts one screen width to the left and slides to rest in 300 ms; a delay of 0
		// animates all rows together.
		Animation leftAnim = new TranslateAnimation(-width, 0.0f, 0.0f, 0.0f);
		leftAnim.setDuration(300);
		leftController = new LayoutAnimationController(leftAnim, 0.0f);
		leftController.setOrder(LayoutAnimationController.ORDER_NORMAL);
	}

	public void initRightController() {
		int width = Utils.getScreenWidth(context);
		// Mirror of the left controller, starting one screen width to the right.
		Animation rightAnim = new TranslateAnimation(width, 0, 0.0f, 0.0f);
		rightAnim.setDuration(300);
		rightController = new LayoutAnimationController(rightAnim, 0.0f);
		rightController.setOrder(LayoutAnimationController.ORDER_NORMAL);
	}

	/**
	 * 获取前一周的日期，并返回7个字符串
	 * 
	 * @return
	 */
	private String[] getWeekDate() {
		String[] weekDate = new String[7];
		// Indexes 0–5 hold MM/dd for 7 down to 2 days ago, e.g. i=0 gives getPastDate(7) and i=5
		// gives getPastDate(2). Index 6 holds the yesterday label, so the week ends yesterday, not
		// today.
		for (int i = 0; i <= 6; i++) {
			if (i == 6) {
				weekDate[i] = getResString(R.string.yesterday);
			} else {
				String str = getPastDate(7 - i);
				weekDate[i] = str;
			}

		}
		return weekDate;
	}

	/**
	 * Formats the local date a given number of days back as MM/dd, the format of weekDate and of
	 * the reformatted row keys; a negative past gives future dates.
	 */
	public String getPastDate(int past) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -past);
		String result = format.format(cal.getTime());
		return result;
	}

	/**
	 * Same day shift as getPastDate, formatted yyyy-MM-dd for the query's start and end.
	 */
	public String getDate(int past) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -past);
		String result = format.format(cal.getTime());
		return result;
	}

	/**
	 * Same day shift with the current time of day kept, formatted yyyy-MM-dd HH:mm:ss.
	 */
	public String getDateTime(int past) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -past);
		String result = format.format(cal.getTime());
		return result;
	}

	/**
	 * Pager adapter over a fixed list of prebuilt page views. Pages are never recreated, only
	 * added to and removed from the container, so data set through setInfo survives paging.
	 */
	public static class ChartAdapter extends PagerAdapter {
		private List<View> pagers;

		public void setPages(List<View> pages) {
			pagers = pages;
			notifyDataSetChanged();
		}

		/**
		 * flag is used directly as a page index: it must be below the page count, and setPages
		 * must have been called first or pagers is null.
		 */
		public void setInfo(int flag, float[] datas) {
			BarChartsView barChartsView = (BarChartsView) (pagers.get(flag)).findViewById(R.id.bcv);
			barChartsView.setDatas(datas);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Zero before setPages, so the pager shows nothing instead of reading a null list.
			return pagers == null ? 0 : pagers.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pagers.get(position));
			return pagers.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.txt_right:
			PopupWindow pop = getTxtRightView();
			// Shifts the popup left by a quarter of the title's width and dims the window to half;
			// the popup's dismiss listener restores it.
			pop.showAsDropDown(txt_right, -txt_right.getWidth() / 4, 0);
			setBackgroundAlpha(this, 0.5f);
			break;
		case R.id.tv_pm:
			// When this changes the page, onPageSelected retitles the header and reloads the list.
			vp_chart.setCurrentItem(Flag_PM);
			dismissPop();
			break;
		case R.id.tv_formaldehyde:
			vp_chart.setCurrentItem(Flag_Formaldehyde);
			dismissPop();
			break;
		case R.id.tv_temp:
			vp_chart.setCurrentItem(Flag_Temp);
			dismissPop();
			break;
		case R.id.tv_humidity:
			vp_chart.setCurrentItem(Flag_Humidity);
			dismissPop();
			break;
		default:
			break;
		}
	}

	private PopupWindow getTxtRightView() {
		// The popup is built once and reused; its item views use this activity as click listener,
		// so their taps land in onClick.
		if (pop == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_dialog_airdetector_history, null);
			pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// 需要设置一下此参数，点击外边可消失
			pop.setBackgroundDrawable(new BitmapDrawable());

			// 设置点击窗口外边窗口消失
			pop.setOutsideTouchable(true);
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Restores full opacity on every dismissal, whether from an item tap or an
					// outside touch.
					if (context != null)
						setBackgroundAlpha(context, 1.0f);
				}
			});
			View contentView = pop.getContentView();
			TextView tv_pm = (TextView) contentView.findViewById(R.id.tv_pm);
			TextView tv_formaldehyde = (TextView) contentView.findViewById(R.id.tv_formaldehyde);
			TextView tv_temp = (TextView) contentView.findViewById(R.id.tv_temp);
			TextView tv_humidity = (TextView) contentView.findViewById(R.id.tv_humidity);
			tv_pm.setOnClickListener(this);
			tv_formaldehyde.setOnClickListener(this);
			tv_temp.setOnClickListener(this);
			tv_humidity.setOnClickListener(this);
		}
		return pop;
	}

	private void dismissPop() {
		// Does nothing when the popup was never built or is already closed.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	private String getResString(int res) {
		return getResources().getString(res);
	}

	public void setBackgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// Only an alpha of exactly 1 clears the dim flag; any other value adds it.
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		// The attributes are written back to the window so the new alpha and flag take effect.
		activity.getWindow().setAttributes(lp);
	}
}
