/*
 * Changes the logged-in user's password. Save checks that the old and new passwords are filled and
 * that the confirmation matches. If connected with a user logged in, it puts the new password into
 * the shared GlobalData.userInfo and sends it with the old one in a modify command. The handler
 * callback registered in onCreate gets the reply (arg1 21) and closes the dialogs; on success it
 * stores the new password in preferences and finishes.
 */
package com.prirolia.activities.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.system.R;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

/**
 * 修改密码: the old password, the new one twice; CMD14 with changepass → CMD15 (arg1 21).
 */
public class Modify_PwdActivity extends ParActivity implements View.OnClickListener {
	private EditText et_oldPwd;
	private EditText et_newPwd;
	private EditText et_confirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		et_oldPwd = (EditText) findViewById(R.id.et_oldpwd_edittext);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmpwd_edittext);
		setCallbackListerner(viewListerner);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改密码");
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_save:
			// The confirm field is not checked for emptiness itself; once the new password is
			// non-empty, an empty confirmation fails the equality check below.
			if (EditTextUtil.isEditEmpt(et_oldPwd) || EditTextUtil.isEditEmpt(et_newPwd)) {
				Util.showToast(context, getRes(R.string.passnotnull));
			} else if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
				Util.showToast(context, getRes(R.string.twoinputerror));
			} else if (!PublicCmdHelper.getInstance().isConnected() || GlobalData.userInfo == null) {
				PublicCmdHelper.getInstance().initConnected();
				Util.showToast(context, getRes(R.string.er0));
			} else {
				// info is the same object as GlobalData.userInfo, so setting the password changes
				// the shared user record directly.
				UserInfo info = GlobalData.userInfo;
				info.setPass(et_newPwd.getText().toString());
				Util.showProgressDialog(context, getRes(R.string.sending));
				PublicCmdHelper.getInstance().sendCmd(new CMD14_ModifyUserInfo(true, et_oldPwd.getText().toString(), info));
			}
			break;
		default:
			break;
		}
	}

	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			if (msg.arg1 == 21) {
				Util.cancelAllDialog(context);
				// The new-password field is read again when the reply arrives, so it holds what
				// was sent unless it was edited in between.
				if (((CMD15_ServerModifyUserResult) msg.obj).isResult()) {
					// The saved password is the new one, so the next auto-login goes through.
					MyApplication.sPreferenceUtil.setPw(et_newPwd.getText().toString());
					Util.showToast(context, getRes(R.string.modify_pwd_success));
					finish();
				} else {
					Util.showToast(context, getRes(R.string.modify_pwd_fali));
				}
			}
		}
	};

	@Override
	public void receiveCMDFF(Message msg) {
		// The progress dialog is closed before the base class handles this reply, so a pending
		// change's dialog does not stay up.
		Util.cancelProgressDialog(context);
		super.receiveCMDFF(msg);
	}
}
