/*
 * Builds a settings screen with a three-page image banner, dot indicators and a list of rows that
 * open other screens, dialogs or external pages. onCreateView inflates the layout. findView then
 * wires the views, the banner, the device-setup selector dialog and the click listeners, and
 * onClick dispatches on the tapped view's id. The index field is shared: the page-change listener
 * writes it and the timer in startHandler reads it to pick the next page. onResume starts that
 * timer and onPause cancels it, so the banner only advances while the fragment is resumed. Logout
 * clears the login flag and global resources, then returns to the login screen.
 */
package com.prirolia.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.apconfig.AP_GuideActivity;
import com.prirolia.activities.login.Agent_AboutActivity_v2;
import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.activities.other.Device_ConfigActivity_v2;
import com.prirolia.activities.other.HelpActivity;
import com.prirolia.activities.other.Modify_MsgActivity;
import com.prirolia.activities.other.Modify_PwdActivity;
import com.prirolia.activities.robot.Robot_GuideActivity;
import com.prirolia.activities.zxing.Device_ScanCodeActivity;
import com.prirolia.activities.zxing.MyIntentIntegrator;
import com.prirolia.adapter.BannerAdapter;
import com.prirolia.dialog.DialogWithCenterContralSelector;
import com.prirolia.dialog.DialogWithDetectionVersion;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingFragment_YouTai extends Fragment implements OnClickListener {
	/**
	 * Set in onCreate from the host activity; findView, the dialogs and the resource lookups all
	 * use it, and the fragment lifecycle runs onCreate before onCreateView.
	 */
	Context context;
	private RelativeLayout config, layout_count, layout_shop, modifyPwd, modifyMsg, nor_problem, update, about;
	private Button log_out;
	private View layout;
	private ViewPager viewPager;
	private LinearLayout layout_dot;
	/**
	 * One dot per banner page, in page order; its length is the page count that startHandler uses
	 * to wrap back to the first page.
	 */
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	/**
	 * Position of the selected banner page; written by onPageSelected and read by the auto-advance
	 * timer.
	 */
	private int index = 0;
	private TextView tv_getVersion;
	/**
	 * Non-null only between startHandler and cancelHandlerd; null means no timer is scheduled.
	 */
	private Handler handler;
	private BannerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The returned view becomes the fragment's root, and every lookup in findView searches it,
		// so findView must run after this inflate.
		layout = inflater.inflate(R.layout.fragment_setting_youtai, null);
		findView();
		return layout;
	}

	void findView() {

		viewPager = (ViewPager) layout.findViewById(R.id.viewPager);
		layout_dot = (LinearLayout) layout.findViewById(R.id.layout_dot);

		layout_shop = (RelativeLayout) layout.findViewById(R.id.layout_shop);
		layout_count = (RelativeLayout) layout.findViewById(R.id.layout_count);
		config = (RelativeLayout) layout.findViewById(R.id.config);
		modifyPwd = (RelativeLayout) layout.findViewById(R.id.modifyPwd);
		modifyMsg = (RelativeLayout) layout.findViewById(R.id.modifyMsg);
		nor_problem = (RelativeLayout) layout.findViewById(R.id.nor_problem);
		update = (RelativeLayout) layout.findViewById(R.id.update);
		about = (RelativeLayout) layout.findViewById(R.id.about);
		log_out = (Button) layout.findViewById(R.id.log_out);
		tv_getVersion = (TextView) layout.findViewById(R.id.tv_getVersion);
		tv_getVersion.setText(Util.getVersion(context));
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.bg_youtai_banner1);
		list.add(R.drawable.bg_youtai_banner2);
		list.add(R.drawable.bg_youtai_banner3);
		// Empties the dot container so it ends up holding exactly one dot per banner page.
		layout_dot.removeAllViews();
		imageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_dot, null);
			imageView = (ImageView) view.findViewById(R.id.img_dot);
			imageViews[i] = imageView;
			// Page 0 is shown first, so its dot starts white and the rest gray.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dot_white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.dot_gray);
			}
			layout_dot.addView(view);
		}
		adapter = new BannerAdapter(context, list);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Stored so the timer continues from the page the user swiped to rather than from
				// its own count.
				index = position;
				// With 3 pages and position 2, dots 0 and 1 become gray and dot 2 ends white.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[position].setBackgroundResource(R.drawable.dot_white);
					if (position != i) {
						imageViews[i].setBackgroundResource(R.drawable.dot_gray);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Selector for the device-setup modes; each mode that opens a screen passes the first
		// room's id as the "roomId" extra and then dismisses the dialog.
		dialogWithCenterContralSelector = new DialogWithCenterContralSelector(getActivity(), new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acts only when the first room entry is non-null.
				if (GlobalData.rooms.get(0) != null) {
					switch (view.getId()) {

					case R.id.btn_ap:
						Intent intentAP = new Intent(getActivity(), AP_GuideActivity.class);
						intentAP.putExtra("roomId", GlobalData.rooms.get(0).getId());
						startActivity(intentAP);
						dialogWithCenterContralSelector.dismiss();
						break;
					case R.id.btn_onekey:
						Intent intentOne = new Intent(getActivity(), Device_ConfigActivity_v2.class);
						intentOne.putExtra("roomId", GlobalData.rooms.get(0).getId());
						startActivity(intentOne);
						dialogWithCenterContralSelector.dismiss();
						break;
					// Scanning goes through MyIntentIntegrator with the capture activity set
					// first; roomId is passed through initiateScan.
					case R.id.btn_scan:
						MyIntentIntegrator intent = new MyIntentIntegrator(getActivity());
						intent.setCaptureActivity(Device_ScanCodeActivity.class);
						intent.initiateScan("roomId", GlobalData.rooms.get(0).getId());
						dialogWithCenterContralSelector.dismiss();
						break;
					case R.id.btn_wifi:
						// Calls gone() on the dialog instead of dismissing it and starts no
						// screen.
						dialogWithCenterContralSelector.gone();
						break;
					case R.id.btn_rebot:
						Intent intentRobot = new Intent(getActivity(), Robot_GuideActivity.class);
						intentRobot.putExtra("roomId", GlobalData.rooms.get(0).getId());
						startActivity(intentRobot);

						dialogWithCenterContralSelector.dismiss();
						break;
					default:
						break;
					}
				}

			}
		});
		setListener();
	}

	/**
	 * Routes every row and the logout button to this fragment's onClick, which tells them apart by
	 * view id.
	 */
	void setListener() {
		config.setOnClickListener(this);
		layout_count.setOnClickListener(this);
		layout_shop.setOnClickListener(this);
		modifyPwd.setOnClickListener(this);
		modifyMsg.setOnClickListener(this);
		nor_problem.setOnClickListener(this);
		about.setOnClickListener(this);
		log_out.setOnClickListener(this);
		update.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner auto-advance runs only while the fragment is resumed.
		startHandler();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelHandlerd();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.layout_shop:
			// Opens the shop page in whichever app handles ACTION_VIEW for that URI.
			Uri uri = Uri.parse("https://shop.example/index.htm");
			Intent intente = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intente);
			break;
		case R.id.about:
			startActivity(new Intent(getActivity(), Agent_AboutActivity_v2.class));
			break;
		case R.id.modifyPwd:
			startActivity(new Intent(getActivity(), Modify_PwdActivity.class));
			break;
		case R.id.modifyMsg:
			startActivity(new Intent(getActivity(), Modify_MsgActivity.class));
			break;
		case R.id.nor_problem:
			startActivity(new Intent(getActivity(), HelpActivity.class));
			break;
		case R.id.update:
			// The version dialog is shown only when GlobalData.HOST equals this fixed host string;
			// for any other host, tapping the row does nothing.
			if (GlobalData.HOST.equals("203.0.113.10")) {
				new DialogWithDetectionVersion(getActivity(), new DialogWithDetectionVersion.UpDataListener() {
					@Override
					public void Callback() {
						// Opens the address in GlobalData.upload_path in an external viewer.
						Uri uri = Uri.parse(GlobalData.upload_path);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				}).show();
			}
			break;
		case R.id.layout_count:
			// After the user confirms, the callback looks for a companion app among the installed
			// launcher activities.
			new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
					context.getResources().getString(R.string.tip93),
					context.getResources().getString(R.string.str_cancel),
					context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
						@Override
						public void Callback() {
							PackageManager pm = getActivity().getPackageManager();
							Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
							mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							// A MAIN intent with the LAUNCHER category resolves to every
							// launchable activity on the device.
							List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
							boolean flag = false;
							// Launch the companion app if installed, otherwise open its download page
							for (ResolveInfo info : apps) {
								String pkg = info.activityInfo.packageName;
								String cls = info.activityInfo.name;
								// A match on either the package or the class name counts; the app
								// is then started through an explicit component and flag blocks
								// the fallback below.
								if (pkg.equals("ec.mrjtools") || cls.equals("ec.mrjtools.ui.act.WelcomeActivity")) {
									flag = true;
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									ComponentName cn = new ComponentName("ec.mrjtools", "ec.mrjtools.ui.act.WelcomeActivity");
									intent.setComponent(cn);
									startActivity(intent);
									break;
								}
							}
							// No launcher entry matched, so the app's download page is opened
							// instead.
							if (!flag) {
								Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=ec.mrjtools");
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						}
					}).show();
			break;

		case R.id.log_out:
			showMDialog();
			break;
		case R.id.config:
			// Only a null room list is rejected; otherwise the selector pops up at the bottom
			// centre, anchored to the version text view.
			if (GlobalData.rooms == null) {
				Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
			} else {
				dialogWithCenterContralSelector.showAtLocation(tv_getVersion, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation first. On OK, the steps run in order: clear the login flag, close the
	 * command socket and globals, prune dead LAN sockets, open the login screen and finish the
	 * host activity.
	 */
	void showMDialog() {
		String msg = context.getResources().getString(R.string.confirm_exit);
		new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), msg,
				context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok),
				new DialogWithOkAndCancel.UpDataListener() {
					@Override
					public void Callback() {
						MyApplication.sPreferenceUtil.setIsLogin(false);
						clearResource();
						// Drop LAN sockets that are no longer connected
						for (Iterator<Map.Entry<String, LanSocket>> it = GlobalData.tcps.entrySet().iterator(); it.hasNext();) {
							Map.Entry<String, LanSocket> item = it.next();
							LanSocket lanSocketClient = item.getValue();
							if (!lanSocketClient.isConnected())
								it.remove();
						}
						startActivity(new Intent(getActivity(), Agent_LoginActivity.class));
						getActivity().finish();
					}
				}).show();
	}

	/**
	 * Sets PublicCmdHelper's close-socket tag to 0 before closing its socket, then clears
	 * GlobalData; the logout confirmation calls it.
	 */
	void clearResource() {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		GlobalData.clearResource();
	}

	/**
	 * Created in findView, so it is null until the view has been built; the config row shows it
	 * and its handler dismisses it.
	 */
	DialogWithCenterContralSelector dialogWithCenterContralSelector;

	// Advances the banner to the next page every 3 seconds, wrapping around
	public void startHandler() {
		// Does nothing before onCreateView has set viewPager. A repeat call clears pending
		// callbacks on the existing handler, so only one timer chain runs at a time.
		if (viewPager != null) {
			if (handler == null) {
				handler = new Handler();
			} else {
				handler.removeCallbacksAndMessages(null);
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// With 3 pages, index 2 gives 3, which wraps to 0; index 0 gives 1.
					int i=index + 1;
					if (i >= imageViews.length) {
						i = 0;
					}
					final int finalI =i;
					// setCurrentItem fires onPageSelected, which updates index and the dots for
					// the next tick.
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							viewPager.setCurrentItem(finalI);
						}
					});
					// Reschedules itself, so the chain continues every 3 seconds until
					// cancelHandlerd removes the callbacks.
					handler.postDelayed(this, 3000);
				}
			}, 3000);
		}

	}

	/**
	 * Removes all pending runs and drops the handler, so the next startHandler builds a fresh one.
	 */
	public void cancelHandlerd() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

}
