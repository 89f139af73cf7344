/*
 * Shows a static about screen whose layout is picked by matching the installed package name
 * against a fixed list. Resume and pause report the page to MobclickAgent. Clicking the return
 * image or pressing back closes the screen.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;

public class Agent_AboutActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	ImageView backB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout selection uses exact string equality on the package name; a name that matches
		// none of the branches sets no layout here.
		String packageName  = context.getPackageName();
		if (packageName.equals("com.haorui.smart")) {
			setContentView(R.layout.activity_aboutus_haorui);
		} else if (packageName.equals("com.jiachang.smart")) {
			setContentView(R.layout.activity_aboutus_jiachang);
		} else if (packageName.equals("com.jianchang.system") ||packageName.equals("com.jianchang.system.en") ) {
			setContentView(R.layout.activity_aboutus_jianchang);
		} else if (packageName.equals("com.det.smart.en")) {
			setContentView(R.layout.activity_aboutus_det);
		} else if (packageName.equals("com.slink.smart")) {
			setContentView(R.layout.activity_aboutus_slink);
		} else if (packageName.equals("com.yongyuan.smart")) {
			setContentView(R.layout.activity_aboutus_yongyuan);
		} else if (packageName.equals("com.sit.smart")) {
			setContentView(R.layout.activity_aboutus_sit);
		} else if (packageName.equals("com.prirolia.currency.system")) {
			setContentView(R.layout.activity_aboutus_currency);
		} else if (packageName.equals("com.smartfrog.smart")) {
			setContentView(R.layout.activity_aboutus_smartfrog);
		} else if (packageName.equals("com.kva.smart")) {
			setContentView(R.layout.activity_aboutus_kva);
		} else if (packageName.equals("com.lyzn.smart")) {
			setContentView(R.layout.activity_aboutus_ly);
		} else if (packageName.equals("com.zk.smart")) {
			setContentView(R.layout.activity_aboutus_zk);
		}else if (packageName.equals("com.tcl.smart")) {
			setContentView(R.layout.activity_aboutus_tcl);
		} else if (packageName.equals("com.bijela.smart")) {
			setContentView(R.layout.activity_aboutus_bijela);
		} 
		// onClick reacts to R.id.img_return, but this method never calls setOnClickListener on the
		// view, so the view must be wired to this activity elsewhere for that case to run.
		backB = (ImageView) findViewById(R.id.img_return);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name string goes to onPageStart here and to onPageEnd in onPause, so both
		// calls refer to one page.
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
		// Calls finish() without super.onBackPressed, so the return image and the system back key
		// close the screen the same way.
		finish();
	}

}
