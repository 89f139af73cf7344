/*
 * Inflates a layout with three buttons and routes each click to onClick. onClick maps the button
 * to a fixed two-character code, passes that code to the listener and then dismisses the pop-up.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prirolia.system.R;

/**
 * Pop-up with the fan remote's further keys (sleep, light, mute); a tap hands the key's code to
 * the listener and closes the pop-up.
 */
public class SelectPicPopupWindowOmnipotentFanMore extends PopupWindow implements View.OnClickListener {

	public interface CallBackListener {
		void CallBack(String string);
	}

	private final CallBackListener callBackListener;

	/**
	 * A non-null listener is needed, since every key press calls it.
	 */
	public SelectPicPopupWindowOmnipotentFanMore(Activity context, CallBackListener callBackListener) {
		super(context);
		this.callBackListener = callBackListener;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_omnipotent_fan_more, null);
		view.findViewById(R.id.btn_sleep).setOnClickListener(this);
		view.findViewById(R.id.btn_light).setOnClickListener(this);
		view.findViewById(R.id.btn_mute).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		// Each button sends its own code: sleep sends 0A, light sends 0B and mute sends 0C. A
		// click from any other view sends nothing but still closes the pop-up.
		switch (v.getId()) {
		case R.id.btn_sleep:
			callBackListener.CallBack("0A");
			break;
		case R.id.btn_light:
			callBackListener.CallBack("0B");
			break;
		case R.id.btn_mute:
			callBackListener.CallBack("0C");
			break;
		default:
			break;
		}
		dismiss();
	}
}
