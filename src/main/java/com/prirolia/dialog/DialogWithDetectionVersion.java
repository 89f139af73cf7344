/*
 * Shows a centered, untitled dialog that checks whether a newer app version exists. show()
 * inflates the layout, puts it in the checking state with an animated image, and starts a worker
 * thread that reads JSON from GlobalData.check_upgrade_path. The worker compares the received
 * "version" with GlobalData.APP_VERSION. It calls setState(1) when the server's number is higher;
 * otherwise, and on any failure, it calls setState(2). Both result states swap the checking
 * layout, one second later on the main thread, for a result layout with either update/cancel
 * buttons or a single confirm button. Pressing update runs the listener's Callback and then
 * dismisses the dialog.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
import com.prirolia.system.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检测版本对话框
 */
public class DialogWithDetectionVersion
{
	/**
	 * 检测版本对话框监听器
	 */
	public interface UpDataListener
	{
		/**
		 * Invoked from the update button's click on the main thread, before the dialog is
		 * dismissed.
		 */
		void Callback();
	}
	
	Dialog dialog;
	/**
	 * These views are assigned in show() and read by setState(), so setState can only run after
	 * show().
	 */
	LinearLayout layout_detection_start;
	LinearLayout layout_detection_end;
	LinearLayout layout_cancel_updata;
	LinearLayout layout_enter;
	TextView txt_msg;
	ImageView img;
	Context context;
	public UpDataListener upDataListener;
	/**
	 * Holds the number read from the server, or APP_VERSION after a failed check; written by the
	 * worker thread started in getCurrentVersion().
	 */
	int version;
	
	/**
	 * 检测版本对话框
	 * @param context
	 * @param upDataListener
	 */
	public DialogWithDetectionVersion(Context context, UpDataListener upDataListener)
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
		// Window features must be requested before setContentView below; Android refuses them once
		// content has been added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_detection_version, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_updata = (Button) view.findViewById(R.id.btn_updata);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		layout_detection_start = (LinearLayout) view.findViewById(R.id.layout_detection_start);
		layout_detection_end = (LinearLayout) view.findViewById(R.id.layout_detection_end);
		layout_cancel_updata = (LinearLayout) view.findViewById(R.id.layout_cancel_updata);
		layout_enter = (LinearLayout) view.findViewById(R.id.layout_enter);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		img = (ImageView) view.findViewById(R.id.img);
		// Starts in the checking state; the worker's later setState(1) or setState(2) replaces it.
		setState(0);
		getCurrentVersion();
		
		btn_updata.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// upDataListener must be non-null; the callback runs before the dialog closes.
				upDataListener.Callback();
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
				// Looks up the platform title divider by name. getIdentifier gives 0 when it does
				// not exist, findViewById then returns null, and the check skips it. Any exception
				// is swallowed so that the styling step never stops the dialog from showing.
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
	
	/**
	 * 设置当前检测状态
	 * @param type 0:检测中 1:检测到新版本 2:已是最新版本
	 */
	public void setState(int type)
	{
		switch (type)
		{
			case 0:
				// Case 0 is reached from show() on the main thread, so the visibility changes run
				// directly and only the animation start is posted.
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
						img.startAnimation(hyperspaceJumpAnimation);
					}
				});
				layout_detection_start.setVisibility(View.VISIBLE);
				layout_detection_end.setVisibility(View.GONE);
				break;
			case 1:
				// Cases 1 and 2 are reached from the worker thread, so all their view changes are
				// posted to the main looper with a 1000 ms delay. The checking animation therefore
				// keeps running for a second after the result arrives.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						img.clearAnimation();
						txt_msg.setText(context.getResources().getText(R.string.detect_the_latest_version));
						layout_detection_start.setVisibility(View.GONE);
						layout_detection_end.setVisibility(View.VISIBLE);
						// New-version layout: the cancel/update row is shown and the single
						// confirm row is hidden.
						layout_cancel_updata.setVisibility(View.VISIBLE);
						layout_enter.setVisibility(View.GONE);
					}
				}, 1000);
				break;
			case 2:
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						img.clearAnimation();
						txt_msg.setText(context.getResources().getText(R.string.currently_is_the_latest_version));
						layout_detection_start.setVisibility(View.GONE);
						layout_detection_end.setVisibility(View.VISIBLE);
						// Up-to-date layout: the opposite of case 1, with only the confirm row
						// visible.
						layout_cancel_updata.setVisibility(View.GONE);
						layout_enter.setVisibility(View.VISIBLE);
					}
				}, 1000);
				break;

			// Any other type leaves the dialog as it is.
			default:
				break;
		}
	}
	
	/**
	 * 在后台线程中获取服务器上的版本号并更新检测状态
	 * @return 当前记录的版本号
	 */
	public int getCurrentVersion()
	{
		// Network access runs off the main thread; the thread reports its outcome only through
		// setState.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				URL url = null;
				HttpURLConnection connection = null;
				InputStreamReader inputStreamReader = null;
				try
				{
					url = new URL(GlobalData.check_upgrade_path);
					connection = (HttpURLConnection) url.openConnection();
					inputStreamReader = new InputStreamReader(connection.getInputStream());
					BufferedReader reader = new BufferedReader(inputStreamReader);
					StringBuffer sb = new StringBuffer();
					String line = "";
					// Joins all lines without separators, which is harmless for JSON because line
					// breaks there are only whitespace.
					while ((line = reader.readLine()) != null)
					{
						sb.append(line);
					}
					String result = sb.toString();
					JSONObject jsonObj = new JSONObject(result);
					// getInt throws if "version" is absent or cannot be read as an int, which
					// lands in the catch below.
					version = jsonObj.getInt("version");
					// Equal numbers count as up to date: with APP_VERSION 12, a server value of 12
					// gives state 2 and 13 gives state 1.
					if(version <= GlobalData.APP_VERSION)
					{
						setState(2);
					}else
					{
						setState(1);
					}
				} catch (Exception e)
				{
					// Network, stream and JSON errors are all reported as already up to date, so
					// the dialog still leaves the checking state.
					version=GlobalData.APP_VERSION;
					setState(2);
				} finally
				{
					// Disconnect and close run whether or not the read succeeded; a failed close
					// is only logged.
					if (connection != null)
					{
						connection.disconnect();
					}
					if (inputStreamReader != null)
					{
						try
						{
							inputStreamReader.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
		return version;
	}
}
