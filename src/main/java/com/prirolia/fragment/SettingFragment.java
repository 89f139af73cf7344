/*
 * Settings screen that shows the app version and routes taps on its rows to other activities,
 * dialogs or a popup. onCreate caches the package name and host activity, and onCreateView relies
 * on both when findView builds the views, two device-setup pickers and the click listeners. The
 * package name the app was built with decides which setup picker, about screen and update check a
 * tap reaches. Logging out clears the login flag, the command socket, global data and disconnected
 * LAN sockets, then opens the login screen and finishes the host activity.
 */
package com.prirolia.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.apconfig.AP_GuideActivity;
import com.prirolia.activities.login.Agent_AboutActivity;
import com.prirolia.activities.login.Agent_AboutActivity_v2;
import com.prirolia.activities.login.Agent_AboutActivity_web;
import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.activities.login.YunHai_AboutActivity;
import com.prirolia.activities.other.Device_ConfigActivity_v2;
import com.prirolia.activities.other.HelpActivity;
import com.prirolia.activities.other.Modify_MsgActivity;
import com.prirolia.activities.other.Modify_PwdActivity;
import com.prirolia.activities.robot.Robot_GuideActivity;
import com.prirolia.activities.zxing.Device_ScanCodeActivity;
import com.prirolia.activities.zxing.MyIntentIntegrator;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.dialog.DialogWithCenterContralSelector;
import com.prirolia.dialog.DialogWithDetectionVersion;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.global.GlobalData.ChoosePicOrCon;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.popwindow.SelectPicPopupWindow;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import java.util.Iterator;
import java.util.Map;

public class SettingFragment extends Fragment implements OnClickListener {
	private RelativeLayout config, modifyPwd, modifyMsg, nor_problem, about,
			update;
	private View layout;
	private Button log_out;
	private TextView tv_getVersion;
	/**
	 * Package name of the host app, read once in onCreate. findView and onClick compare it against
	 * fixed lists of package names, so it must be set before onCreateView runs.
	 */
	private String id;
	/**
	 * Host activity kept as a Context for resources, toasts and dialogs; set in onCreate.
	 */
	private Context context;

	/**
	 * Picker used by the config row in most builds; its buttons start setup flows for the first
	 * room in GlobalData.rooms.
	 */
	private DialogWithCenterContralSelector dialogWithCenterContralSelector;
	/**
	 * Bottom popup shown instead of the picker for a fixed set of package names in onClick.
	 */
	private SelectPicPopupWindow menuWindow;
	/**
	 * Mode handed to the popup when findView constructs it; reassigning this field later does not
	 * change the popup already built.
	 */
	private ChoosePicOrCon choosePicOrCon = ChoosePicOrCon.CONIFGF;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getActivity().getPackageName();
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the container does not shape the root's layout params;
		// the inflated view becomes the fragment's view and the root for every findViewById in
		// findView.
		layout = inflater.inflate(R.layout.fragment_setting, null);
		findView();
		return layout;
	}

	void findView() {
		config = (RelativeLayout) layout.findViewById(R.id.config);
		modifyPwd = (RelativeLayout) layout.findViewById(R.id.modifyPwd);
		modifyMsg = (RelativeLayout) layout.findViewById(R.id.modifyMsg);
		nor_problem = (RelativeLayout) layout.findViewById(R.id.nor_problem);
		update = (RelativeLayout) layout.findViewById(R.id.update);
		about = (RelativeLayout) layout.findViewById(R.id.about);
		log_out = (Button) layout.findViewById(R.id.log_out);
		tv_getVersion = (TextView) layout.findViewById(R.id.tv_getVersion);
		// The version text also serves as the anchor view for both showAtLocation calls in
		// onClick.
		tv_getVersion.setText(Util.getVersion(context));

		// For these package names the about row is hidden; setListener still attaches a listener
		// to it, but a gone view cannot be tapped.
		if (id.equals("com.prirolia.currency.system")
				|| id.equals("com.prirolia.currency.en") || id.equals("com.tcll.smart")) {
			about.setVisibility(View.GONE);
		}

		dialogWithCenterContralSelector = new DialogWithCenterContralSelector(
				getActivity(), new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every action below uses the id of the first entry in GlobalData.rooms;
						// if that entry is null the tap does nothing and the picker stays open.
						if (GlobalData.rooms.get(0) != null) {
							switch (v.getId()) {
							case R.id.btn_wifi:
								// The wifi button only calls gone() on the picker and starts no
								// activity.
								dialogWithCenterContralSelector.gone();
								break;
							case R.id.btn_onekey:
								// Each setup button sends the first room's id as the "roomId"
								// extra and dismisses the picker after starting its activity.
								Intent onekey = new Intent(getActivity(),
										Device_ConfigActivity_v2.class);
								onekey.putExtra("roomId", GlobalData.rooms
										.get(0).getId());
								startActivity(onekey);
								dialogWithCenterContralSelector.dismiss();
								break;
							case R.id.btn_ap:
								Intent ap = new Intent(getActivity(),
										AP_GuideActivity.class);
								ap.putExtra("roomId", GlobalData.rooms.get(0)
										.getId());
								startActivity(ap);
								dialogWithCenterContralSelector.dismiss();
								break;
							case R.id.btn_rebot:
								Intent rebot = new Intent(getActivity(),
										Robot_GuideActivity.class);
								rebot.putExtra("roomId", GlobalData.rooms
										.get(0).getId());
								startActivity(rebot);
								dialogWithCenterContralSelector.dismiss();
								break;
							case R.id.btn_scan:
								// Scanning goes through MyIntentIntegrator with
								// Device_ScanCodeActivity as the capture screen, and it passes the
								// room id under the same "roomId" key.
								MyIntentIntegrator integrator = new MyIntentIntegrator(
										getActivity());
								integrator
										.setCaptureActivity(Device_ScanCodeActivity.class);
								integrator.initiateScan("roomId", GlobalData.rooms
										.get(0).getId());
								dialogWithCenterContralSelector.dismiss();
								break;
							default:
								break;
							}
						}

					}
				});

		menuWindow = new SelectPicPopupWindow(getActivity(), choosePicOrCon,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same first-room guard as the picker. When that entry is non-null, the
						// popup is dismissed after any tap, including ids that match no case.
						if (GlobalData.rooms.get(0) != null) {
							switch (v.getId()) {
							case R.id.tv_rebot:
								Intent intent = new Intent(getActivity(),
										Robot_GuideActivity.class);
								intent.putExtra("roomId", GlobalData.rooms
										.get(0).getId());
								startActivity(intent);
								break;
							case R.id.tv_camera:
								Intent intent2 = new Intent(getActivity(),
										Device_ConfigActivity_v2.class);
								intent2.putExtra("roomId", GlobalData.rooms
										.get(0).getId());
								startActivity(intent2);
								break;
							case R.id.tv_photo:
								MyIntentIntegrator integrator = new MyIntentIntegrator(
										getActivity());
								integrator
										.setCaptureActivity(Device_ScanCodeActivity.class);
								integrator.initiateScan("roomId", GlobalData.rooms
										.get(0).getId());
								break;

							default:
								break;
							}
							menuWindow.dismiss();
						}

					}
				});
		// Listeners are attached last, once all views and both pickers exist.
		setListener();
	}

	void setListener() {
		config.setOnClickListener(this);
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
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config:
			// With a room list, the listed package names get the bottom popup and all others get
			// the picker; both are anchored bottom-centre to the version text. A null list shows a
			// toast asking the user to add a room.
			if (GlobalData.rooms != null) {
				if (context.getPackageName().equals("com.kva.smart")
						|| context.getPackageName().equals("com.det.smart") || context.getPackageName().equals("com.det.smart.en") || context.getPackageName().equals("com.yahfei.smart.en") || context.getPackageName().equals("com.zheyou.smart.en")) {
					menuWindow.showAtLocation(tv_getVersion,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					dialogWithCenterContralSelector.showAtLocation(
							tv_getVersion, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.not_room_please_add));
			}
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
		case R.id.about:
			// Picks the about screen by package name: one build gets Agent_AboutActivity_web, a
			// fixed set gets YunHai_AboutActivity, a longer set gets Agent_AboutActivity_v2, and
			// any other package falls back to Agent_AboutActivity.
			if (id.equals("com.kva.smart")) {
				startActivity(new Intent(getActivity(),
						Agent_AboutActivity_web.class));
			} else if (id.equals("com.prirolia.system")
					|| id.equals("com.prirolia.system.en")
					|| id.equals("com.prirolia.system.test")
					|| id.equals("com.prirolia.system.hide")
					|| id.equals("com.prirolia.system.apartment")) {
				startActivity(new Intent(getActivity(),
						YunHai_AboutActivity.class));
			} else if (id.equals("com.bijela1.smart") || id.equals("com.gaohong.smart")
					|| id.equals("com.shangjia.smart")
					|| id.equals("com.liangjia.smart") || id.equals("com.oem.smart")
					|| id.equals("com.doctor.smart")
					|| id.equals("com.colorfull.smart")
					|| id.equals("com.overlord.smart")
					|| id.equals("com.coolock.smart")
					|| id.equals("com.jinsida.smart") || id.equals("com.juwuwl.smart")
					|| id.equals("com.kaixin.smart") || id.equals("com.prido.smart") || id.equals("com.yahfei.smart.en") || id.equals("com.zheyou.smart.en") || id.equals("com.kuaitong.smart") || id.equals("com.greencapital.smart") || id.equals("com.zheyouhome.smart") || id.equals("com.lanhui.smart")){
				startActivity(new Intent(getActivity(),
						Agent_AboutActivity_v2.class));
			} else {
				startActivity(new Intent(getActivity(),
						Agent_AboutActivity.class));
			}
			break;
		case R.id.log_out:
			showMDialog();
			break;
		case R.id.update:
			// For the listed package names, the version-check dialog appears only when
			// GlobalData.HOST equals a fixed address; with any other host the tap does nothing.
			// Packages not in the list only get a dialog saying the app is the latest version, and
			// no check runs.
			if (id.equals("com.prirolia.system")
					|| id.equals("com.prirolia.system.apartment") || id.equals("com.slink.smart") || id.equals("com.jiachang.smart")|| id.equals("com.jianchang.system") || id.equals("com.oem.smart") || id.equals("com.sit.smart") || id.equals("com.prirolia.currency.system") || id.equals("com.smartfrog.smart") || id.equals("com.jinsida.smart") || id.equals("com.overlord.smart")  || id.equals("com.lyzn.smart") || id.equals("com.bijela.smart") || id.equals("com.doctor.smart") || id.equals("com.colorfull.smart") || id.equals("com.juwuwl.smart") || id.equals("com.liangjia.smart") || id.equals("com.shangjia.smart") || id.equals("com.gaohong.smart") || id.equals("com.bijela1.smart") || id.equals("com.kaixin.smart") || id.equals("com.prido.smart") || id.equals("com.greencapital.smart") || id.equals("com.zheyouhome.smart") || id.equals("com.lanhui.smart")) {
				if (GlobalData.HOST.equals("203.0.113.10")) {
					new DialogWithDetectionVersion(getActivity(),
							new DialogWithDetectionVersion.UpDataListener() {
								@Override
								public void Callback() {
									// Confirming the dialog opens GlobalData.upload_path with
									// ACTION_VIEW, so whichever app handles that URI does the
									// download.
									Uri uri = Uri.parse(GlobalData.upload_path);
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									startActivity(it);
								}
							}).show();
				}
			} else {
				new DialogWithCancel(getActivity(), context.getResources()
						.getString(R.string.currently_is_the_latest_version)).show();
			}
			

			break;
		default:
			break;
		}
	}

	/**
	 * A new confirmation dialog is built on each tap; only its confirm callback logs out.
	 */
	void showMDialog() { // 显示提示Dialog
		new DialogWithOkAndCancel(context,
				context.getResources().getString(R.string.tip),
				context.getResources().getString(R.string.confirm_exit),
				context.getResources().getString(R.string.str_cancel),
				context.getResources().getString(R.string.str_ok),
				new DialogWithOkAndCancel.UpDataListener() {

					@Override
					public void Callback() {

						// The stored login flag is cleared before any teardown.
						MyApplication.sPreferenceUtil.setIsLogin(false);
						// clearResource closes the command socket and clears GlobalData before the
						// socket map below is pruned.
						clearResource();
						Map.Entry<String, LanSocket> ent;
						// Entries are removed through the iterator, so disconnected LAN sockets
						// can be dropped from GlobalData.tcps while it is being walked without a
						// ConcurrentModificationException; connected ones stay in the map.
						Iterator<Map.Entry<String, LanSocket>> iter = GlobalData.tcps
								.entrySet().iterator();
						while (iter.hasNext()) {
							ent = iter.next();
							LanSocket tcp = ent.getValue();
							if (!tcp.isConnected()) {
								iter.remove();
							}
						}

						// Every branch starts Agent_LoginActivity, so these package checks do not
						// change the target screen.
						if (id.equals("com.prirolia.system")
								|| id.equals("com.prirolia.system.test")
								|| id.equals("com.prirolia.system.hide")
								|| id.equals("com.prirolia.system.en")
								|| id.equals("com.prirolia.system.apartment")) {
							startActivity(new Intent(getActivity(),
									Agent_LoginActivity.class));
						} else {
							if (id.equals("com.jiachang.smart")) {
								startActivity(new Intent(getActivity(),
										Agent_LoginActivity.class));
							} else {
								startActivity(new Intent(getActivity(),
										Agent_LoginActivity.class));
							}

						}

						// Finishing the host activity after starting login keeps the back button
						// from returning to the logged-out screen.
						getActivity().finish();
					}

				}).show();
	}

	/**
	 * Tears down shared network state: the command helper's close tag is set to 0 before its
	 * socket is closed, then GlobalData is cleared. It touches no views, so it can run inside the
	 * dialog callback before the activity finishes.
	 */
	void clearResource() {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		GlobalData.clearResource();
	}

}
