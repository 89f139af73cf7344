/*
 * Shows the setup guide and its Next action: with Wi-Fi connected it opens AP_ConfigInfoActivity
 * with the incoming roomId and closes itself, otherwise it opens AP_NoWifiActivity and stays open.
 */
package com.prirolia.activities.apconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

public class AP_GuideActivity extends ParActivity implements View.OnClickListener 
{
	Context context = this;
	
	ImageView img_red_dot;
	
	String roomId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ap_guide);
		
		roomId = getIntent().getStringExtra("roomId");
		
		findView();
		
		init();
	}
	
	public void findView()
	{
		img_red_dot = (ImageView) findViewById(R.id.img_red_dot);
	}
	
	public void init()
	{
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.txt_next:
				
				// The guide is finished only on the Wi-Fi path, so returning from
				// AP_NoWifiActivity lands back here.
				if(Utils.isWifiConnected(context))
				{
					Intent intent = new Intent(context, AP_ConfigInfoActivity.class);
					// Passes the roomId received.
					intent.putExtra("roomId", roomId);
					startActivity(intent);
					AP_GuideActivity.this.finish();
				}
				else
				{
					startActivity(new Intent(context, AP_NoWifiActivity.class));
				}
				break;
				
			case R.id.img_return:
				finish();
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Stops any animation on img_red_dot when the screen is destroyed.
		img_red_dot.clearAnimation();
	}
}
