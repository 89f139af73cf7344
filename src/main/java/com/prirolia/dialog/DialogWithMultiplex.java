/*
 * Shows a centered dialog that lists Power items through CheckMultiplexAdapter and turns the
 * tapped row into a one-bit mask. For positions 0 to 7, each adapter callback overwrites mask with
 * 128 >> position, so only the last tapped row counts. Save passes the mask to the listener and
 * dismisses, but does nothing while mask is still 0.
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
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.adapter.CheckMultiplexAdapter;
import com.prirolia.protocol.object.Power;
import com.prirolia.system.R;

import java.util.List;

public class DialogWithMultiplex
{
	public interface MultiplexListener
	{
		/**
		 * Receives a mask with exactly one bit set.
		 */
		void CallBack(int mask);
	}
	
	Dialog dialog;
	Context context;
	public MultiplexListener multiplexListener;
	String msg;
	List<Power>datas;
	/**
	 * One flag per item, sized from datas in the constructor and handed to the adapter; datas must
	 * be non-null.
	 */
	boolean[]isChoose;
	TextView txt_title;
	ListView listView;
	Button btn_cancel;
	Button btn_enter;
	CheckMultiplexAdapter adapter;
	/**
	 * 0 means nothing has been chosen yet; the value is not reset between show() calls on the same
	 * instance.
	 */
	int mask=0;
	public DialogWithMultiplex(Context context,String msg, List<Power>datas,MultiplexListener multiplexListener)
	{
		this.context = context;
		this.msg = msg;
		this.datas=datas;
		this.multiplexListener = multiplexListener;
		isChoose=new boolean[datas.size()];
	}

	public void show()
	{
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_multiplex, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		listView = (ListView) view.findViewById(R.id.listView);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_enter = (Button) view.findViewById(R.id.btn_enter);
		txt_title.setText(msg);
		// The confirm label is replaced with the save string whatever text the layout gives it.
		btn_enter.setText(context.getResources().getString(R.string.save));
		adapter=new CheckMultiplexAdapter(context, datas, isChoose);
		listView.setAdapter(adapter);
		adapter.setCallBackListener(new CheckMultiplexAdapter.CallBackListener()
		{
			@Override
			public void CallBack(int position)
			{
				// 每一路对应一个位，第一路为最高位
				switch (position)
				{
				// Position 0 maps to 128 and position 7 maps to 1, which is 128 >> position; for
				// example, position 2 gives 32.
				case 0:
					mask=128;
					break;
				case 1:
					mask=64;
					break;
				case 2:
					mask=32;
					break;
				case 3:
					mask=16;
					break;
				case 4:
					mask=8;
					break;
				case 5:
					mask=4;
					break;
				case 6:
					mask=2;
					break;
				case 7:
					mask=1;
					break;

				// Positions 8 and above leave the previous mask unchanged.
				default:
					break;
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
		btn_enter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Save does nothing, and the dialog stays open, until one of the first eight rows
				// has been tapped.
				if(mask!=0)
				{
					multiplexListener.CallBack(mask);
					
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}					
				}

			}
		});
		window.setContentView(view);
		dialog.setCancelable(true);
		if (Build.VERSION.SDK_INT >= 14)
		{
			try
			{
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
