/*
 * Shows a full-width dialog at the bottom of the screen with three linked wheels for year, month
 * and day, and hands the chosen date to a listener on confirm. Once the dialog is created,
 * setGearLinkageData seeds the year, month and day fields and builds the wheels in layout_contain.
 * It also attaches listeners that keep those fields current as each wheel scrolls. Year and month
 * changes rebuild the day list through dayDispose, so the day never exceeds the month's length.
 * The enter button passes the three fields to OnSelectItemListener and dismisses; cancel only
 * dismisses.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * 年月日选择的dialog
 */
public class DialogWithYMDSelector extends Dialog {

    /**
     * Kept so that wheels, string resources and display metrics can be reached after construction.
     */
    private Context context;
    private TextView txt_cancel;
    private TextView txt_enter;

    private LinearLayout layout_contain;

    /**
     * Shared by every wheel: wrap_content with weight 1, so spare space in layout_contain is split
     * equally among the added wheels.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * The current selection: seeded by setGearLinkageData, updated by the wheel listeners and read
     * by the enter button.
     */
    private int year, month, day;

    private OnSelectItemListener listener;

    public DialogWithYMDSelector(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_with_ymd_selector);

        layout_contain = (LinearLayout) findViewById(R.id.layout_contain);

        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_enter = (TextView) findViewById(R.id.txt_enter);

        // Window attributes are changed after setContentView so the dialog spans the width and
        // sits at the bottom, sized to its content.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);

        // initParams must run before setGearLinkageData, which adds every wheel with layoutParams.
        initParams();
        initListener();
    }

    private void initListener() {
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        txt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the fields as last updated by the wheel listeners, or the seeded
                    // values if nothing was scrolled.
                    listener.CallBack(year, month, day);
                }
                dismiss();
            }
        });
    }

    private void initParams() {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
    }

    private int px2dp(int value) {
        // Converts value from dip to pixels for the current density, e.g. 30 at density 2.0 gives
        // 60.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取LoopView
     *
     * @param unit 单位
     * @return LoopView
     */
    private LoopView getLoopView(String unit) {
        // Each wheel is non-looping with text size 18 and 30 dip of vertical padding; the unit
        // label is set only when unit is non-null.
        LoopView loopView = new LoopView(context);
        loopView.setNotLoop();
        loopView.setTextSize(18);
        loopView.setViewPadding(0, px2dp(30), 0, px2dp(30));
        loopView.setMaxTextHeight(px2dp(18));
        if (unit != null) {
            loopView.setUnit(unit);
        }
        return loopView;
    }

    /**
     * 设置初始年月日，并生成年、月、日三个联动的滚轮
     *
     * @param y 年
     * @param m 月
     * @param d 日
     */
    public void setGearLinkageData(int y, int m, int d) {
        // Needs the dialog to be created first, since layout_contain is used at once and
        // layoutParams comes from initParams; each call clears and rebuilds all three wheels.
        year = y;
        month = m;
        day = d;
        layout_contain.removeAllViews();
        if (layout_contain == null) layout_contain = (LinearLayout) findViewById(R.id.layout_contain);
        else layout_contain.removeAllViews();

        final LoopView loopView_year = getLoopView(context.getResources().getString(R.string.year));
        final LoopView loopView_month =  getLoopView(context.getResources().getString(R.string.month));
        final LoopView loopView_day = getLoopView(context.getResources().getString(R.string.sun));

        layout_contain.addView(loopView_year, layoutParams);
        layout_contain.addView(loopView_month, layoutParams);
        layout_contain.addView(loopView_day, layoutParams);

        final List<String> list_year = new ArrayList<>();
        // Year entries run from "2018" to "2117"; a seeded year below 2018 is raised to 2018
        // before the wheel is positioned.
        for (int i = 0; i < 100; i++) {
            list_year.add((i + 2018) + "");
        }
        final List<String> list_month = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list_month.add((i + 1) + "");
        }
        // month is clamped to 1 to 12 before the day list is built, because any other month yields
        // an empty day list and the last-element read below needs at least one entry.
        if (month < 1) month = 1;
        if (month > 12) month = 12;
        List<String> list_day = dayDispose(year, month);

        loopView_year.setItems(list_year);
        if (year < 2018) year = 2018;
        loopView_year.setInitPosition(list_year.indexOf(String.valueOf(year)));//2018~2117

        loopView_month.setItems(list_month);
        loopView_month.setInitPosition(list_month.indexOf(String.valueOf(month)));//1~12

        loopView_day.setItems(list_day);
        // The last entry is the month's length, so a larger seeded day is clamped, e.g. 2019, 2,
        // 31 gives 28 entries and day 28 at index 27.
        int last_day = Integer.parseInt(list_day.get(list_day.size() - 1));
        if (day > last_day) day = last_day;
        loopView_day.setInitPosition(list_day.indexOf(String.valueOf(day)));//1~31 or 28 or 29 or 30

        loopView_year.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A year change matters only for February, e.g. day 29 of February 2020 moved to
                // 2021 clamps to 28 and repositions the day wheel.
                year = Integer.parseInt((list_year.get(index)));
                List<String> list_day = dayDispose(year, month);
                int last_day = Integer.parseInt(list_day.get(list_day.size() - 1));
                if (day > last_day) day = last_day;
                loopView_day.setItems(list_day);
                loopView_day.setInitPosition(list_day.indexOf(String.valueOf(day)));
            }
        });

        loopView_month.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A month change rebuilds the days using the current year, e.g. 31 January moved
                // to April clamps the day to 30.
                month = Integer.parseInt(list_month.get(index));
                List<String> list_day = dayDispose(year, month);
                int last_day = Integer.parseInt(list_day.get(list_day.size() - 1));
                if (day > last_day) day = last_day;
                loopView_day.setItems(list_day);
                loopView_day.setInitPosition(list_day.indexOf(String.valueOf(day)));
            }
        });

        loopView_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Day entries are "1" upward in order, so index 0 is day 1.
                day = index + 1;
            }
        });
    }

    /**
     * 处理天数
     *
     * @param y 年
     * @param m 月
     * @return 天的List
     */
    private List<String> dayDispose(int y, int m) {
        // Leap years are those divisible by 4 but not by 100, or divisible by 400, so 2100 gets 28
        // days and 2000 gets 29; a month outside 1 to 12 matches no case and returns an empty
        // list.
        List<String> list_day = new ArrayList<>();
        switch (m) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = 0; i < 31; i++) {
                    list_day.add((i + 1) + "");
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = 0; i < 30; i++) {
                    list_day.add((i + 1) + "");
                }
                break;
            case 2:
                if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
                    for (int i = 0; i < 29; i++) {
                        list_day.add((i + 1) + "");
                    }
                } else {
                    for (int i = 0; i < 28; i++) {
                        list_day.add((i + 1) + "");
                    }
                }
                break;
        }
        return list_day;
    }

    /**
     * To set the dialog listener
     *
     * @param listener Dialog listener
     */
    public void setListener(OnSelectItemListener listener) {
        // Can be set before or after setGearLinkageData, because the enter button reads the field
        // only at click time.
        this.listener = listener;
    }

    /**
     * Dialog选择回调
     */
    public interface OnSelectItemListener {
        void CallBack(int year, int month, int day);
    }
}
