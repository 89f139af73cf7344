/*
 * Shows the about page with the installed version name after the company_version text, and reports
 * page visits to Umeng analytics.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;

/**
 * About screen of this package (com.prirolia.system and its apartment variant): the company page
 * with the app's version name.
 */
public class YunHai_AboutActivity extends ParActivity implements View.OnClickListener {
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus_yunhai);
		// Stays empty if the package lookup throws, leaving the label as the company_version text
		// plus a trailing space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.txt_version)).setText(getResources().getString(R.string.company_version) + " " + version);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must equal the one passed to onPageEnd in onPause, so the visit is
		// paired.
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
		if (v.getId() == R.id.img_return) {
			finish();
		}
	}
}
