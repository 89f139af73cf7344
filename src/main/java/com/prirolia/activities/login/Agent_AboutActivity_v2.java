/*
 * Shows an about screen chosen by package name, with a different package list from the plain about
 * activity. It fills a version label with the company_version string followed by the app's
 * versionName. onCreate picks the layout, then findView binds the label and init writes to it, so
 * findView must run before init. Resume and pause report to MobclickAgent, and back or the return
 * image just finishes.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;

public class Agent_AboutActivity_v2 extends ParActivity implements View.OnClickListener {
	Context context = this;
	TextView txt_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exact-match chain on the package name; one branch maps two package names to the same
		// layout.
		String packageName  = context.getPackageName();
		if (packageName.equals("com.doctor.smart")) {
			setContentView(R.layout.activity_aboutus_doctor);
		} else if (packageName.equals("com.colorfull.smart")) {
			setContentView(R.layout.activity_aboutus_colorfull);
		} else if (packageName.equals("com.youtai.smart")) {
			setContentView(R.layout.activity_aboutus_youtai);
		} else if (packageName.equals("com.oem.smart")) {
			setContentView(R.layout.activity_aboutus_oem);
		} else if (packageName.equals("com.coolock.smart") ||packageName.equals("com.overlord.smart") ) {
			setContentView(R.layout.activity_aboutus_overlord);
		} else if (packageName.equals("com.juwuwl.smart")) {
			setContentView(R.layout.activity_aboutus_juwuwl);
		} else if (packageName.equals("com.jinsida.smart")) {
			setContentView(R.layout.activity_aboutus_jinsida);
		} else if (packageName.equals("com.zheyou.smart.en")) {
			setContentView(R.layout.activity_aboutus_zheyou);
		} else if (packageName.equals("com.liangjia.smart")) {
			setContentView(R.layout.activity_aboutus_liangjia);
		} else if (packageName.equals("com.shangjia.smart")) {
			setContentView(R.layout.activity_aboutus_shangjia);
		} else if (packageName.equals("com.gaohong.smart")) {
			setContentView(R.layout.activity_aboutus_gaohong);
		} else if (packageName.equals("com.bijela1.smart")) {
			setContentView(R.layout.activity_aboutus_bijela1);
		} else if (packageName.equals("com.kaixin.smart")) {
			setContentView(R.layout.activity_aboutus_kaixin);
		} else if (packageName.equals("com.prido.smart")) {
			setContentView(R.layout.activity_aboutus_prido);
		} else if (packageName.equals("com.yahfei.smart.en")) {
			setContentView(R.layout.activity_aboutus_yahfei);
		}else if (packageName.equals("com.kuaitong.smart")) {
			setContentView(R.layout.activity_aboutus_kuaitong);
		}else if (packageName.equals("com.greencapital.smart")) {
			setContentView(R.layout.activity_aboutus_greencapital);
		}else if (packageName.equals("com.zheyouhome.smart")) {
			setContentView(R.layout.activity_aboutus_zheyouhome);
		} else if (packageName.equals("com.lanhui.smart")) {
			setContentView(R.layout.activity_aboutus_lanhui);
		} 
		// Order matters: init reads txt_version, which findView looks up in the layout just set,
		// so the chosen layout must contain R.id.txt_version.
		findView();
		init();
	}
	public void findView() {		
		txt_version = (TextView) findViewById(R.id.txt_version);
	}
	public void init(){
		// Example: if company_version resolves to "Version" and versionName is "2.1.0", the label
		// reads "Version 2.1.0"; if the lookup fails, the label ends with the separating space.
		txt_version.setText(getResources().getString(R.string.company_version)+" "+getVersionName());
	}

	/**
	 * Reads the versionName of this app's own package through PackageManager with no flags. Any
	 * exception is swallowed and the empty string is returned instead.
	 */
	private String getVersionName() {
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (Exception e) {
		}
		return version;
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
		// Handles only the return image; like the other about screen, this class registers no
		// listener itself.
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
