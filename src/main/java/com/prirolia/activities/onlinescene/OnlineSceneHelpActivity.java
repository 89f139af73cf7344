/*
 * Shows the online-scene help page: onCreate only inflates its layout after the base activity
 * setup, and onClick has an empty body.
 */
package com.prirolia.activities.onlinescene;

import android.os.Bundle;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;

public class OnlineSceneHelpActivity extends ParActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_scene_help);
	}
	@Override
	public void onClick(View v) {
	}
	
}
