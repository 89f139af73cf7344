package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.prirolia.protocol.cmd.client.CMD4E_SubmitServerResultCode;
import com.prirolia.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.prirolia.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.prirolia.protocol.cmd.server.CMD4F_ServerSubmitCodeResult;
import com.prirolia.protocol.cmd.server.CMD51_ServerModifyPassWithCodeResult;
import com.prirolia.system.R;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Tool_SysytemLanguage;
import com.prirolia.util.Util;

/**
 * New password by phone: the server sends a code to the phone (CMD48 → CMD49 with a token), the
 * typed code is checked (CMD4E → CMD4F) and the new password set (CMD50 → CMD51). Started from
 * the login screen with PublicCmdHelper in mode 1.
 */
public class Agent_ForgetpwActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	private EditText et_phone;
	private EditText et_code;
	private EditText et_pwd;
	private String token = "";
	private ClientCommand waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpw);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		setCallbackListerner(viewListerner);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_get_code:
			if (EditTextUtil.isEditEmpt(et_phone)) {
				Util.showToast(context, getRes(R.string.phonenotnull));
			} else {
				String phone = et_phone.getText().toString().trim();
				send(new CMD48_RegisterWithMethod(Tool_SysytemLanguage.getCurrentLanguage(), phone + GlobalData.FACTORY_ID, "", phone, "sms", GlobalData.FACTORY_ID));
			}
			break;
		case R.id.submit:
			if (EditTextUtil.isEditEmpt(et_phone)) {
				Util.showToast(context, getRes(R.string.phonenotnull));
			} else if (EditTextUtil.isEditEmpt(et_code)) {
				Util.showToast(context, getRes(R.string.codenotnull));
			} else if (EditTextUtil.isEditEmpt(et_pwd)) {
				Util.showToast(context, getRes(R.string.passnotnull));
			} else {
				send(new CMD4E_SubmitServerResultCode(et_code.getText().toString().trim(), token));
			}
			break;
		default:
			break;
		}
	}

	private void send(ClientCommand cmd) {
		Util.showProgressDialog(context, getRes(R.string.sending));
		if (PublicCmdHelper.getInstance().isConnected()) {
			PublicCmdHelper.getInstance().sendCmd(cmd);
		} else {
			waiting = cmd;
			PublicCmdHelper.getInstance().setCloseSocketTag(1);
			initServerConnect();
		}
	}

	@Override
	public void receive01_setLoginParam() {
		if (waiting != null) {
			PublicCmdHelper.getInstance().sendCmd(waiting);
			waiting = null;
		}
	}

	ParActivity.OnHandlerCallbackListerner viewListerner = new ParActivity.OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			switch (msg.arg1) {
			case 73:
				Util.cancelAllDialog(context);
				token = ((CMD49_ServerRegisterWithMethodResult) msg.obj).getToken();
				Util.showToast(context, getRes(R.string.code_sent));
				break;
			case 79:
				if (((CMD4F_ServerSubmitCodeResult) msg.obj).isResult()) {
					String phone = et_phone.getText().toString().trim();
					PublicCmdHelper.getInstance().sendCmd(new CMD50_ModifyPassByCode(token, phone + GlobalData.FACTORY_ID,
							et_code.getText().toString().trim(), et_pwd.getText().toString()));
				} else {
					Util.cancelAllDialog(context);
					Util.showToast(context, getRes(R.string.code_error));
				}
				break;
			case 81:
				Util.cancelAllDialog(context);
				if (((CMD51_ServerModifyPassWithCodeResult) msg.obj).isResult()) {
					MyApplication.sPreferenceUtil.setPhone(et_phone.getText().toString().trim());
					MyApplication.sPreferenceUtil.setPw("");
					Util.showToast(context, getRes(R.string.modify_pwd_success));
					onBackPressed();
				} else {
					Util.showToast(context, getRes(R.string.modify_pwd_fali));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void receiveCMDFF(Message msg) {
		Util.cancelAllDialog(context);
		super.receiveCMDFF(msg);
	}

	@Override
	public void onBackPressed() {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}
}
