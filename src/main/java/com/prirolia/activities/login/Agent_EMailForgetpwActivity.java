/*
 * Requests a password-reset email. The user enters a username and an email address, the form is
 * validated, then a server connection is opened and CMD46_ForgetPass is sent through the shared
 * PublicCmdHelper. submit sets the helper's close-socket tag to 1 before initServerConnect. The
 * success callback, back, server exception and connect failure each set the tag back to 0 and
 * dismiss the progress dialog. The layout is chosen by package name, and viewListerner handles
 * replies.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD46_ForgetPass;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

public class Agent_EMailForgetpwActivity extends ParActivity implements View.OnClickListener {
	Button submit;

	LinearLayout layout;
	EditText user_name;
	EditText email;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String packageName  = context.getPackageName();
		if (packageName.equals("com.jianchang.system.en")) {
			setContentView(R.layout.activity_email_forget_jianchang);
		} else if (packageName.equals("com.det.smart.en")) {
			setContentView(R.layout.activity_email_forget_det);
		} else if (packageName.equals("com.prirolia.currency.system")||
				packageName.equals("com.prirolia.currency.system.en")) {
			setContentView(R.layout.activity_email_forget_currency);
		} else if (packageName.equals("com.kva.smart")) {
			setContentView(R.layout.activity_email_forget_kva);
		} else if (packageName.equals("com.zk.smart")) {
			setContentView(R.layout.activity_email_forget_zk);
		} else if (packageName.equals("com.tcl.smart")) {
			setContentView(R.layout.activity_email_forget_tcl);
		} else if (packageName.equals("com.zheyou.smart.en")) {
			setContentView(R.layout.activity_email_forget_zheyou);
		}else if (packageName.equals("com.yahfei.smart.en")) {
			setContentView(R.layout.activity_email_forget_yahfei);
		}
		findView();
		// Registers viewListerner with ParActivity so replies routed through the base class reach
		// viewOperator below.
		setCallbackListerner(viewListerner);
	}

	private void findView() {
		submit = (Button) findViewById(R.id.submit);
		layout = (LinearLayout) findViewById(R.id.layout);
		user_name = (EditText) findViewById(R.id.user_name);
		email = (EditText) findViewById(R.id.email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_login:
			onBackPressed();
			break;
			
		case R.id.submit:

			submit();

			break;
		}
	}

	private void submit() {
		// Checks run in order and stop at the first failure, so at most one toast appears: empty
		// username, then empty email, then a trimmed email that VerEmail rejects.
		if (user_name.getText().toString().length() == 0) {
			Util.showToast(context, getRes(R.string.usernamenotnull));
		} 
		else if (email.getText().toString().length() == 0) {
			Util.showToast(context, getRes(R.string.inputemail));
		}
		else if (!VerEmail.verEmail(email.getText().toString().trim())) {
			Util.showToast(context, getRes(R.string.inputcorrectemail));
		}

		else {
			Util.showProgressDialog(context,  context.getResources().getString(R.string.sending));
			// The tag is set to 1 before connecting; each callback below sets it back to 0 once
			// the exchange ends.
			PublicCmdHelper.getInstance().setCloseSocketTag(1);
			initServerConnect();
		}
	}

	@Override
	public void receive01_setLoginParam() {
		String user_phone = user_name.getText().toString();
		MyApplication.sPreferenceUtil.setPhone(user_phone);
		CMD46_ForgetPass cmd46_ForgetPass = null;
		// The language code sent with the request is "en_us" only when GlobalData.HOST equals this
		// fixed address, and "zh_cn" otherwise.
		if (GlobalData.HOST.equals("203.0.113.10")) {
			 cmd46_ForgetPass = new CMD46_ForgetPass(user_phone + GlobalData.FACTORY_ID, email.getText().toString().trim(), "en_us");
		}else {
			 cmd46_ForgetPass = new CMD46_ForgetPass(user_phone + GlobalData.FACTORY_ID, email.getText().toString().trim(), "zh_cn");
		}
		PublicCmdHelper.getInstance().sendCmd(cmd46_ForgetPass);
	}

	ParActivity.OnHandlerCallbackListerner viewListerner = new ParActivity.OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			// Every reply first resets the tag, closes the socket and dismisses dialogs, whatever
			// arg1 is. Only arg1 71 shows the success toast and leaves the screen.
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
			PublicCmdHelper.getInstance().closeSocket();
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
			case 71:
				Toast.makeText(context, context.getResources().getString(R.string.mail_success), Toast.LENGTH_SHORT).show();
				// Goes back 500 ms after the toast; onBackPressed here repeats the connection
				// cleanup and then finishes.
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
	public void onBackPressed() {
		// Does not call super.onBackPressed; it resets the tag, closes the socket and dismisses
		// dialogs itself before finishing.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// Lets ParActivity handle the server exception first, then resets the tag, closes the
		// socket and dismisses the sending dialog.
		super.receiveCMDFF(msg);
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
	}

	@Override
	public void receiveE1_connectFail() {
		// Here the tag is reset before the base handler runs, and the socket is not closed
		// explicitly on this path.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		super.receiveE1_connectFail();
		Util.cancelAllDialog(context);
	}

}
