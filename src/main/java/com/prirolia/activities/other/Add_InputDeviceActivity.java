/*
 * Reads a device code typed by the user, checks that it is non-empty and has a dash after at least
 * one character, then parses it with DeviceSNorUIDAnalysis. The parsed type picks the next setup
 * screen. That screen receives the parsed mac, serial or camera uid, plus the room id this screen
 * was opened with, and this screen is then left through onBackPressed. Resume and pause report the
 * start and end of the page to the analytics library under the same page name.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.camera.Camera_ConfigActivity;
import com.prirolia.bean.SBUIDBean;
import com.prirolia.system.R;
import com.prirolia.util.DeviceSNorUIDAnalysis;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;

public class Add_InputDeviceActivity extends ParActivity implements View.OnClickListener
{
	Context context = this;
	private EditText input_sn;
	/**
	 * Room id from the launching intent, passed unchanged to whichever screen comes next; it is
	 * null if the extra was absent.
	 */
	private String rooId;

	/**
	 * Created lazily on the first code that passes the dash check, then reused for later saves.
	 */
	private DeviceSNorUIDAnalysis deviceSNorUIDAnalysis;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_add_device);

		rooId = getIntent().getStringExtra("roomId");

		findview();
	}

	private void findview()
	{
		input_sn = (EditText) findViewById(R.id.input_sn);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("添加2.4G设备");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("添加2.4G设备");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.tv_save:

			String str = input_sn.getText().toString().trim();
			if (EditTextUtil.isEditEmpt(input_sn))
			{
				Util.showToast(this, context.getResources().getString(R.string.input_device_sn_or_uid));
			} else if (str.indexOf("-") < 1)
			{
				// Reached when indexOf is below 1, meaning there is no dash (-1) or the dash is
				// the first character (0). For example, "-A1" is rejected here, while "A1-B2"
				// (dash at index 2) goes on to parsing.
				Util.showToast(this, context.getResources().getString(R.string.input_success_device_sn_or_uid));
			} else
			{
				if (deviceSNorUIDAnalysis == null)
					deviceSNorUIDAnalysis = new DeviceSNorUIDAnalysis();
				SBUIDBean Bean = deviceSNorUIDAnalysis.analysis(str);
				// The parsed type decides the branch. Any type not listed falls to default, where
				// nothing happens and the user stays on this screen.
				switch (Bean.getType())
				{
				case DeviceSNorUIDAnalysis.ERROR: // 格式错误
					Util.showToast(context, context.getResources().getString(R.string.input_device_sn_or_uid));
					break;
				case DeviceSNorUIDAnalysis.DEVICE_WIFI: // 2.4g mac
				{
					Intent it = new Intent(this, Device_ConfigActivity_v2.class);
					it.putExtra("mac", Bean.getMac());
					it.putExtra("roomId", rooId);
					startActivity(it);
					onBackPressed();
				}
					break;
				// This type and DEVICE_24G both open the same safe-device screen, passing the
				// parsed serial under the "mac" key.
				case DeviceSNorUIDAnalysis.DEVICE_SAFE2:
				{
					Intent it = new Intent(this, Add_SafeDeviceActivity.class);
					it.putExtra("mac", Bean.getSn());
					it.putExtra("roomId", rooId);
					startActivity(it);
					onBackPressed();
				}
					break;
				case DeviceSNorUIDAnalysis.DEVICE_MUSIX: // 其他设备，或第三方设备
				{
					Intent it = new Intent(this, Add_OtherDeviceActivity.class);
					it.putExtra("mac", Bean.getSn());
					it.putExtra("roomId", rooId);
					startActivity(it);
					onBackPressed();
				}
					break;
				case DeviceSNorUIDAnalysis.DEVICE_CAMERA: // 摄像头uid
				{
					// Unlike the other branches, the camera screen takes the parsed uid under the
					// "camera_uid" key.
					Intent it = new Intent(this, Camera_ConfigActivity.class);
					it.putExtra("camera_uid", Bean.getUid());
					it.putExtra("roomId", rooId);
					startActivity(it);
					onBackPressed();
				}
					break;
				case DeviceSNorUIDAnalysis.DEVICE_24G: // 控制设备
				{
					Intent it = new Intent(this, Add_SafeDeviceActivity.class);
					it.putExtra("mac", Bean.getSn());
					it.putExtra("roomId", rooId);
					startActivity(it);
					onBackPressed();
				}
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}

	}

	private boolean checktype(String sn)
	{
		sn = sn.toUpperCase();
		boolean flag = true;
		for (int i = 0; i < sn.length(); i++)
		{
			if (!((sn.charAt(i) >= '0' && sn.charAt(i) <= '9') || (sn.charAt(i) >= 'A' && sn.charAt(i) <= 'F')))
			{
				flag = false;
				break;
			}
		}
		return flag;
	}
}
