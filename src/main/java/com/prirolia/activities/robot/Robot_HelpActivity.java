/*
 * Shows the robot configuration help layout; tapping the return image goes through onBackPressed,
 * which simply calls finish(), so the button and the back key close the screen the same way.
 */
package com.prirolia.activities.robot;

import android.os.Bundle;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;

public class Robot_HelpActivity extends ParActivity implements View.OnClickListener {
	
	@Override  
    protected void onCreate(Bundle savedInstanceState){      
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.activity_robot_config_help);  
	} 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
