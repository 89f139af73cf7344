/*
 * Shows a waiting dialog with a message and a spinning loading icon, which setImage(true) can swap
 * for a check mark. The constructors build the dialog at once through init, so the text and icon
 * setters work before show and while the dialog is visible. Whether cancel, the Back key or
 * anything else closes the dialog, the dismiss listener afterwards calls the optional
 * CallBackListener.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.system.R;

public class DialogWithWaitTip {

	Context context;

	private Dialog dialog;

	private ImageView img;

	private TextView txt;

	private Animation hyperspaceJumpAnimation;

	/**
	 * Optional; the dismiss listener checks it for null at dismiss time, so a later
	 * setCallBackListener still takes effect.
	 */
	public CallBackListener callBackListener;

	private String str_content;

	public DialogWithWaitTip(Context context, String str_content) {
		this.context = context;
		this.str_content = str_content;
		init();
	}

	public DialogWithWaitTip(Context context, String str_content, CallBackListener callBackListener) {
		this.context = context;
		this.str_content = str_content;
		this.callBackListener = callBackListener;
		init();
	}

	public void init() {

		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_wait_tip, null);

		img = (ImageView) view.findViewById(R.id.img);
		txt = (TextView) view.findViewById(R.id.txt);
		seText(str_content);
		// Starts with the loading icon; setImage loads the spin animation itself if the field is
		// still null.
		setImage(false);

		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
		img.startAnimation(hyperspaceJumpAnimation);

		window.setContentView(view);
		dialog.setCancelable(true);

		// Hide the system title divider
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null)
					divider.setBackgroundColor(Color.parseColor("#00000000"));
			} catch (Exception e) {
			}
		}

		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (callBackListener != null)
					callBackListener.CallBack();
			}
		});
	}

	public void show() {
		if (context != null && dialog != null) {
			dialog.show();
		}
	}

	public void seText(String str) {
		if (txt != null) {
			txt.setText(str);
		}
	}

	/**
	 * true stops the spin and shows the check mark; false shows the loading icon and restarts the
	 * spin, reusing the loaded animation.
	 */
	public void setImage(Boolean is) {
		if (img != null) {
			// Cleared first so the check mark is not left rotating.
			img.clearAnimation();
			if (is) {
				img.setImageResource(R.drawable.check);
			} else {
				img.setImageResource(R.drawable.loading_icon);
				if (hyperspaceJumpAnimation == null) {
					hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
				}
				img.startAnimation(hyperspaceJumpAnimation);
			}
		}
	}

	/**
	 * Stops the spin, then dismisses, which also fires the dismiss listener and its callback.
	 */
	public void cancel() {
		if (img != null)
			img.clearAnimation();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * init always runs from both constructors, so this is true only if dialog has been set to null
	 * some other way.
	 */
	public Boolean isNull() {
		if (dialog == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Applies only while the dialog is showing; an earlier call is ignored, and the dialog keeps
	 * the cancelable state set by init.
	 */
	public void setCancelable(Boolean is) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.setCancelable(is);
			}
		}
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public interface CallBackListener {
		public void CallBack();
	}
}
