/*
 * Registers a new account by email. The user enters a username, an email and a password, the form
 * is validated, then the socket is reopened and CMD0A_Register is sent through PublicCmdHelper.
 * onClick copies the trimmed username, the trimmed email and the untrimmed password into fields
 * before validating, because receive01_setLoginParam reads those fields after initServerConnect.
 * The close-socket tag is 1 during the exchange and goes back to 0 on success, back, server
 * exception and connect failure. An eye icon toggles whether the password is shown.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0A_Register;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.system.R;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

public class Agent_EMailRegisterActivity extends ParActivity implements View.OnClickListener {
	Button submit;

	LinearLayout layout;
	String tel;
	private EditText user_name;
	private EditText email;
	private ImageView iv_display_pwd;
	private EditText et_my_edittext;
	private String phone, pwd, Email;
	/**
	 * True while the password is masked; it starts true, so the first tap on the eye icon reveals
	 * the password.
	 */
	private boolean isPlayPwd = true;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String packageName  = context.getPackageName();
		if (packageName.equals("com.jianchang.system.en")) {
			setContentView(R.layout.activity_email_register_jianchang);
		} else if (packageName.equals("com.det.smart.en")) {
			setContentView(R.layout.activity_email_register_det);
		} else if (packageName.equals("com.prirolia.currency.system")||
				packageName.equals("com.prirolia.currency.system.en")) {
			setContentView(R.layout.activity_email_register_currency);
		} else if (packageName.equals("com.kva.smart")) {
			setContentView(R.layout.activity_email_register_kva);
		} else if (packageName.equals("com.zk.smart")) {
			setContentView(R.layout.activity_email_register_zk);
		} else if (packageName.equals("com.tcl.smart")) {
			setContentView(R.layout.activity_email_register_tcl);
		} else if (packageName.equals("com.zheyou.smart.en")) {
			setContentView(R.layout.activity_email_register_zheyou);
		}else if (packageName.equals("com.yahfei.smart.en")) {
			setContentView(R.layout.activity_email_register_yahfei);
		}
		findView();
		setListener();
		setCallbackListerner(viewListerner);
	}

	private void findView() {
		submit = (Button) findViewById(R.id.submit);
		layout = (LinearLayout) findViewById(R.id.layout);
		iv_display_pwd = (ImageView) findViewById(R.id.iv_newpwd);
		et_my_edittext = (EditText) findViewById(R.id.et_newpwd_edittext);
		user_name  = (EditText) findViewById(R.id.user_name);
		email  = (EditText) findViewById(R.id.email);
		// The hints are set in code, replacing any hint from the chosen layout.
		user_name.setHint(context.getResources().getString(R.string.user_name));
		et_my_edittext.setHint(context.getResources().getString(R.string.password));
	}

	private void setListener() {
		iv_display_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips between the visible and masked input types and swaps the icon;
				// the flag records which state is active.
				if (isPlayPwd) {
					et_my_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_my_edittext.getText();
					Selection.setSelection(etable, etable.length()); // 将光标追踪到内容的最后
					isPlayPwd = false;

				} else {
					et_my_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_my_edittext.getText();
					Selection.setSelection(etable, etable.length()); // 将光标追踪到内容的最后
					isPlayPwd = true;

				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_login:
			onBackPressed();
			break;

		case R.id.submit:
			// These are captured before validation, so the fields hold the latest input even when
			// validation fails. pwd is not trimmed, so leading or trailing spaces stay part of the
			// password.
			phone = user_name .getText().toString().trim();
			Email = email.getText().toString().trim();
			pwd = et_my_edittext.getText().toString();

			// The first failing check wins, in this order: empty username, empty email, empty
			// password, then email format. The username toast shows the R.string.user_name text.
			if (EditTextUtil.isEditEmpt(user_name)) {
				Util.showToast(context, getRes(R.string.user_name));
			}
			else if (EditTextUtil.isEditEmpt(email)) {
				Util.showToast(context, getRes(R.string.inputemail));
			}
			else if (EditTextUtil.isEditEmpt(et_my_edittext)) {
				Util.showToast(context, getRes(R.string.passnotnull));
			}
			else if (!VerEmail.verEmail(email.getText().toString().trim())) {
				Util.showToast(context, getRes(R.string.inputcorrectemail));
			}
			else {
				Util.showProgressDialog(context,  context.getResources().getString(R.string.registering));
				PublicCmdHelper.getInstance().setCloseSocketTag(1);
				// Closes any open socket before initServerConnect, so the request starts on a new
				// connection.
				PublicCmdHelper.getInstance().closeSocket();
				initServerConnect();
			}
			break;
		default:
			;
		}
	}

	@Override
	public void onBackPressed() {
		// Unlike the forgot-password screen, this runs the base back handling first, then resets
		// the connection state and finishes.
		super.onBackPressed();
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// The cleanup runs for every CMDFF message, but the base handler runs only when msg.obj is
		// non-null.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		CMDFF_ServerException ff2 = (CMDFF_ServerException) msg.obj;
		if (ff2 != null && ff2 instanceof CMDFF_ServerException) {
			if (ff2.getCode() == 613) {
			}
			super.receiveCMDFF(msg);
		}
	}

	ParActivity.OnHandlerCallbackListerner viewListerner = new ParActivity.OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			// Any reply closes the socket and dismisses dialogs. Only arg1 11 shows the success
			// toast and returns through onBackPressed after 500 ms.
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
			PublicCmdHelper.getInstance().closeSocket();
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
			case 11:
				Util.showToast(context, context.getResources().getString(R.string.register_success));
				new Handler().postDelayed(new Runnable() {
					public void run() {
						onBackPressed();
					}

				}, 500);
				break;

			}
		}

	};

	@Override
	public void receiveE1_connectFail() {
		// The base handling runs first, then the tag is reset and dialogs are dismissed; the
		// socket is not closed explicitly here.
		super.receiveE1_connectFail();
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		Util.cancelAllDialog(context);
	}

	@Override
	public void receive01_setLoginParam() {
		// The arguments are the account (username plus GlobalData.FACTORY_ID), the password, the
		// plain username again, the email and GlobalData.appEnv. For example, username "bob" with
		// a factory id of "07" gives the account "bob07".
		CMD0A_Register cmd0a = new CMD0A_Register(phone + GlobalData.FACTORY_ID, pwd, phone, Email,GlobalData.appEnv);
		PublicCmdHelper.getInstance().sendCmd(cmd0a);
	}
}
