/*
 * Reads the lock from its extras and shows its name, serial and child type. Each settings row
 * opens its own screen, handing on the lock's device_id and sn.
 */
package com.prirolia.activities.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

/**
 * Settings of one door lock, opened from the lock's main screen (extras childType, device, sn).
 * Each row opens one settings screen for the lock: sub-lock pairing time, unlock methods, serial
 * list, user list and alarm settings.
 */
public class Lock_SetActivity extends ParActivity implements View.OnClickListener {

	private Device device;

	private String sn;

	private int childType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_set);
		// The lock arrives as a serialized Device and may be null; then the title stays as laid
		// out and no row opens anything.
		device = (Device) getIntent().getSerializableExtra("device");
		sn = getIntent().getStringExtra("sn");
		// Falls back to 1 when the extra is missing; the value is only shown, never passed on.
		childType = getIntent().getIntExtra("childType", 1);
		TextView titleTV = (TextView) findViewById(R.id.titleTV);
		if (device != null) {
			titleTV.setText(device.getName());
		}
		((TextView) findViewById(R.id.txt_sn)).setText(sn);
		((TextView) findViewById(R.id.txt_child_type)).setText(String.valueOf(childType));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			return;
		case R.id.layout_control:
			intent = new Intent(this, Lock_ControlActivity.class);
			break;
		case R.id.layout_canuse:
			intent = new Intent(this, Lock_CanUseActivity.class);
			break;
		case R.id.layout_device:
			intent = new Intent(this, Lock_DeviceActivity.class);
			break;
		case R.id.layout_admin:
			intent = new Intent(this, Lock_AdminActivity.class);
			break;
		case R.id.layout_alert:
			intent = new Intent(this, Lock_AlertActivity.class);
			break;
		default:
			return;
		}
		// Back and unknown ids have already returned, so intent is set by the time it is used
		// here.
		if (device != null) {
			intent.putExtra("device_id", device.getId());
			intent.putExtra("sn", sn);
			startActivity(intent);
		}
	}
}
