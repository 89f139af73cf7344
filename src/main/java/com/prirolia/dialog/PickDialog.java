/*
 * Shows a full-width picker dialog at the bottom of the screen, filled in one of two ways.
 * setMinAndMaxValue builds one wheel of consecutive integers. setGearLinkageData builds two linked
 * wheels, where the second lists the values of the gear chosen in the first. Both report each
 * selection at once through onSelectString using the shared str and moreData fields, and the
 * confirm button passes the same fields to onConfirm. The fillers and title setters use views
 * found in onCreate, so the dialog must be created first.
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

import com.prirolia.bean.FloorHeatGearBean;
import com.prirolia.custom_view.wheelview.LoopView;
import com.prirolia.custom_view.wheelview.OnItemSelectedListener;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单选的wheelview dialog
 */
public class PickDialog extends Dialog {

    private Context context;
    private TextView txt_cancel;
    private TextView txt_confirm;

    private LinearLayout layout_contain;
    /**
     * setTitle writes the same text to title and title1, and setSubTitle decides whether layout or
     * title is visible.
     */
    private LinearLayout layout;
    private TextView title, title1, title2;

    private LinearLayout.LayoutParams layoutParams;

    private OnSelectItemListener listener;

    /**
     * key1 is the gear chosen in the first linked wheel; str is the single-wheel value from
     * setMinAndMaxValue.
     */
    private String key1, str;

    /**
     * Holds the selected gear at index 0 and that gear's selected value at index 1; the listeners
     * mutate this one array instance and both callbacks receive it.
     */
    private String[] moreData;

    public PickDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_pick);

        layout_contain = (LinearLayout) findViewById(R.id.layout_contain);

        layout = (LinearLayout) findViewById(R.id.layout);
        title = (TextView) findViewById(R.id.txt_title);
        title1 = (TextView) findViewById(R.id.txt_title1);
        title2 = (TextView) findViewById(R.id.txt_title2);

        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);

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

        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Does not dismiss; passes str and moreData as last set by a filler, both null
                    // if neither filler has run.
                    listener.onConfirm(str, moreData);
                }
            }
        });
    }

    private void initParams() {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
    }

    private int px2dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private LoopView getLoopView() {
        LoopView loopView = new LoopView(context);
        loopView.setNotLoop();
        loopView.setTextSize(18);
        loopView.setViewPadding(0, px2dp(30), 0, px2dp(30));
        loopView.setMaxTextHeight(px2dp(18));
        return loopView;
    }

    /**
     * Return a LoopView
     *
     * @param unit           unit of value
     * @param leftMarginPx   Left margin px
     * @param rightMarginPx  Right margin px
     * @return {@link LoopView}
     */
    private LoopView getLoopView(String unit, int leftMarginPx, int rightMarginPx) {
        LoopView loopView = new LoopView(context);
        loopView.setNotLoop();
        loopView.setTextSize(18);
        loopView.setViewPadding(0, px2dp(30), 0, px2dp(30));
        loopView.setMaxTextHeight(px2dp(18));
        if (unit != null) {
            loopView.setUnit(unit);
        }
        // A margin of -1 means unset, and a margin is applied only when exactly one side is given;
        // e.g. (-1, 25 dip in px) sets only the right margin, while passing both or neither sets
        // none.
        if (leftMarginPx != -1 && rightMarginPx == -1) {
            loopView.setTextLeftMargin(leftMarginPx);
        } else if (leftMarginPx == -1 && rightMarginPx != -1) {
            loopView.setTextRightMargin(rightMarginPx);
        }
        return loopView;
    }

    /**
     * listener is stored and called directly, so it must be non-null; min must not exceed max,
     * because an empty list makes strings.get throw IndexOutOfBoundsException.
     */
    public void setMinAndMaxValue(int min, int max, String unit, OnSelectItemListener listener, int initValue) {
        this.listener = listener;
        if (layout_contain == null) layout_contain = (LinearLayout) findViewById(R.id.layout_contain);
        else layout_contain.removeAllViews();
        LoopView loopView = getLoopView(unit, -1, -1);
        layout_contain.addView(loopView, layoutParams);

        final List<String> strings = new ArrayList<>();
        // The range is inclusive, e.g. min 16 and max 30 give 15 entries, and initValue 22 sits at
        // index 6.
        for (int i = min; i <= max; i++) strings.add(String.valueOf(i));

        loopView.setItems(strings);
        int initIndex = strings.indexOf(String.valueOf(initValue));
        loopView.setInitPosition(initIndex);
        // Seeds str with the initial entry (min if initValue is not in the range), and reports it
        // at once so the caller has a value before any scroll.
        str = strings.get(Math.max(initIndex, 0));
        listener.onSelectString(str, null);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                str = strings.get(index);
                listener.onSelectString(str, null);
            }
        });
    }

    /**
     * To set the dialog title
     *
     * @param text the text of title
     */
    public void setTitle(String text) {
        title.setText(text);
        title1.setText(text);
    }

    /**
     * To set the dialog sub title
     *
     * @param text the text of sub title
     */
    public void setSubTitle(String text) {
        // A null subtitle hides layout and brings back the plain title.
        if (text != null) {
            title2.setText(text);
            layout.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To set the gear linkage data
     *
     * @param list 2 dimensional list
     */
    public void setGearLinkageData(List<FloorHeatGearBean> list, final OnSelectItemListener listener) {
        // With a null list only the existing wheels are cleared, and the stored listener is kept.
        layout_contain.removeAllViews();
        if (list != null) {
            this.listener = listener;
            if (layout_contain == null) layout_contain = (LinearLayout) findViewById(R.id.layout_contain);
            else layout_contain.removeAllViews();

            final LoopView loopView1 = getLoopView("档", -1, px2dp(25));
            final LoopView loopView2 = getLoopView("T", px2dp(25), -1);

            layout_contain.addView(loopView1, layoutParams);
            layout_contain.addView(loopView2, layoutParams);

            final List<String> strings1 = new ArrayList<>();
            final HashMap<String, List<String>> hashMap = new HashMap<>();
            // A gear listed twice gets two entries in the first wheel, but both map to the last
            // bean's values because HashMap.put replaces; the list and each bean's value list must
            // be non-empty, since their first entries are read directly.
            for (FloorHeatGearBean bean : list) {
                strings1.add(bean.getGear());
                hashMap.put(bean.getGear(), bean.getT());
            }

            loopView1.setInitPosition(0);
            loopView1.setItems(strings1);
            key1 = strings1.get(0);

            loopView2.setInitPosition(0);
            List<String> datas = hashMap.get(key1);
            loopView2.setItems(datas);
            moreData = new String[2];
            moreData[0] = key1;
            moreData[1] = datas.get(0);

            // str is passed through unchanged: whatever setMinAndMaxValue left, or null.
            listener.onSelectString(str, moreData);

            loopView1.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    key1 = strings1.get(index);
                    // Switching gear resets the second wheel to the first value of the new gear's
                    // list, so moreData[1] always belongs to the gear in moreData[0].
                    loopView2.setInitPosition(0);
                    loopView2.setItems(hashMap.get(key1));
                    moreData[0] = key1;
                    moreData[1] = hashMap.get(key1).get(0);
                    listener.onSelectString(str, moreData);
                }
            });

            loopView2.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Looks up the current gear's list by key1, so index refers to the list the
                    // second wheel is showing.
                    List<String> strings = hashMap.get(key1);
                    String key = strings.get(index);
                    moreData[1] = key;
                    listener.onSelectString(str, moreData);
                }
            });
        }
    }

    /**
     * Dialog selection callback
     */
    public interface OnSelectItemListener {
        /**
         * onConfirm fires from the confirm button; onSelectString fires when a filler seeds the
         * wheels and on every wheel change.
         */
        void onConfirm(String value, String[] moreValue);

        void onSelectString(String value, String[] moreValue);
    }
}
