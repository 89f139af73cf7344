/*
 * Shows a dialog listing a device's power channels with on/off checks. On confirm it stores the
 * list back on the device and passes the device to a callback. init must run first: it builds the
 * dialog and an adapter whose check callback flips the on flag of the Power at the reported
 * position. show then swaps in the device's own list, switching every channel on for a new entry,
 * and gives that list to the adapter. Cancel dismisses without calling the callback.
 */
package com.prirolia.dialog.scene.road;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.adapter.CheckMultiplexSenceAdapter;
import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

public class RoadManyDialog implements OnClickListener{

	private Context context;
	private boolean isNew = false;
	private Device device;
	private Dialog dialog;
	private Window window;
	private View view;
	private ListView listView;
	private Button btn_cancle;
	private Button btn_confirm;
	private TextView txt_title;
	private CheckMultiplexSenceAdapter adapter;
	private CallBackListener_Device callBackListener_device;
	/**
	 * Starts empty for the adapter built in init, and show replaces it with the device's list. The
	 * adapter callback reads this field each time it runs, so checks edit whichever list show
	 * installed.
	 */
	private List<Power> powerList = new ArrayList<Power>();
	public RoadManyDialog(Context context,boolean isNew,Device device)
	{
		this.context = context;
		this.isNew = isNew;
		this.device = device;
	}
	
	public void init()
	{
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(R.layout.sence_outlet_dialog, null);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		listView = (ListView) view.findViewById(R.id.listView);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		adapter = new CheckMultiplexSenceAdapter(context, powerList, isNew);
		listView.setAdapter(adapter);
		adapter.setCallBackListener(new CheckMultiplexSenceAdapter.CallBackListener() {
			
			@Override
			public void CallBack(int position, boolean isOn) {
				// position indexes powerList, so it must match the adapter's rows; show fills both
				// from the same list.
				powerList.get(position).setOn(isOn);
			}
		});
		
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	public void show()
	{
		// device must be set before show. The list returned here becomes the one the checks edit
		// and confirm writes back.
		powerList = device.getPower();
		txt_title.setText(device.getName());
		if(!isNew)
		{
			// An existing entry relabels confirm as save and shows the stored on/off flags as they
			// are.
			btn_confirm.setText(context.getResources().getString(R.string.save));
			adapter.setDatas(powerList);
		}
		else 
		{
			// A new entry starts with every channel on before the adapter shows it.
			for(Power power:powerList)
				power.setOn(true);
			adapter.setDatas(powerList);
		}
		window.setContentView(view);
		// Back-key presses and outside touches cannot close the dialog; only cancel or confirm
		// does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier(
						"android:id/titleDivider", null, null);
				@SuppressWarnings("unused")
				View divider = dialog.findViewById(divierId);
			} catch (Exception e) {
			}
		}
		dialog.show();
	}

	public void setDevice(Device device) {
		this.device = device;
	}
	
	

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public void setCallBackListener_device(
			CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.btn_cancle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_confirm:
			// Writes back the list the checks edited, then hands the device on.
			// callBackListener_device must be set first, or this throws.
			device.setPower(powerList);
			callBackListener_device.CallBack(device);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		}
	}
}
