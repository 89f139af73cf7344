/*
 * Runs a barcode scan through MyCaptureManager and turns the result into the next screen. The
 * listener parses the scan result, and add classifies the trimmed text with DeviceSNorUIDAnalysis,
 * starts the matching add screen with roomId and closes. An unrecognized code shows a hint and
 * starts decoding again, so the user can rescan without leaving.
 */
package com.prirolia.activities.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.prirolia.activities.camera.Camera_ConfigActivity;
import com.prirolia.activities.other.Add_InputDeviceActivity;
import com.prirolia.activities.other.Add_OtherDeviceActivity;
import com.prirolia.activities.other.Add_SafeDeviceActivity;
import com.prirolia.activities.other.Device_ConfigActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.SBUIDBean;
import com.prirolia.system.R;
import com.prirolia.util.DeviceSNorUIDAnalysis;
import com.prirolia.util.Util;

/**
 * The scan screen that MyIntentIntegrator starts (extra "roomId"): the code on a device is read
 * and, as for a typed one (Add_InputDeviceActivity), its kind picks the screen that adds the
 * device to the room. The code can be typed instead.
 */
public class Device_ScanCodeActivity extends ParActivity implements View.OnClickListener {
	private MyCaptureManager capture;
	private String roomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code);
		roomId = getIntent().getStringExtra("roomId");
		DecoratedBarcodeView barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
		capture = new MyCaptureManager(this, barcodeView);
		// Set up from this screen's intent and saved state before the listener and decode; its
		// lifecycle is forwarded in onResume, onPause and onDestroy.
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		capture.setScanCodeListener(new MyCaptureManager.ScanCodeListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent intent) {
				IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				// A cancelled or empty scan has no contents and is ignored.
				if (result != null && result.getContents() != null) {
					add(result.getContents().trim());
				}
			}
		});
		capture.decode();
	}

	/** Opens the screen that adds the device whose code was read. */
	void add(String code) {
		SBUIDBean bean = new DeviceSNorUIDAnalysis().analysis(code);
		Intent it;
		// DEVICE_WIFI passes the MAC; DEVICE_24G, DEVICE_SAFE2 and DEVICE_MUSIX pass the serial
		// number under the same "mac" extra; DEVICE_CAMERA passes the UID as camera_uid.
		switch (bean.getType()) {
		case DeviceSNorUIDAnalysis.DEVICE_WIFI:
			it = new Intent(this, Device_ConfigActivity_v2.class).putExtra("mac", bean.getMac());
			break;
		case DeviceSNorUIDAnalysis.DEVICE_24G:
		case DeviceSNorUIDAnalysis.DEVICE_SAFE2:
			it = new Intent(this, Add_SafeDeviceActivity.class).putExtra("mac", bean.getSn());
			break;
		case DeviceSNorUIDAnalysis.DEVICE_MUSIX:
			it = new Intent(this, Add_OtherDeviceActivity.class).putExtra("mac", bean.getSn());
			break;
		case DeviceSNorUIDAnalysis.DEVICE_CAMERA:
			it = new Intent(this, Camera_ConfigActivity.class).putExtra("camera_uid", bean.getUid());
			break;
		default:
			// Returns without finishing, so the scanner stays open for another try.
			Util.showToast(this, getRes(R.string.input_success_device_sn_or_uid));
			capture.decode();
			return;
		}
		// roomId is added to whichever intent was chosen, and this screen closes so back does not
		// return to the scanner.
		startActivity(it.putExtra("roomId", roomId));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.tv_input:
			// Switches to typing the code, keeping the room.
			startActivity(new Intent(this, Add_InputDeviceActivity.class).putExtra("roomId", roomId));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		capture.onDestroy();
	}
}
