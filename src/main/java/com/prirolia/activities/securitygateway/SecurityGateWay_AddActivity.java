/*
 * Lets the user build a new linkage rule from a name and one chosen trigger condition, then sends
 * it through SecurityGateWayPresenter. The condition comes from
 * SecurityGateWay_EditConditionActivity, started for a result, and its icon, name and state are
 * shown here. Tapping complete calls addLinkage. A CMD7B reply whose act is add_trigger makes the
 * handler request the linkage list. The later list reply is returned to the caller as the activity
 * result, a success dialog is shown, and the activity closes itself. A CMD FF reply shows a
 * failure tip instead, and isFinished lets a back press leave without the confirmation dialog.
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
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.securitygateway.presenter.SecurityGateWayPresenter;
import com.prirolia.activities.securitygateway.view.ISecurityGateWayAddView;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.system.R;
import com.prirolia.util.SquaredHImageView;
import com.prirolia.util.Util;

import java.util.ArrayList;

public class SecurityGateWay_AddActivity extends ParActivity implements View.OnClickListener,
        ISecurityGateWayAddView {

    /**
     * Gateway id read from the starting intent; it is forwarded to the condition picker and
     * exposed through getDeviceId_2.
     */
    private String device_id;

    private SquaredHImageView img_icon;
    private TextView txt_device_name, txt_device_state, txt_tip;
    private EditText edit_name;

    private Intent intent;
    private Intent intent1;
    private SafeCondition safeCondition;
    private Context context = this;

    /**
     * Set once an add attempt has ended in success or failure, so onBackPressed exits without
     * asking; reset to false when a new add starts.
     */
    private boolean isFinished = false;

    private DialogWithWaitTip dialogWithWaitTip;
    /**
     * Existing linkage list passed in by the caller and handed unchanged to addLinkage along with
     * the new condition.
     */
    private ArrayList<TriggerLinkageInfo> linkageInfoList;
    /**
     * Device list from the caller, passed on to the condition picker so it can offer these
     * devices.
     */
    private ArrayList<SafeCondition> devicelist;

    private SecurityGateWayPresenter securityGateWayPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitygateway_add);
        device_id = getIntent().getStringExtra("device_id");
        linkageInfoList = (ArrayList<TriggerLinkageInfo>) getIntent().getSerializableExtra(
                "linkageInfoList");

        devicelist = (ArrayList<SafeCondition>) getIntent().getSerializableExtra("devicelist");

        findView();
        // Protocol replies reach this callback as messages; only arg1 123, a CMD7B linkage reply,
        // is handled, and its act string decides the next step.
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    // linkage information reply (CMD 7B)
                    case 123:
                        CMD7B_ServerQueryLinkageInformation cmd7B = (CMD7B_ServerQueryLinkageInformation) msg.obj;
                        // For list and edit replies, the reply's trigger list becomes the result
                        // for the caller, then message 0 shows success and closes the screen. list
                        // waits 100 ms and edit waits 500 ms.
                        if (cmd7B.getAct().equals("list")) {
                            intent1 = new Intent();
                            intent1.putExtra("linkageInfoList", cmd7B.getTriggerlist());
                            setResult(RESULT_OK, intent1);
                            handler.sendEmptyMessageDelayed(0, 100);
                        } else if (cmd7B.getAct().equals("edit")) {
                            intent1 = new Intent();
                            intent1.putExtra("linkageInfoList", cmd7B.getTriggerlist());
                            setResult(RESULT_OK, intent1);
                            handler.sendEmptyMessageDelayed(0, 500);
                        } else if (cmd7B.getAct().equals("add_trigger")) {
                            // The add was accepted, so after 100 ms message 3 asks the presenter
                            // for the linkage list; that list reply then takes the list branch
                            // above.
                            handler.sendEmptyMessageDelayed(3, 100);
                        }
                        break;
                }
            }
        });
    }

    private void findView() {
        img_icon = (SquaredHImageView) findViewById(R.id.img_icon);
        txt_device_name = (TextView) findViewById(R.id.txt_device_name);
        txt_device_state = (TextView) findViewById(R.id.txt_device_state);
        txt_tip = (TextView) findViewById(R.id.txt_tip);
        edit_name = (EditText) findViewById(R.id.edit_name);
    }

    /**
     * The presenter is created only once, but initAddLinkage runs on every call, so it is repeated
     * each time the activity resumes.
     */
    private void init() {
        if (securityGateWayPresenter == null) {
            securityGateWayPresenter = new SecurityGateWayPresenter(this, this);
        }
        securityGateWayPresenter.initAddLinkage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        handler.sendEmptyMessage(1);
    }

    /**
     * Main-thread state machine for the wait dialog. 0 is success and leads to 2 (close and go
     * back); 1 is failure and leads to 4 (hide only); 3 fetches the linkage list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // The dialog may already be open from the complete button; it is created here
                    // only if the wait dialog was dismissed or never made.
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.add_success));
                    // After success, the back press sent by message 2 goes past the
                    // unsaved-changes check and finishes.
                    isFinished = true;
                    handler.sendEmptyMessageDelayed(2, 500);
                }
                break;
                case 1: {
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.add_fail));
                    // Failure also counts as finished, so a later back press leaves without
                    // confirmation, while the screen stays open here.
                    isFinished = true;
                    handler.sendEmptyMessageDelayed(4, 500);
                }
                break;
                case 2: {
                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.cancel();
                        dialogWithWaitTip = null;
                    }
                    onBackPressed();
                }
                break;
                case 4: {
                    if (dialogWithWaitTip != null) {
                        // Unlike message 2, this only hides the dialog and keeps the reference, so
                        // the next complete tap shows this same dialog again.
                        dialogWithWaitTip.cancel();
                    }
                }
                break;
                case 3: {
                    securityGateWayPresenter.getLinkageList();
                }
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            safeCondition = (SafeCondition) data.getSerializableExtra("SafeCondition");
            if (safeCondition != null) {
                // The icon is chosen from the first six characters of the condition's serial. A
                // prefix that matches none of these seven keeps whatever image was shown before.
                if (safeCondition.getSn().substring(0, 6).equals("1A5254")) {
                    img_icon.setImageResource(R.drawable.img_magnetometer_icon);
                } else if (safeCondition.getSn().substring(0, 6).equals("1A5255")) {
                    img_icon.setImageResource(R.drawable.img_smoke_icon);
                } else if (safeCondition.getSn().substring(0, 6).equals("1A5256")) {
                    img_icon.setImageResource(R.drawable.ic_flooding_icon);
                } else if (safeCondition.getSn().substring(0, 6).equals("1A5257")) {
                    img_icon.setImageResource(R.drawable.ic_gas_icon);
                } else if (safeCondition.getSn().substring(0, 6).equals("1A5258")) {
                    img_icon.setImageResource(R.drawable.ic_infrared_icon);
                } else if (safeCondition.getSn().substring(0, 6).equals("1A5259")) {
                    img_icon.setImageResource(R.drawable.img_sos_icon);
                } else if (safeCondition.getSn().substring(0, 6).equals("1A525A")) {
                    img_icon.setImageResource(R.drawable.img_protection_icon);
                }

                // The first chosen condition swaps the placeholder tip for the icon, name and
                // state views; after that they stay visible.
                if (img_icon.getVisibility() == View.GONE) {
                    img_icon.setVisibility(View.VISIBLE);
                    txt_device_name.setVisibility(View.VISIBLE);
                    txt_device_state.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.GONE);
                }

                txt_device_name.setText(safeCondition.getName());
                // Devdata C8 shows the trigger text and A8 the dismantle text; any other value,
                // including empty, shows the low-power text.
                if (safeCondition.getDevdata().equals("C8")) {
                    txt_device_state
                            .setText(context.getResources().getString(R.string.trigger));
                } else if (safeCondition.getDevdata().equals("A8")) {
                    txt_device_state.setText(context.getResources().getString(
                            R.string.dismantle));
                } else {
                    txt_device_state.setText(context.getResources().getString(
                            R.string.low_power));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return: {
                onBackPressed();
            }
            break;
            case R.id.layout_condition: {
                // The picker runs in new mode with keycode 0 and request code 1, so it returns the
                // chosen condition instead of sending a modify request.
                intent = new Intent(context, SecurityGateWay_EditConditionActivity.class);
                intent.putExtra("device_id", device_id);
                intent.putExtra("isNew", true);
                intent.putExtra("keycode", 0);
                intent.putExtra("devicelist", devicelist);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.btn_complete: {
                // Both a trimmed non-empty name and a chosen condition are required; each missing
                // one shows its own toast and sends nothing.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    Util.showToast(context, context.getResources().getString(R.string.tip97));
                    return;
                }
                if (safeCondition == null) {
                    Util.showToast(context, context.getResources().getString(R.string.tip98));
                    return;
                }
                if (dialogWithWaitTip == null) {
                    dialogWithWaitTip = new DialogWithWaitTip(context, "");
                }
                // Cleared so a back press during the request still asks for confirmation; the
                // reply handlers set it again.
                isFinished = false;
                dialogWithWaitTip.show();
                dialogWithWaitTip.setImage(false);
                dialogWithWaitTip.seText(context.getResources().getString(R.string.adding));

                securityGateWayPresenter.addLinkage(linkageInfoList, safeCondition, edit_name.getText().toString().trim());


            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialogWithWaitTip != null) {
            dialogWithWaitTip.cancel();
            dialogWithWaitTip = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Finished screens close at once. An untouched screen (blank name and no condition) also
        // closes. Otherwise a confirm dialog appears, and its callback finishes the activity.
        if (isFinished) {
            super.onBackPressed();
            this.finish();
        } else {
            if (TextUtils.isEmpty(edit_name.getText().toString().trim()) && safeCondition == null) {
                super.onBackPressed();
                this.finish();
            } else {
                new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
                        context.getResources().getString(R.string.tip113), context.getResources()
                        .getString(R.string.str_cancel), context.getResources().getString(
                        R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
                    @Override
                    public void Callback() {
                        finish();
                    }
                }).show();
            }
        }
    }

    @Override
    public String getDeviceId_2() {
        return device_id;
    }

}
