/*
 * A full-width dialog anchored to the bottom that lets the user pick an hour and a minute on two
 * wheel views. onCreate inflates the layout, sizes the window and wires the cancel and confirm
 * buttons. setGearLinkageData clamps the starting time, builds both wheels and keeps hour and
 * minute in step with wheel selections. Confirm passes the current pair to the listener, if one is
 * set, and dismisses. layout_contain and layoutParams are created in onCreate, which Dialog runs
 * on show() or create(), so setGearLinkageData is called after that.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.custom_view.wheelview.LoopView;
import com.prirolia.custom_view.wheelview.OnItemSelectedListener;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 时分选择器对话框
 */
public class DialogWithHMSelector extends Dialog
{
	/**
	 * 时分选择器对话框监听器
	 */
	public interface OnSelectItemListener
	{
		void CallBack(int hour,int minute);
	}
	
	private TextView txt_cancel,
					 txt_enter;
	private LinearLayout layout_contain;
	private LinearLayout.LayoutParams layoutParams;
	private Context context;
	private OnSelectItemListener listener;
	/**
	 * Current selection: set by setGearLinkageData, updated by the wheel listeners and sent on
	 * confirm.
	 */
	private int hour,minute;

	/**
	 * 时分选择器对话框
	 * @param context
	 */
	public DialogWithHMSelector(Context context)
	{
		super(context, R.style.CustomDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reuses the view_dialog_with_ymd_selector layout; only layout_contain and the two text
		// buttons are taken from it here.
		setContentView(R.layout.view_dialog_with_ymd_selector);
		layout_contain = (LinearLayout) findViewById(R.id.layout_contain);
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		txt_enter = (TextView) findViewById(R.id.txt_enter);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Full width, content height, pinned to the bottom edge and centred horizontally.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		window.setAttributes(params);
		initParams();
		initListener();
	}

	private void initListener()
	{
		txt_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});
		txt_enter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Without a listener, confirm just closes the dialog.
				if(listener != null)
				{
					listener.CallBack(hour,minute);
				}
				dismiss();
			}
		});
	}

	private void initParams()
	{
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on both wheels splits the row's spare width equally between them.
		layoutParams.weight = 1.0f;
	}

	/**
	 * Treats its argument as dip and returns the pixel count for this display's density,
	 * truncated; for example, 30 at density 2.0 gives 60.
	 */
	private int px2dp(int px)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
	}

	private LoopView getLoopView(String unit,int textLeftMargin,int textRightMargin)
	{
		LoopView loopView = new LoopView(context);
		loopView.setNotLoop();
		loopView.setTextSize(18);
		loopView.setViewPadding(0, px2dp(30), 0, px2dp(30));
		loopView.setMaxTextHeight(px2dp(18));
		if(unit != null)
		{
			loopView.setUnit(unit);
		}
		// -1 means "no margin". A left margin is applied only when the right one is -1, and the
		// other way round, so passing two real margins or two -1 values sets neither.
		if(textLeftMargin != -1 && textRightMargin == -1)
		{
			loopView.setTextLeftMargin(textLeftMargin);
		}else if(textLeftMargin == -1 && textRightMargin != -1)
		{
			loopView.setTextRightMargin(textRightMargin);
		}
		return loopView;
	}

	// 设置初始时分，并生成时、分两个滚轮
	public void setGearLinkageData(int select_hour,int select_minute)
	{
		hour = select_hour;
		minute = select_minute;
		layout_contain.removeAllViews();
		if (layout_contain == null)
		{
			layout_contain = (LinearLayout) findViewById(R.id.layout_contain);
		} else
		{
			layout_contain.removeAllViews();
		}
		// The hour wheel gets a 25 dip right text margin and the minute wheel a 25 dip left one.
		final LoopView loopView_hour = getLoopView(context.getResources().getString(R.string.hour_sh),-1,px2dp(25));
		final LoopView loopView_minute = getLoopView(context.getResources().getString(R.string.minute_sh),px2dp(25),-1);
		layout_contain.addView(loopView_hour, layoutParams);
		layout_contain.addView(loopView_minute, layoutParams);
		//时
		final List<String> list_hour = new ArrayList<>();
		// Labels are unpadded, "0" to "23", so a value's position in the list equals the value
		// itself.
		for (int i = 0; i < 24; i++)
		{
			list_hour.add(i + "");
		}
		// Out-of-range start values are clamped before the lookup: 25 becomes 23 and -3 becomes 0,
		// so indexOf always finds a match.
		if(hour < 0)
		{
			hour = 0;
		}
		if(hour > 23)
		{
			hour = 23;
		}
		loopView_hour.setItems(list_hour);
		loopView_hour.setInitPosition(list_hour.indexOf(String.valueOf(hour)));
		//分
		final List<String> list_minute = new ArrayList<>();
		for (int i = 0; i < 60; i++)
		{
			list_minute.add((i) + "");
		}
		// The same clamp applies to minutes: 75 becomes 59 and -1 becomes 0.
		if(minute < 0)
		{
			minute = 0;
		}
		if(minute > 59)
		{
			minute = 59;

		}
		loopView_minute.setItems(list_minute);
		loopView_minute.setInitPosition(list_minute.indexOf(String.valueOf(minute)));

		// The wheel listeners overwrite the fields, so confirm reports the latest selection; a
		// wheel the user never moves keeps the clamped start value.
		loopView_hour.setListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(int index)
			{
				hour = Integer.parseInt(list_hour.get(index));
			}
		});
		loopView_minute.setListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(int index)
			{
				minute = Integer.parseInt(list_minute.get(index));
			}
		});
	}

	public void setListener(OnSelectItemListener listener)
	{
		this.listener = listener;
	}
}
