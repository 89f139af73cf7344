/*
 * Adds initiateScan overloads that put one or two string extras on the library's scan intent and
 * start it with REQUEST_CODE. In each argument pair, the first string is the extra key and the
 * second is its value.
 */
package com.prirolia.activities.zxing;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

public class MyIntentIntegrator extends IntentIntegrator {

	public MyIntentIntegrator(Activity activity) {
		super(activity);
	}
	
	public final void initiateScan(String orientation, String name) {
		startActivityForResult(createScanIntent().putExtra(orientation, name), REQUEST_CODE);
	}
	
    /**
     * The second pair is added after the first, so when both keys are equal the second value wins.
     */
    public final void initiateScan(String orientation, String name, String orientation1, String name1) {
        startActivityForResult(createScanIntent().putExtra(orientation, name)
        		.putExtra(orientation1, name1), REQUEST_CODE);
    }

}
