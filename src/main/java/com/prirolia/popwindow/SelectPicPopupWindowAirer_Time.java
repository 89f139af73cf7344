package com.prirolia.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prirolia.system.R;

/**
 * Bottom pop-up list of the clothes airer's run times: one entry per slot of the given array, in
 * steps of 5 minutes from 0 (37 slots: 0-180 minutes, 7 slots: 0-30). A tap hands the minutes to
 * the listener and closes the pop-up.
 */
public class SelectPicPopupWindowAirer_Time extends PopupWindow {

	public static final int STEP = 5;

	public interface UpDataPopupListener {
		void CallBack(int minute);
	}

	public SelectPicPopupWindowAirer_Time(Activity context, String[] minutes, int minute,
			final UpDataPopupListener listener) {
		super(context);
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = i * STEP + context.getResources().getString(R.string.minute);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_select_time, null);
		ListView lv_time = (ListView) view.findViewById(R.id.lv_time);
		lv_time.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, minutes));
		lv_time.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_time.setItemChecked(Math.min(minute / STEP, minutes.length - 1), true);
		lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dismiss();
				listener.CallBack(position * STEP);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
}
