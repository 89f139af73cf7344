/*
 * Builds a centered, untitled confirm dialog from a caller-supplied title, message, image resource
 * and two button labels, with an optional text field. The right button hands the field's trimmed
 * text to the listener and then dismisses; the left button only dismisses. The listener field is
 * read at click time, so setUpdataListener can replace it at any point before the click.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.system.R;

/**
 * 处理对话框(带弹出视图)
 */
public class DialogWithDisposed
{
	/**
	 * 处理对话框(带弹出视图)监听器
	 */
	public interface UpDataListener
	{
		/**
		 * Receives the trimmed content of the input box.
		 */
		void callbacks(String str);
	}
	public UpDataListener updataListener;
	
	Dialog dialog;
	Context context;
	String title;
	String msg;
	String str_L;
	String str_R;
	/**
	 * Decides whether the EditText is shown; it is read only in show().
	 */
	boolean isInput = false;
	/**
	 * Drawable resource id passed to setImageResource.
	 */
	int pic;
	
	/**
	 * 处理对话框(带弹出视图)
	 * @param context
	 * @param title 标题
	 * @param msg 提示信息
	 * @param pic 图片资源
	 * @param str_L 左按钮文字
	 * @param str_R 右按钮文字
	 * @param isInput 是否显示输入框
	 * @param updataListener 弹出视图监听器
	 */
	public DialogWithDisposed(Context context,String title,String msg,int pic,String str_L,String str_R,boolean isInput,UpDataListener updataListener)
	{
		this.context=context;
		this.updataListener=updataListener;
		this.title=title;
		this.msg=msg;
		this.pic=pic;
		this.str_L=str_L;
		this.str_R=str_R;
		this.isInput=isInput;
	}
	
	/**
	 * 显示对话框
	 */
	public void show()
	{
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Requested before setContentView, since Android does not accept window features after
		// content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_disposed, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		// Declared final so the click handler below can read it.
		final EditText edit_content=(EditText) view.findViewById(R.id.edit_content);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		img.setImageResource(pic);
		txt_title.setText(title);
		txt_msg.setText(msg);
		btn_cancel.setText(str_L);
		btn_enter.setText(str_R);
		// GONE removes the input from the layout instead of leaving blank space.
		if(isInput)
		{
			edit_content.setVisibility(View.VISIBLE);
		}else
		{
			edit_content.setVisibility(View.GONE);
		}
		btn_enter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The text is read and trimmed even when the input is hidden. updataListener must
				// be non-null, and the callback runs before the dialog closes.
				updataListener.callbacks(edit_content.getText().toString().trim());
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
				// Makes the platform title divider fully transparent when one exists; any error is
				// ignored.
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
	
	public UpDataListener getUpdataListener()
	{
		return updataListener;
	}

	public void setUpdataListener(UpDataListener updataListener)
	{
		this.updataListener = updataListener;
	}

}
