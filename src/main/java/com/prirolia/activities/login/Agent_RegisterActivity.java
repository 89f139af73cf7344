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
import com.prirolia.protocol.cmd.client.CMD4A_RegisterWithCode;
import com.prirolia.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.prirolia.protocol.cmd.server.CMD4B_ServerRegisterWithCodeResult;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.system.R;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Tool_SysytemLanguage;
import com.prirolia.util.Util;

/**
 * Registration by phone: the server sends a code to the phone (CMD48 → CMD49 with a token), the
 * user types it with a password and the account is made (CMD4A → CMD4B); Agent_ForgetpwActivity
 * reuses the screen for a new password. Started from the login
 * screen with PublicCmdHelper in mode 1, so the link opens without logging in.
 */
public class Agent_RegisterActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	protected EditText et_phone;
	protected EditText et_code;
	protected EditText et_pwd;
	protected String token = "";
	/** Sent as soon as the link is up (receive01_setLoginParam), or at once when it already is. */
	private ClientCommand waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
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
				send(submitCommand());
			}
			break;
		default:
			break;
		}
	}

	protected int layout() {
		return R.layout.activity_register;
	}

	/** What the submit button sends once phone, code and password are filled in. */
	protected ClientCommand submitCommand() {
		String phone = et_phone.getText().toString().trim();
		UserInfo info = new UserInfo(phone + GlobalData.FACTORY_ID, et_pwd.getText().toString(), "", null, phone, "", GlobalData.appEnv, 0);
		return new CMD4A_RegisterWithCode(et_code.getText().toString().trim(), info, token);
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
			default:
				reply(msg);
				break;
			}
		}
	};

	/** The server's answer to what submitCommand sent. */
	protected void reply(Message msg) {
		if (msg.arg1 == 75) {
			Util.cancelAllDialog(context);
			if (((CMD4B_ServerRegisterWithCodeResult) msg.obj).isResult()) {
				MyApplication.sPreferenceUtil.setPhone(et_phone.getText().toString().trim());
				Util.showToast(context, getRes(R.string.register_success));
				onBackPressed();
			} else {
				Util.showToast(context, getRes(R.string.register_fail));
			}
		}
	}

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
