package com.prirolia.activities.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;

/**
 * Shown the first time a lock is opened from the device list: how to use the lock screen. Going
 * on opens the lock's main screen with the same extras (device_id, sn).
 */
public class Lock_GuideActivity extends ParActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_guide);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			Intent intent = new Intent(this, Lock_MainActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
			break;
		case R.id.img_backIM:
			onBackPressed();
			break;
		}
	}
}
