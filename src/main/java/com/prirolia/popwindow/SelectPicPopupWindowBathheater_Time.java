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
 * Bottom pop-up list of the bath heater's over-heat temperatures: slot i of the given array is
 * i °C. A tap hands the temperature to the listener and closes the pop-up.
 */
public class SelectPicPopupWindowBathheater_Time extends PopupWindow {

	public interface UpDataPopupListener {
		void CallBack(int temp);
	}

	public SelectPicPopupWindowBathheater_Time(Activity context, String[] temps, int temp,
			final UpDataPopupListener listener) {
		super(context);
		for (int i = 0; i < temps.length; i++) {
			temps[i] = i + "\u00b0C";
		}
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_select_time, null);
		ListView lv_time = (ListView) view.findViewById(R.id.lv_time);
		lv_time.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, temps));
		lv_time.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_time.setItemChecked(Math.min(temp, temps.length - 1), true);
		lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dismiss();
				listener.CallBack(position);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
}
