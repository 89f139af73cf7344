/*
 * Changes scan-result delivery so a result goes to a registered listener as an
 * onActivityResult-shaped call carrying IntentIntegrator's request code and RESULT_OK.
 * returnResult does not call the base implementation, so forwarding to the listener is all it
 * does.
 */
package com.prirolia.activities.zxing;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class MyCaptureManager extends CaptureManager {
	private ScanCodeListener listener;

	public MyCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
		super(activity, barcodeView);
	}

	@Override
	protected void returnResult(BarcodeResult rawResult) {
		// The result intent is built with no barcode image path.
		Intent intent = resultIntent(rawResult, null);
		// If no listener has been registered, the scan result is dropped.
		if (listener != null) {
			listener.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, intent);
		}
	}

	public void setScanCodeListener(ScanCodeListener listener) {
		this.listener = listener;
	}
	
	public interface ScanCodeListener {
		void onActivityResult(int requestCode, int resultCode, Intent intent);
	}
}
