/*
 * Lets a tenant set a new password. It checks that the password is not empty and that both entries
 * match, then sends a CMD14_ModifyUserInfo request built from the shared GlobalData.userInfo. The
 * reply comes back through viewListerner, which is registered in onCreate after the views and
 * listeners are set up. On success the saved login state is cleared, the main screen and this
 * screen are closed, and the login screen is opened. On failure the socket is closed. Each eye
 * icon toggles whether its own field shows plain text.
 */
package com.prirolia.activities.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.login.Agent_LoginActivity;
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
 * 修改租户密码
 */
public class Modify_Tenant_PwdActivity extends ParActivity {
	private ImageView img_return;
	private Button btn_save;
	private EditText et_newPwd;
	private EditText et_confirmPwd;
	/**
	 * True while the new-password field is masked; each tap on iv_newPwd flips it. isConfirmPwd
	 * does the same for the confirm field.
	 */
	private boolean isNewPwd = true;
	private boolean isConfirmPwd = true;
	private ImageView iv_newPwd;
	private ImageView iv_confirmPwd;
	
	public void onResume() {
		super.onResume();
		// The page name matches the one passed to onPageEnd in onPause, so the analytics start and
		// end calls pair up for this screen.
		MobclickAgent.onPageStart("修改密码");
		MobclickAgent.onResume(context); 
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码");
		MobclickAgent.onPause(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_modify_tenant_pwd);
		findView();
		initListener();
		// This must run after initListener so the handler is in place before any request is sent.
		// It routes server replies into viewListerner.viewOperator.
		setCallbackListerner(viewListerner);
	}
	
	public void findView() {
		img_return = (ImageView) findViewById(R.id.img_return);
		btn_save = (Button) findViewById(R.id.btn_save);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmpwd_edittext);
		iv_newPwd = (ImageView) findViewById(R.id.iv_newpwd);
		iv_confirmPwd = (ImageView) findViewById(R.id.iv_confirmpwd);
	}
	
	public void initListener() {
		iv_newPwd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// When masked, the field switches to a visible-password input type and the
				// selected icon is shown. The cursor is then moved to the end of the text so it
				// stays after what the user typed once the input type changes.
				if(isNewPwd) {
					et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable =et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = false;
				}else{
					et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable =et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = true;
				}
			}
		});
		iv_confirmPwd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(isConfirmPwd) {
					et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable =et_confirmPwd.getText();
	                 Selection.setSelection(etable, etable.length());
					isConfirmPwd = false;
				}else{
					et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable =et_confirmPwd.getText();
					Selection.setSelection(etable, etable.length());
					isConfirmPwd = true;
				}
			}
		});
		
		img_return.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				et_newPwd.clearFocus();
				et_confirmPwd.clearFocus();
				// The checks run in order: first an empty new password, then an exact string match
				// between the two fields. For example, "abc1" against "abc2" shows the
				// twoinputerror toast and sends nothing.
				if (EditTextUtil.isEditEmpt(et_newPwd)) {
					Util.showToast(context, getRes(R.string.passnotnull));
					
				} 
				else if (!(et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString()))) {
					Util.showToast(context, getRes(R.string.twoinputerror));
					
				} else {
					if (PublicCmdHelper.getInstance().isConnected()) {
						// A live connection without a logged-in user record is handled the same
						// way as no connection: the app reconnects and shows the er0 toast.
						if (GlobalData.userInfo == null) {
							PublicCmdHelper.getInstance().initConnected();
							Util.showToast(context, context.getResources().getString(R.string.er0));
						}
						else {
							// This is a reference to the global object, not a copy, so clearing
							// pass and setting guestpwd change GlobalData.userInfo itself.
							UserInfo userInfo = GlobalData.userInfo;
							userInfo.setPass(null);
							userInfo.setGuestpwd(et_confirmPwd.getText().toString());
							CMD14_ModifyUserInfo cmd14 = new CMD14_ModifyUserInfo(false, "", true, userInfo);
							PublicCmdHelper.getInstance().sendCmd(cmd14);
							
						}
					} else {
						PublicCmdHelper.getInstance().initConnected();
						Util.showToast(context, context.getResources().getString(R.string.er0));
						
					}
					
				}
			}
		});
	}
	
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			// 不论什么协议返回都直接关掉ProgressDialog
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
				case 21:
					CMD15_ServerModifyUserResult cmd15 = (CMD15_ServerModifyUserResult) msg.obj;
					if (cmd15.isResult()) {
						Util.showToast(context, context.getResources().getString(R.string.modify_pwd_success));
						// After a successful change the stored credentials no longer match, so the
						// auto-login flag, the saved password and remember-password are all reset
						// before the user is sent to Agent_LoginActivity.
						MyApplication.sPreferenceUtil.setIsLogin(false);
						MyApplication.sPreferenceUtil.setPw("");
						MyApplication.sPreferenceUtil.setIsRemember_pw(false);
						Util.cancelProgressDialog(context);
						MainActivity_v2.mainActivity.finish();
						startActivity(new Intent(Modify_Tenant_PwdActivity.this, Agent_LoginActivity.class));
						finish();
						
					} else {
						// A failed change resets the socket close tag to 0 and closes the socket
						// before showing the failure toast.
						PublicCmdHelper.getInstance().setCloseSocketTag(0);
						PublicCmdHelper.getInstance().closeSocket();
						Util.cancelProgressDialog(context);
						Util.showToast(context, context.getResources().getString(R.string.modify_pwd_fali));
					}
					break;
				default:
					break;
			
			}
		}
	};
	
	public void receiveCMDFF(Message msg) {
		// The progress dialog is dismissed before the parent handles the message. In
		// receiveE1_connectFail it is dismissed after the parent runs.
		Util.cancelProgressDialog(context);
		super.receiveCMDFF(msg);
	}
	
	public void receiveE1_connectFail() {
		super.receiveE1_connectFail();
			Util.cancelProgressDialog(context);
		
		
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
}
