/*
 * Lets the user view and edit their own name, phone and e-mail. Each time the screen resumes it
 * sends a user query, and the handler callback registered in onCreate receives the reply (arg1
 * 23), keeps the returned UserInfo in info and fills the three fields. Saving checks the fields,
 * writes them into that same UserInfo with the password cleared, and sends a modify command. Its
 * reply (arg1 21) closes the dialogs and finishes on success, so a save can only go out after a
 * query reply has arrived.
 */
package com.prirolia.activities.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.client.CMD16_QueryUserInfo;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.system.R;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

/**
 * 个人信息: reads the user with CMD16 → CMD17 (arg1 23) and saves name, phone and e-mail with
 * CMD14 → CMD15 (arg1 21).
 */
public class Modify_MsgActivity extends ParActivity implements View.OnClickListener {
	private EditText et_name;
	private EditText et_phone;
	private EditText et_email;
	/**
	 * Set only by the query reply and null until one arrives, which the save button treats as not
	 * connected.
	 */
	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_msg);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.email);
		// Server replies reach viewOperator below, which switches on msg.arg1.
		setCallbackListerner(viewListerner);
	}

	public void onResume() {
		super.onResume();
		// Asked once the screen's handler is listening, so the reply (arg1 23) reaches it.
		PublicCmdHelper.getInstance().sendCmd(new CMD16_QueryUserInfo());
		MobclickAgent.onPageStart("个人信息");
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人信息");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_save:
			// Without a query reply the user data was never loaded, so a reconnect is started and
			// an error toast is shown instead of sending.
			if (info == null) {
				PublicCmdHelper.getInstance().initConnected();
				Util.showToast(context, getRes(R.string.er0));
			} else if (EditTextUtil.isEditEmpt(et_name)) {
				Util.showToast(context, getRes(R.string.usernamenotnull));
			} else if (!EditTextUtil.isEditEmpt(et_email) && !VerEmail.verEmail(et_email.getText().toString().trim())) {
				Util.showToast(context, getRes(R.string.inputcorrectemail));
			} else {
				info.setName(et_name.getText().toString().trim());
				info.setPhone(et_phone.getText().toString().trim());
				info.setEmail(et_email.getText().toString().trim());
				// The password is cleared here, and CMD14's first argument is false with an empty
				// old password, while the password screen passes true and the old one.
				info.setPass(null);
				Util.showProgressDialog(context, getRes(R.string.sending));
				PublicCmdHelper.getInstance().sendCmd(new CMD14_ModifyUserInfo(false, "", info));
			}
			break;
		default:
			break;
		}
	}

	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			switch (msg.arg1) {
			case 23:
				// Each query reply replaces info and all three fields, so text typed before a late
				// reply is overwritten.
				info = ((CMD17_ServerQueryUserResult) msg.obj).getUserInfo();
				et_name.setText(info.getName());
				et_phone.setText(info.getPhone());
				et_email.setText(info.getEmail());
				break;
			case 21:
				Util.cancelAllDialog(context);
				// On failure the screen stays open with the typed values kept.
				if (((CMD15_ServerModifyUserResult) msg.obj).isResult()) {
					Util.showToast(context, getRes(R.string.modify_success));
					finish();
				} else {
					Util.showToast(context, getRes(R.string.modify_fail));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void receiveCMDFF(Message msg) {
		// The progress dialog is closed before the base class handles this reply, so a pending
		// save's dialog does not stay up.
		Util.cancelProgressDialog(context);
		super.receiveCMDFF(msg);
	}
}
