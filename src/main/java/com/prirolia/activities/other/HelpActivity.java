/*
 * Shows a help page from bundled HTML assets in a WebView and reports page start/end and
 * resume/pause to the Umeng analytics agent. The asset is chosen first by package name, then by
 * system language. The return icon and the back key both close the screen.
 */
package com.prirolia.activities.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.system.R;
import com.prirolia.util.Tool_SysytemLanguage;

@SuppressLint("InlinedApi")
public class HelpActivity extends ParActivity implements View.OnClickListener {

	private ImageView backB;
	
	private WebView webView;
	/**
	 * Refers to this activity itself; it is used for the analytics calls and the package-name
	 * check.
	 */
	Context context=this;
	
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd call in onPause under the same page name, so time spent on
		// this screen is recorded.
		MobclickAgent.onPageStart("帮助");
		MobclickAgent.onResume(context);	
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助");
		MobclickAgent.onPause(context);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		backB = (ImageView) findViewById(R.id.img_return);
		
		webView=(WebView) findViewById(R.id.helpWeb);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        //判断帮助文字
        if (context.getPackageName().equals("com.kva.smart")) {
        	webView.loadUrl("file:///android_asset/help_en_kva.html");
		}else {
			if (Tool_SysytemLanguage.getCurrentLanguage().equals("zh")) {
				webView.loadUrl("file:///android_asset/help.html");
			} else {
				webView.loadUrl("file:///android_asset/help_en.html");
			}
		}
		backB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.img_return:
			// Routes the return icon through the same path as the system back key.
			onBackPressed();
			break;
		default:
			break;
		}
	}
		
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
