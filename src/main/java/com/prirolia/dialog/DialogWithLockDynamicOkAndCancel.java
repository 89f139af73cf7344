/*
 * Shows a centered, untitled dialog with confirm and cancel buttons whose text comes entirely from
 * its layout. Confirm runs the listener's Callback and then dismisses. Cancel only dismisses, and
 * so does the back key, because the dialog is cancelable. Each show() builds a fresh Dialog from
 * the stored context and listener.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prirolia.system.R;

/**
 * 按门锁正面或反面中心，直到听到门锁语音提示对话框
 */
public class DialogWithLockDynamicOkAndCancel
{
	/**
	 * 按门锁正面或反面中心，直到听到门锁语音提示对话框监听器
	 */
	public interface UpDataListener
	{
		/**
		 * Called from the confirm click on the main thread, before dismissal.
		 */
		void Callback();
	}
	
	/**
	 * Replaced on every show(); the click handlers read this field to dismiss.
	 */
	Dialog dialog;
	Context context;
	public UpDataListener upDataListener;

	/**
	 * 按门锁正面或反面中心，直到听到门锁语音提示对话框
	 * @param context
	 * @param upDataListener
	 */
	public DialogWithLockDynamicOkAndCancel(Context context, UpDataListener upDataListener)
	{
		this.context = context;
		this.upDataListener = upDataListener;
	}
	
	/**
	 * 显示对话框
	 */
	public void show()
	{
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_lock_dynamic_ok_and_cancel_tip, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		
		btn_enter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// upDataListener must be non-null, otherwise the click throws before the dialog is
				// dismissed.
				upDataListener.Callback();
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});
		window.setContentView(view);
		dialog.setCancelable(true);
		if (Build.VERSION.SDK_INT >= 14)
		{
			try
			{
				// Paints the platform title divider fully transparent when one exists; any error
				// is ignored.
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null)
				{
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} catch (Exception e)
			{
			}
		}
		dialog.show();
	}
}
