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
import com.prirolia.activities.login.YunHai_AboutActivity;
import com.prirolia.activities.login.YunHai_Apartment_LoginActivity;
import com.prirolia.activities.other.Device_ConfigActivity_v2;
import com.prirolia.activities.other.HelpActivity;
import com.prirolia.activities.other.Modify_MsgActivity;
import com.prirolia.activities.other.Modify_PwdActivity;
import com.prirolia.activities.other.Modify_Tenant_PwdActivity;
import com.prirolia.activities.robot.Robot_GuideActivity;
import com.prirolia.activities.zxing.Device_ScanCodeActivity;
import com.prirolia.activities.zxing.MyIntentIntegrator;
import com.prirolia.dialog.DialogWithCenterContralSelector;
import com.prirolia.dialog.DialogWithDetectionVersion;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import java.util.Iterator;
import java.util.Map;

/**
 * Apartment variant. It has a single About and login screen with no package branching, and tenants
 * get a reduced menu.
 */
public class SettingFragment_Aparment extends Fragment implements OnClickListener {
	private RelativeLayout config, modifyPwd, modifyMsg, nor_problem, about, update,layout_tenant_pwd;
	private View layout;
	private Button log_out;
	private TextView tv_getVersion;
	private String id;
	private Context context;

	private DialogWithOkAndCancel dialogWithOkAndCancel;
	
	private DialogWithCenterContralSelector dialogWithCenterContralSelector;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getActivity().getPackageName();
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.fragment_setting_apartment, null);
		findView();
		return layout;
	}

	void findView() {
		
		config = (RelativeLayout) layout.findViewById(R.id.config);
		modifyPwd = (RelativeLayout) layout.findViewById(R.id.modifyPwd);
		modifyMsg = (RelativeLayout) layout.findViewById(R.id.modifyMsg);
		nor_problem = (RelativeLayout) layout.findViewById(R.id.nor_problem);
		layout_tenant_pwd = (RelativeLayout) layout.findViewById(R.id.layout_tenant_pwd);
		update = (RelativeLayout) layout.findViewById(R.id.update);
		about = (RelativeLayout) layout.findViewById(R.id.about);
		log_out = (Button) layout.findViewById(R.id.log_out);
		tv_getVersion = (TextView) layout.findViewById(R.id.tv_getVersion);
		tv_getVersion.setText(Util.getVersion(context));
			
		// Same config picker as SettingFragment. All actions use the first room's id.
		dialogWithCenterContralSelector = new DialogWithCenterContralSelector(getActivity(), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no first room, clicks do nothing and the dialog stays open.
				if (GlobalData.rooms.get(0) != null) {
					switch (v.getId()) {
					case R.id.btn_wifi:
						dialogWithCenterContralSelector.gone();
						break;
					case R.id.btn_onekey:
						Intent onekey = new Intent(getActivity(), Device_ConfigActivity_v2.class);
						onekey.putExtra("roomId", GlobalData.rooms.get(0).getId());
						startActivity(onekey);
						dialogWithCenterContralSelector.dismiss();
						break;
					case R.id.btn_ap:
						Intent ap = new Intent(getActivity(), AP_GuideActivity.class);
						ap.putExtra("roomId", GlobalData.rooms.get(0).getId());
						startActivity(ap);
						dialogWithCenterContralSelector.dismiss();
						break;
					case R.id.btn_rebot:
						Intent rebot = new Intent(getActivity(),Robot_GuideActivity.class);
						rebot.putExtra("roomId", GlobalData.rooms.get(0).getId());
						startActivity(rebot);
						dialogWithCenterContralSelector.dismiss();
						break;
					case R.id.btn_scan:
						MyIntentIntegrator integrator = new MyIntentIntegrator(getActivity());
						integrator.setCaptureActivity(Device_ScanCodeActivity.class);
						integrator.initiateScan("roomId", GlobalData.rooms.get(0).getId());
						dialogWithCenterContralSelector.dismiss();
						break;
					default:
						break;
					}
				}
				
			}
		});
		// Listeners are attached before the tenant rows are hidden. Hidden rows keep their
		// listeners, but GONE views receive no clicks.
		setListener();
		// The tenant flag is read only when the view is built; a later change shows only after the
		// view is rebuilt.
		if (MyApplication.sPreferenceUtil.getIsTenant()) {
			config.setVisibility(View.GONE);
			modifyPwd.setVisibility(View.GONE);
			modifyMsg.setVisibility(View.GONE);
			layout_tenant_pwd.setVisibility(View.GONE);
		}
	}

	void setListener() {
		config.setOnClickListener(this);
		modifyPwd.setOnClickListener(this);
		modifyMsg.setOnClickListener(this);
		nor_problem.setOnClickListener(this);
		about.setOnClickListener(this);
		log_out.setOnClickListener(this);
		update.setOnClickListener(this);
		layout_tenant_pwd.setOnClickListener(this);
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
			// There is no popup alternative here; config always opens the selector when rooms
			// exist.
			if (GlobalData.rooms != null) {
				dialogWithCenterContralSelector.showAtLocation(tv_getVersion, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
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
			startActivity(new Intent(getActivity(), YunHai_AboutActivity.class));
			break;
		case R.id.layout_tenant_pwd:
			startActivity(new Intent(getActivity(), Modify_Tenant_PwdActivity.class));
			break;
		case R.id.log_out:
			showMDialog();
			break;
		case R.id.update:
			
			// The update check does not depend on the package, only on HOST. Otherwise nothing is
			// shown, not even a "latest version" dialog.
			if (GlobalData.HOST.equals("203.0.113.10")) {
				new DialogWithDetectionVersion(getActivity(), new DialogWithDetectionVersion.UpDataListener() {
					@Override
					public void Callback() {
						Uri uri = Uri.parse(GlobalData.upload_path);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				}).show();
			}

			break;
		default:
			break;
		}
	}

	/************* 退出登录 **********************/
	void showMDialog() { // 显示提示Dialog
		// Built once on first use and reused; its callback captures this fragment.
		if (dialogWithOkAndCancel == null) {
			dialogWithOkAndCancel = new DialogWithOkAndCancel(context, context.getResources()
					.getString(R.string.tip), context.getResources().getString(R.string.confirm_exit), context
					.getResources().getString(R.string.str_cancel), context.getResources()
					.getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {

				@Override
				public void Callback() {
					MyApplication.sPreferenceUtil.setIsLogin(false);
					clearResource();
					Map.Entry<String, LanSocket> ent;
					// Disconnected LAN sockets are removed through the iterator so the loop stays
					// valid.
					Iterator<Map.Entry<String, LanSocket>> iter = GlobalData.tcps.entrySet().iterator();
					while (iter.hasNext()) {
						ent = iter.next();
						LanSocket tcp = ent.getValue();
						if (!tcp.isConnected()) {
							iter.remove();
						}
					}

					// Always returns to the apartment login, then finishes the host activity.
					startActivity(new Intent(getActivity(), YunHai_Apartment_LoginActivity.class));

					getActivity().finish();
				}

			});
		}
		

		dialogWithOkAndCancel.show();

	}

	/********************** 清除资源 ****************/

	void clearResource() {
		// The close tag is set before the socket is closed, then global data is cleared.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		GlobalData.clearResource();
	}

}
