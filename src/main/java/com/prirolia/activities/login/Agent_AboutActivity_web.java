/*
 * Shows an about page from an HTML file bundled in the app's assets, inside a WebView, for one
 * package name only. For any other package the activity finishes at once from onCreate. Analytics
 * and back handling match the other about screens.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;

public class Agent_AboutActivity_web extends ParActivity implements View.OnClickListener {
	private WebView webView;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_help);
		webView = (WebView) findViewById(R.id.helpWeb);
		// The WebView is configured before the package check, so setup runs even when the activity
		// then finishes.
		webView.setVerticalScrollBarEnabled(false);
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);
		// JavaScript is enabled for the local asset page, and overview mode fits the page to the
		// view width.
		webSettings.setJavaScriptEnabled(true);
		String packageName  = context.getPackageName();
		if (packageName.equals("com.kva.smart")) {
			webView.loadUrl("file:///android_asset/about_us_en_kva.html");
		} 
		else{
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于我们");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于我们");
		MobclickAgent.onPause(context);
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
