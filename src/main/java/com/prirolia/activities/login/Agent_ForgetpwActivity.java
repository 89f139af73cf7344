package com.prirolia.activities.login;

import android.os.Message;

import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.client.CMD4E_SubmitServerResultCode;
import com.prirolia.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.prirolia.protocol.cmd.server.CMD4F_ServerSubmitCodeResult;
import com.prirolia.protocol.cmd.server.CMD51_ServerModifyPassWithCodeResult;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

/**
 * New password by phone: the same screen as registering by phone (the code sent to the phone with
 * CMD48 → CMD49), then the typed code is checked (CMD4E → CMD4F) and the new password set (CMD50 →
 * CMD51). Started from the login screen with PublicCmdHelper in mode 1.
 */
public class Agent_ForgetpwActivity extends Agent_RegisterActivity {

	@Override
	protected int layout() {
		return R.layout.activity_forgetpw;
	}

	@Override
	protected ClientCommand submitCommand() {
		return new CMD4E_SubmitServerResultCode(et_code.getText().toString().trim(), token);
	}

	@Override
	protected void reply(Message msg) {
		switch (msg.arg1) {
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
}
