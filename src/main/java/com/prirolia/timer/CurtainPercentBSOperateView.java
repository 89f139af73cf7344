/*
 * Builds a timer-editing panel for a curtain that is either fully opened, fully closed or set to a
 * percentage, and reports the chosen command code with the repeat days to an UpDataListeners.
 * show() inflates the layout, wires the clicks and the seek bar, nests a RepeatTimeOperateView
 * inside layout_child, attaches itself to layout_root, and then sets the starting state, restored
 * from the timer's device data when editing. curtainPercentBSState, day_array and isrepeated are
 * shared by the seek-bar handler, the repeat-day callback and onClick, and each of them sends all
 * three through CallBack. show() must run before any click can arrive, because the widgets are
 * only looked up there.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.custom_view.CustomSeekBar;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

public class CurtainPercentBSOperateView implements View.OnClickListener {
	private Button btn_curtain_open;
	private Button btn_curtain_close;
	private LinearLayout layout_child;
	private CustomSeekBar csb_percent;
	private boolean isNew = false;
	/**
	 * Holds "8080" for open, "4040" for close, or "0101" followed by two hex digits of the
	 * percentage; show() replaces the initial "0000" on every path before the first callback.
	 */
	private String curtainPercentBSState = "0000";
	private TextView tv_open_close, tv_percent;
	private LinearLayout llt_percent_layout, llt_open_close_layout;
	/**
	 * Stays empty until RepeatTimeOperateView reports, then is replaced by the list it passes in.
	 */
	private List<Boolean> day_array = new ArrayList<Boolean>();
	private boolean isrepeated;
	private Context context;
	private LinearLayout layout_root;
	private View view;
	private TimerInfo timerInfo;
	private TranDevice tranDevice;

	public UpDataListeners updatalistenr;

	public CurtainPercentBSOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, UpDataListeners updatalistenr) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.updatalistenr = updatalistenr;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_curtainpercentbs, null);
		tv_percent = (TextView) view.findViewById(R.id.tv_percent);
		tv_open_close = (TextView) view.findViewById(R.id.tv_open_close);
		layout_child = (LinearLayout) view.findViewById(R.id.layout_child);
		llt_percent_layout = (LinearLayout) view.findViewById(R.id.llt_percent_layout);
		llt_open_close_layout = (LinearLayout) view.findViewById(R.id.llt_open_close_layout);
		btn_curtain_open = (Button) view.findViewById(R.id.btn_curtain_open);
		btn_curtain_close = (Button) view.findViewById(R.id.btn_curtain_close);
		csb_percent = (CustomSeekBar) view.findViewById(R.id.csb_percent);

		btn_curtain_open.setOnClickListener(this);
		btn_curtain_close.setOnClickListener(this);
		tv_percent.setOnClickListener(this);
		tv_open_close.setOnClickListener(this);

		csb_percent.setOnCustomSeekBarChangeListener(new CustomSeekBar.OnCustomSeekBarChangeListener() {

			@Override
			public void onUp(float precent, int mProgress, CustomSeekBar customSeekBar) {
				// The percentage is encoded as lowercase hex padded to two digits: progress 50
				// becomes "32" and the state "010132", and progress 5 becomes "5", then "05", then
				// "010105".
				String hexadecimalString = Integer.toHexString(mProgress);
				hexadecimalString = get16Stringto2(hexadecimalString);
				curtainPercentBSState = "0101" + hexadecimalString;
				updatalistenr.CallBack(curtainPercentBSState, day_array, isrepeated);
			}
		});

		RepeatTimeOperateView repeatTimeOperateView = new RepeatTimeOperateView(context, layout_child, isNew, timerInfo, new com.prirolia.timer.RepeatTimeOperateView.RepeatTimeListener() {

			@Override
			public void CallBack(List<Boolean> day_array, boolean isrepeated) {
				// Keeps the latest days and repeat flag and re-sends them with the current state,
				// so the listener always receives the complete set.
				CurtainPercentBSOperateView.this.day_array = day_array;
				CurtainPercentBSOperateView.this.isrepeated = isrepeated;
				updatalistenr.CallBack(curtainPercentBSState, CurtainPercentBSOperateView.this.day_array, CurtainPercentBSOperateView.this.isrepeated);
			}
		});
		repeatTimeOperateView.show();
		repeatTimeOperateView.removeMarginTop();
		layout_root.addView(view);
		if (!isNew) {
			// When editing, characters 8-11 of devdata choose the mode; any failure here, such as
			// a missing or non-TranDevice control info, a short string or a non-hex percentage,
			// drops to the percentage default "010100".
			try {
				tranDevice = (TranDevice) timerInfo.getCtrlinfo();
				String devdata = tranDevice.getDevdata();
				String devdata_head = devdata.substring(8, 12);
				if (devdata_head.equals("8080")) {
					// Only the matching button is selected here; the other keeps its inflated
					// state.
					btn_curtain_open.setSelected(true);
					curtainPercentBSState = "8080";
					tv_open_close.setSelected(true);
					tv_percent.setSelected(false);
					llt_percent_layout.setVisibility(View.GONE);
					llt_open_close_layout.setVisibility(View.VISIBLE);
				} else if (devdata_head.equals("4040")) {
					btn_curtain_close.setSelected(true);
					curtainPercentBSState = "4040";
					tv_open_close.setSelected(true);
					tv_percent.setSelected(false);
					llt_percent_layout.setVisibility(View.GONE);
					llt_open_close_layout.setVisibility(View.VISIBLE);
				} else if (devdata_head.equals("0101")) {
					// Characters 12-13 hold the hex percentage, for example "32" gives progress
					// 50, and they are reused unchanged in the state.
					String data = devdata.substring(12, 14);
					int mProgress = Integer.parseInt(data, 16);
					csb_percent.setProgressValue(mProgress);
					curtainPercentBSState = "0101" + data;
					tv_open_close.setSelected(false);
					tv_percent.setSelected(true);
					llt_percent_layout.setVisibility(View.VISIBLE);
					llt_open_close_layout.setVisibility(View.GONE);
				} else {
					// An unrecognised head falls back to percentage mode at zero.
					curtainPercentBSState = "010100";
					tv_open_close.setSelected(false);
					tv_percent.setSelected(true);
					llt_percent_layout.setVisibility(View.VISIBLE);
					llt_open_close_layout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				curtainPercentBSState = "010100";
				tv_open_close.setSelected(false);
				tv_percent.setSelected(true);
				llt_percent_layout.setVisibility(View.VISIBLE);
				llt_open_close_layout.setVisibility(View.GONE);
			}

		} else {
			curtainPercentBSState = "010100";
			tv_open_close.setSelected(false);
			tv_percent.setSelected(true);
			llt_percent_layout.setVisibility(View.VISIBLE);
			llt_open_close_layout.setVisibility(View.GONE);
		}
		// Reports the starting state once, before any user input.
		updatalistenr.CallBack(curtainPercentBSState, day_array, isrepeated);
	}

	// Pads a one-digit hex string to two digits; any other length other than two becomes "00".
	public String get16Stringto2(String str) {
		// For example "a" becomes "0a", while "" or a three-digit "100" (progress 256) becomes
		// "00".
		if (str.length() != 2) {
			if (str.length() == 1) {
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("0").append(str);
				str = stringBuffer.toString();
			} else {
				str = "00";
			}
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_curtain_open:
			btn_curtain_open.setSelected(true);
			btn_curtain_close.setSelected(false);
			curtainPercentBSState = "8080";
			break;
		case R.id.btn_curtain_close:
			btn_curtain_open.setSelected(false);
			btn_curtain_close.setSelected(true);
			curtainPercentBSState = "4040";
			break;
		case R.id.tv_open_close:
			// Keeps an earlier single button choice; if neither or both are selected, open is
			// chosen.
			if (btn_curtain_open.isSelected() && !btn_curtain_close.isSelected()) {
				curtainPercentBSState = "8080";
			} else if (!btn_curtain_open.isSelected() && btn_curtain_close.isSelected()) {
				curtainPercentBSState = "4040";
			} else {
				btn_curtain_open.setSelected(true);
				btn_curtain_close.setSelected(false);
				curtainPercentBSState = "8080";
			}

			tv_open_close.setSelected(true);
			tv_percent.setSelected(false);
			llt_percent_layout.setVisibility(View.GONE);
			llt_open_close_layout.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_percent:
			// Re-encodes the slider's current progress, so the state matches the slider even when
			// onUp has not fired since the last tab switch.
			int mProgress = csb_percent.getProgressValue();
			String hexadecimalString = Integer.toHexString(mProgress);
			hexadecimalString = get16Stringto2(hexadecimalString);
			curtainPercentBSState = "0101" + hexadecimalString;
			tv_open_close.setSelected(false);
			tv_percent.setSelected(true);
			llt_percent_layout.setVisibility(View.VISIBLE);
			llt_open_close_layout.setVisibility(View.GONE);
			break;
		}
		// Each click re-sends the state together with the current days and repeat flag.
		updatalistenr.CallBack(curtainPercentBSState, day_array, isrepeated);
	}

	public interface UpDataListeners {
		/**
		 * data_head receives the curtain state code described on curtainPercentBSState.
		 */
		public void CallBack(String data_head, List<Boolean> day_array, boolean isrepeated);
	}

}
