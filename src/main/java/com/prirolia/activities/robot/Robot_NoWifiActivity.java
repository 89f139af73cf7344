/*
 * Tells the user that Wi-Fi is missing and offers a shortcut to the system Wi-Fi settings; the
 * screen closes when return is tapped, or by itself on resume once a Wi-Fi connection exists.
 */
package com.prirolia.activities.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

public class Robot_NoWifiActivity extends ParActivity implements View.OnClickListener {
	
	@Override  
    protected void onCreate(Bundle savedInstanceState){      
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.activity_ap_no_wifil);  
	} 
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every resume, so coming back from the settings screen after joining a network
    	// dismisses this page without further input.
    	if(Utils.isWifiConnected(Robot_NoWifiActivity.this)){
    		finish();
    	}
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.txt_connection_wifi:
			Intent intent = new Intent("android.settings.WIFI_SETTINGS");
			startActivity(intent); 
			break;
		default:
			break;
		}
	}
}
