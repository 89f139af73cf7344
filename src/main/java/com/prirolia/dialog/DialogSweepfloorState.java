/*
 * Wraps a centered, untitled Dialog that reports a state either as an error, with content, cancel
 * and enter buttons, or as a success, with a single close button. The constructor builds the
 * dialog and looks up every view immediately, so the mode setters, setContentView and clearView
 * all work before show. show sets the title, wires the buttons and opens the dialog. Only the
 * enter button calls the CallBackListener_.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.system.R;

public class DialogSweepfloorState {
	Context context;
	Dialog error_modeDialog;
	public CallBackListener_ callbacklistener_;
	TextView txt_title;
	Button btn_cancel;
	Button btn_enter;
	String str_title;
	String content;
	private LinearLayout ll_content;
	/**
	 * These final view fields are assigned once in the constructor and reused for every mode
	 * change.
	 */
	private final ImageView img_icon_state;
	private final LinearLayout ll_error_btn;
	private final Button btn_succes;
	private final LinearLayout ll_success_view;
	private final View v_empty;

	public DialogSweepfloorState(Context context, String str_title, CallBackListener_ callbacklistener_) {
		this.context = context;
		this.str_title = str_title;
		this.callbacklistener_ = callbacklistener_;
		error_modeDialog = new Dialog(context, R.style.dialog);
		error_modeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = error_modeDialog.getWindow();
		window.setGravity(Gravity.CENTER);
        // An empty ColorDrawable replaces the window background, so only the layout's own
        // background is visible.
        window.setBackgroundDrawable(new ColorDrawable());

		error_modeDialog.setContentView(R.layout.view_dialog_with_sweepfloor_state);
		txt_title = (TextView) error_modeDialog.findViewById(R.id.tv_name_title);
		btn_cancel = (Button) error_modeDialog.findViewById(R.id.btn_cancel);
		btn_enter = (Button) error_modeDialog.findViewById(R.id.btn_enter);
		this.ll_content = (LinearLayout) error_modeDialog.findViewById(R.id.ll_content);
		this.img_icon_state = (ImageView) error_modeDialog.findViewById(R.id.img_icon_state);
		this.ll_error_btn = (LinearLayout) error_modeDialog.findViewById(R.id.ll_error_btn);
		this.btn_succes = (Button) error_modeDialog.findViewById(R.id.btn_succes);
		this.ll_success_view = (LinearLayout) error_modeDialog.findViewById(R.id.ll_success_view);
		this.v_empty = error_modeDialog.findViewById(R.id.v_empty);
	}

	public void setErrorMode() {
		this.img_icon_state.setImageResource(R.drawable.ic_sweepfloor_error);
		this.ll_content.setVisibility(View.VISIBLE);
		this.ll_error_btn.setVisibility(View.VISIBLE);
		this.btn_succes.setVisibility(View.GONE);
		this.ll_success_view.setVisibility(View.GONE);
		this.txt_title.setVisibility(View.VISIBLE);
		this.v_empty.setVisibility(View.GONE);
	}

	public void setDebuggingMode() {
		// Switching to success also removes any content views added earlier, so a later
		// setErrorMode shows an empty content area until views are added again.
		this.img_icon_state.setImageResource(R.drawable.ic_sweepfloor_success);
		if (ll_content != null) {
			ll_content.removeAllViews();
		}
		this.ll_content.setVisibility(View.GONE);
		this.ll_error_btn.setVisibility(View.GONE);
		this.btn_succes.setVisibility(View.VISIBLE);
		this.ll_success_view.setVisibility(View.VISIBLE);
		this.txt_title.setVisibility(View.GONE);
		this.v_empty.setVisibility(View.VISIBLE);
	}

	public void show() {
		txt_title.setText(this.str_title);
		// setOnClickListener replaces earlier handlers, so calling show again does not stack them.
		this.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (error_modeDialog != null && error_modeDialog.isShowing()) {
                    error_modeDialog.dismiss();
                }
            }
        });
		this.btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes before the callback runs. callbacklistener_ must be set, by
				// the constructor or the setter, before enter is pressed.
				if (error_modeDialog != null && error_modeDialog.isShowing()) {
                    error_modeDialog.dismiss();
                }
				callbacklistener_.callback();
			}
		});
		this.btn_succes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (error_modeDialog != null && error_modeDialog.isShowing()) {
                    error_modeDialog.dismiss();
                }
			}
		});
		// Hides the platform title divider, when the theme provides one, by coloring it fully
		// transparent; a failed lookup is ignored.
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = error_modeDialog.findViewById(divierId);
				if (divider != null) {
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} catch (Exception e) {
			}
		}
		error_modeDialog.setCanceledOnTouchOutside(false);
		// Shows the dialog only when it is not already visible, so a repeated show just refreshes
		// the title and listeners.
		if (!error_modeDialog.isShowing()) {
			error_modeDialog.show();
		}
	}

	/**
	 * Appends the view to the content area rather than replacing it; clearView empties it. This is
	 * separate from Dialog.setContentView.
	 */
	public void setContentView(View view) {
		if (ll_content != null) {
			ll_content.addView(view);
		}
	}

	public void clearView() {
		if (ll_content != null) {
			ll_content.removeAllViews();
		}
	}

	public CallBackListener_ getCallbacklistener() {
		return callbacklistener_;
	}

	public void setCallbacklistener(CallBackListener_ callbacklistener_) {
		this.callbacklistener_ = callbacklistener_;
	}

	public interface CallBackListener_ {
		void callback();
	}
}
