/*
 * Lets the user rename one trigger linkage of a gateway and send the new name to the server as an
 * "edit" command. The linkage and the gateway id come from the launching Intent. The handler
 * drives a wait dialog through message codes. Code 0 shows "modifying". Code 1 shows success,
 * returns the server's trigger list as the result and closes the screen through code 4 after 500
 * ms. Code 2 shows failure and dismisses the dialog through code 3. The callback registered in
 * onCreate schedules code 1, and receiveCMDFF schedules code 2.
 */
package com.prirolia.activities.securitygateway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD7A_QueryLinkageInformation;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;

public class SecurityGateWay_ModifyNameActivity extends ParActivity implements View.OnClickListener {

	Context context = this;
	private EditText edit_modify_name;
	private TriggerLinkageInfo info;
	private String device_id;
	
	private DialogWithWaitTip dialogWithWaitTip;

	private CMD7B_ServerQueryLinkageInformation cmd7B;
	
	  private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	            case 0:
	            	// onStop, receiveCMDFF and codes 3 and 4 set the dialog to null, so each
	            	// showing branch rebuilds it before changing its text.
	            	if (dialogWithWaitTip == null) {
	        		    dialogWithWaitTip = new DialogWithWaitTip(context, "");
	        		    dialogWithWaitTip.show();
	        		}
	        		dialogWithWaitTip.setImage(false);
	        		dialogWithWaitTip.seText(context.getResources().getString(R.string.modifying));
	                break;
				case 1:
					if (dialogWithWaitTip == null) {
					    dialogWithWaitTip = new DialogWithWaitTip(context, "");
					    dialogWithWaitTip.show();
					}
					dialogWithWaitTip.setImage(true);
					dialogWithWaitTip.seText(context.getResources().getString(R.string.modeifyPwd_success));
					Intent intent = new Intent();
					// cmd7B was stored by the callback before it posted this message. Setting the
					// result here means the caller gets the list when code 4 ends the activity.
					intent.putExtra("linkageInfoList", cmd7B.getTriggerlist());
					setResult(RESULT_OK, intent);
					// The 500 ms delay keeps the success text visible before code 4 dismisses the
					// dialog and leaves the screen.
					handler.sendEmptyMessageDelayed(4, 500); 
					break;
				case 2:
					if (dialogWithWaitTip == null) {
					    dialogWithWaitTip = new DialogWithWaitTip(context, "");
					    dialogWithWaitTip.show();
					}
					dialogWithWaitTip.seText(context.getResources().getString(R.string.modif_fail));
					// On failure the screen stays open; code 3 only dismisses the dialog, so the
					// user can try again.
					handler.sendEmptyMessageDelayed(3, 500); 
	                break;
	            case 3:
	            	if (dialogWithWaitTip != null) {
	        		    dialogWithWaitTip.cancel();
	        		    dialogWithWaitTip = null;
	        		}
	                break; 
	            case 4:
	            	if (dialogWithWaitTip != null) {
	        		    dialogWithWaitTip.cancel();
	        		    dialogWithWaitTip = null;
	        		}
					onBackPressed();
					break;
	            }
	        }
	    };
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_securitygateway_modify_name);
		device_id = getIntent().getStringExtra("device_id");
		info = (TriggerLinkageInfo) getIntent().getSerializableExtra("TriggerLinkageInfo");
		findView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message Msg) {
				switch (Msg.arg1) {
				// Only arg1 123 is handled. Its obj is cast to the CMD7B reply, so any other
				// object type would throw here.
				case 123:
						cmd7B = (CMD7B_ServerQueryLinkageInformation) Msg.obj;
						handler.sendEmptyMessageDelayed(1, 500);
					break;

				default:
					break;
				}

			}
		});
	}

	public void findView() {
		edit_modify_name = (EditText) findViewById(R.id.edit_modify_name);
		// Reads info without a null check, so the activity needs the TriggerLinkageInfo extra.
		edit_modify_name.setText(info.getName());
	}

	 @Override
	 public void receiveCMDFF(Message msg){
	 	super.receiveCMDFF(msg);
	 	// Drops any open dialog first, so code 2 builds a fresh one for the failure text.
	 	if (dialogWithWaitTip != null) {
		    dialogWithWaitTip.cancel();
		    dialogWithWaitTip = null;
		}
	 	handler.sendEmptyMessage(2);
	 } 
	 
	 @Override
	 public void onBackPressed() {
	 	super.onBackPressed();
	 	finish();
	 }

	 @Override
	 protected void onStop() {
	 	super.onStop();
	 	// Cancelling on stop keeps the dialog from outliving the visible window; a later handler
	 	// message recreates it if needed.
	 	if (dialogWithWaitTip != null) {
		    dialogWithWaitTip.cancel();
		    dialogWithWaitTip = null;
		}
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;

		case R.id.tv_save:
			// A blank or whitespace-only name only raises a toast. Otherwise the trimmed text
			// overwrites the name on the object received from the Intent.
			if (TextUtils.isEmpty(edit_modify_name.getText().toString().trim())) {
				Util.showToast(context, getResources().getString(R.string.tip97));
			}else {
				info.setName(edit_modify_name.getText().toString().trim());
				modifyName();
			}
			break;
		}
	}
	
	private void modifyName() {
		// The command takes a trigger list, so the single edited linkage is wrapped in one. The
		// device list is passed as null. Code 0 is posted right after sending, so the dialog
		// appears once the request is out.
		ArrayList<TriggerLinkageInfo> linkageInfos = new ArrayList<TriggerLinkageInfo>();
		linkageInfos.add(info);
		PublicCmdHelper.getInstance().sendCmd(
				new CMD7A_QueryLinkageInformation("edit", device_id,
						null, linkageInfos));
		handler.sendEmptyMessage(0);
	}

}
