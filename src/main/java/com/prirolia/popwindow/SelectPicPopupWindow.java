package com.prirolia.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
import com.prirolia.system.R;

/**
 * A bottom menu of three items: for a picture (PIC) take a photo or pick one; for adding a device
 * (CONIFGF) the robot, a Wi-Fi camera or device, or scanning a code. Each choice goes to the
 * listener; cancel closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity activity, GlobalData.ChoosePicOrCon choose, View.OnClickListener listener) {
		super(LayoutInflater.from(activity).inflate(R.layout.view_select_pic, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		TextView rebot = (TextView) view.findViewById(R.id.tv_rebot);
		TextView camera = (TextView) view.findViewById(R.id.tv_camera);
		TextView photo = (TextView) view.findViewById(R.id.tv_photo);
		if (choose == GlobalData.ChoosePicOrCon.PIC) {
			rebot.setVisibility(View.GONE);
			camera.setText(R.string.take_photo);
			photo.setText(R.string.choose_photo);
		} else {
			rebot.setText(R.string.add_robot);
			camera.setText(R.string.add_wifi_device);
			photo.setText(R.string.scan_code);
		}
		rebot.setOnClickListener(listener);
		camera.setOnClickListener(listener);
		photo.setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
