/*
 * Drives the device network-setup screen. It reads the Wi-Fi name, password and room from the
 * starting intent, passes itself as the view to RobotAPConfigPresenter, and shows four steps
 * (hotspot, router, send data, bind device) as icons and labels. The presenter reports progress
 * through Find, Connect, Send and Result, which post to a Handler that swaps spinning and success
 * icons. It reports failures through Fail, which shows a dialog and records the failed step in
 * ErrerPosition; that value later decides what the retry button does. Server replies arrive
 * through receiveCMDFF and receive0D_Send04_GetAllDevice and end the flow with a toast or with a
 * return to MainActivity_v2.
 */
package com.prirolia.activities.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.robot.presenter.RobotAPConfigPresenter;
import com.prirolia.activities.robot.view.IRobotAPConfigView;
import com.prirolia.custom_view.RippleBackground;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

public class Robot_ConfigActivity_v2 extends ParActivity implements View.OnClickListener, IRobotAPConfigView {

    Context context = this;
    private ImageView img_one, img_two, img_three, img_four;
    private TextView txt_one, txt_two, txt_three, txt_four;
    private Button btn_cancel, btn_again, btn_help;
    private RippleBackground rippleBackground;
    private TextView txt_state;
    /**
     * Index of the last step passed to Fail, 0 to 3. It stays 0 until a failure arrives, and
     * onClick compares it with 2 to choose how btn_again retries.
     */
    private int ErrerPosition = 0;
    private DialogWithCancel dialogWithCancel;
    /**
     * Text for the failure dialog, rebuilt by each Fail branch from two or three string resources
     * joined by newlines.
     */
    private String msg;
    private String wifiname, wifipassword, roomId, roomName;
    /**
     * Set in onCreate and set to null by onClick's cancel path and by onBackPressed, so several
     * calls below check it for null first.
     */
    private RobotAPConfigPresenter robotAPConfigPresenter;
    /**
     * Created lazily on the first router-step failure and then reused, so its callback is built
     * only once.
     */
    private DialogWithOkAndCancel dialogWithOkAndCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_ap_config);

        wifiname = getIntent().getStringExtra("wifiname");
        wifipassword = getIntent().getStringExtra("wifipassword");
        roomId = getIntent().getStringExtra("roomId");
        roomName = getIntent().getStringExtra("roomName");
        // findView must run before init, because the presenter's callbacks write to the views that
        // findView looks up.
        robotAPConfigPresenter = new RobotAPConfigPresenter(context, this);
        findView();
        init();
    }

    /**
     * A Handler built with no Looper argument is bound to the thread that constructs the activity,
     * so the step callbacks below reach the views on that thread. msg.what picks the step (0
     * hotspot, 1 router, 2 send data, 3 bind) and msg.obj is a boxed int: 0 starts the spinning
     * icon, and any other value stops it and shows success.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The cast unboxes the Integer set by Find, Connect, Send or Result. For
                    // example, Find(0) posts what 0 and obj 0, so step one spins; only this step
                    // also sets the status text to configuring.
                    if ((int) msg.obj == 0) {
                        txt_state.setText(R.string.configing);
                        img_one.setImageResource(R.drawable.ic_ap_rotate);
                        Animation hyperspaceJumpAnimation = AnimationUtils
                                .loadAnimation(context, R.anim.loading_anim);
                        img_one.startAnimation(hyperspaceJumpAnimation);
                    } else {
                        img_one.clearAnimation();
                        img_one.setImageResource(R.drawable.ic_ap_success);
                        txt_one.setText(R.string.connection_hot_spots_success);
                    }
                    break;

                case 1:
                    if ((int) msg.obj == 0) {
                        img_two.setImageResource(R.drawable.ic_ap_rotate);
                        Animation hyperspaceJumpAnimation = AnimationUtils
                                .loadAnimation(context, R.anim.loading_anim);
                        img_two.startAnimation(hyperspaceJumpAnimation);
                    } else {
                        img_two.clearAnimation();
                        img_two.setImageResource(R.drawable.ic_ap_success);
                        txt_two.setText(R.string.connection_router_success);
                    }
                    break;
                // Send(0) is also posted by the retry button and by the router dialog's true path,
                // so this branch runs on retries too.
                case 2:
                    if ((int) msg.obj == 0) {
                        img_three.setImageResource(R.drawable.ic_ap_rotate);
                        Animation hyperspaceJumpAnimation = AnimationUtils
                                .loadAnimation(context, R.anim.loading_anim);
                        img_three.startAnimation(hyperspaceJumpAnimation);
                    } else {
                        img_three.clearAnimation();
                        img_three.setImageResource(R.drawable.ic_ap_success);
                        txt_three.setText(R.string.send_data_success);
                    }
                    break;
                case 3:
                    if ((int) msg.obj == 0) {
                        img_four.setImageResource(R.drawable.ic_ap_rotate);
                        Animation hyperspaceJumpAnimation = AnimationUtils
                                .loadAnimation(context, R.anim.loading_anim);
                        img_four.startAnimation(hyperspaceJumpAnimation);
                    } else {
                        img_four.clearAnimation();
                        img_four.setImageResource(R.drawable.ic_ap_success);
                        txt_four.setText(R.string.binding_device_success);
                    }
                    break;
            }
        }
    };

    /**
     * Starts the flow: it asks the presenter to check the Wi-Fi connection, then runs its
     * registration call with the phone and password held in MyApplication.sPreferenceUtil, then
     * starts the ripple behind the steps.
     */
    public void init() {
        robotAPConfigPresenter.isConnectWifi();
        robotAPConfigPresenter.xiaoZhiRegister(MyApplication.sPreferenceUtil.getPhone(), MyApplication.sPreferenceUtil.getPw());
        startRippleAnimation();
    }


    /**
     * Looks up the step icons, labels, status text and buttons, and creates the one
     * DialogWithCancel that every Fail branch reuses.
     */
    public void findView() {
        rippleBackground = (RippleBackground) findViewById(R.id.rippleBackground);
        img_one = (ImageView) findViewById(R.id.img_one);
        img_two = (ImageView) findViewById(R.id.img_two);
        img_three = (ImageView) findViewById(R.id.img_three);
        img_four = (ImageView) findViewById(R.id.img_four);
        txt_one = (TextView) findViewById(R.id.txt_one);
        txt_two = (TextView) findViewById(R.id.txt_two);
        txt_three = (TextView) findViewById(R.id.txt_three);
        txt_four = (TextView) findViewById(R.id.txt_four);
        txt_state = (TextView) findViewById(R.id.txt_state);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_again = (Button) findViewById(R.id.btn_again);
        btn_help = (Button) findViewById(R.id.btn_help);
        dialogWithCancel = new DialogWithCancel(context);
    }


    /**
     * Handles a server error message. The presenter is told that configuration failed, then codes
     * 110 and 108 each get their own toast, and other codes get none. For 110 the toast appends
     * the BSSID of the network the phone is connected to, read from WifiManager.
     */
    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        CMDFF_ServerException ff = ((CMDFF_ServerException) msg.obj);
        if (robotAPConfigPresenter != null) {
            robotAPConfigPresenter.configureFail();
        }
        if (ff.getCode() == 110) {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Util.showToast(context, getRes(R.string.er110) + "\nMAC/SN:" + wifiMan.getConnectionInfo().getBSSID());
        } else if (ff.getCode() == 108) {
            Util.showToast(context, getRes(R.string.er111));
        }

    }

    /**
     * Called when the device list arrives. Only when the presenter reports the device as added
     * does it wait 5500 ms. It then marks success, shows a toast, starts MainActivity_v2 with
     * FLAG_ACTIVITY_CLEAR_TOP and closes this screen with RESULT_OK.
     */
    public void receive0D_Send04_GetAllDevice(Message msg) {
        super.receive0D_Send04_GetAllDevice(msg);
        if (robotAPConfigPresenter.isAdd()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cancel or back may have nulled the presenter during the 5.5 s wait, hence
                    // the check.
                    if (robotAPConfigPresenter != null) {
                        robotAPConfigPresenter.configureSuccess();
                    }
                    Util.showToast(context, context.getResources().getString(R.string.add_success));
                    startActivity(new Intent(
                            Robot_ConfigActivity_v2.this, MainActivity_v2.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    // setResult has to come before onBackPressed, which calls finish; a result set
                    // after finish would not reach the caller.
                    Robot_ConfigActivity_v2.this.setResult(Activity.RESULT_OK, null);
                    Robot_ConfigActivity_v2.this.onBackPressed();
                }
            }, 5500);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and the back arrow destroy and drop the presenter before leaving; onBackPressed
        // then sees null and skips a second onDestroy.
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.img_return:
                robotAPConfigPresenter.onDestroy();
                robotAPConfigPresenter = null;
                onBackPressed();
                break;
            case R.id.btn_again:
                // A failure at step 2 or 3 retries in place: step three spins again, addDevice
                // resends, step four returns to a dot, and only cancel stays visible. For example,
                // after Fail(3) ErrerPosition is 3, so this branch runs while steps one and two
                // keep their icons.
                if (ErrerPosition >= 2) {
                    Send(0);
                    robotAPConfigPresenter.addDevice();
                    startRippleAnimation();
                    txt_state.setText(R.string.configing);
                    txt_three.setText(R.string.send_data);
                    txt_four.setText(R.string.binding_device);
                    img_four.setImageResource(R.drawable.ic_ap_dot);
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_again.setVisibility(View.GONE);
                    btn_help.setVisibility(View.GONE);
                } else {
                    setResult(Activity.RESULT_OK, null);
                    Intent intent = new Intent(context, Robot_GuideActivity.class);
                    intent.putExtra("roomId", roomId);
                    startActivity(intent);
                    onBackPressed();
                }
                break;
            case R.id.btn_help:
                // stop resets the step UI and destroys the presenter without nulling it, so this
                // screen stays open behind the help screen and shows the retry and help buttons.
                stop();
                startActivity(new Intent(context, Robot_HelpActivity.class));
                break;
        }
    }

    /**
     * Values from the starting intent, read by the presenter; each is null if its extra was
     * absent.
     */
    @Override
    public String getWifiName() {
        return wifiname;
    }

    @Override
    public String getWifiPasswrod() {
        return wifipassword;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public void startRippleAnimation() {
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void stopRippleAnimation() {
        rippleBackground.stopRippleAnimation();
    }

    /**
     * Find, Connect, Send and Result only post messages, so they can be called from any thread
     * while the handler does the view work.
     */
    @Override
    public void Find(int type) {
        Message m = Message.obtain();
        m.what = 0;
        m.obj = type;
        handler.sendMessage(m);
    }

    @Override
    public void Connect(int type) {
        Message m = Message.obtain();
        m.what = 1;
        m.obj = type;
        handler.sendMessage(m);
    }

    @Override
    public void Send(int type) {
        Message m = Message.obtain();
        m.what = 2;
        m.obj = type;
        handler.sendMessage(m);
    }

    @Override
    public void Result(int type) {
        Message m = Message.obtain();
        m.what = 3;
        m.obj = type;
        handler.sendMessage(m);
    }

    /**
     * Runs directly rather than through the handler, so it changes views on the caller's thread.
     * Steps 0, 2 and 3 stop the ripple, show a non-cancelable dialog with tips, set the status to
     * failed and swap cancel for retry and help. Step 1 shows a two-button dialog instead, and
     * only its false answer leads to that failure state.
     */
    @Override
    public void Fail(int position) {
        ErrerPosition = position;
        switch (position) {
            case 0:
                img_one.clearAnimation();
                img_one.setImageResource(R.drawable.ic_ap_fail);
                txt_one.setText(R.string.connection_hot_spots_fail);
                msg = getResources().getString(R.string.tip76) + "\n" + getResources().getString(R.string.tip77) + "\n" + getResources().getString(R.string.tip78);
                dialogWithCancel.show();
                dialogWithCancel.setTitle(getResources().getString(R.string.connection_hot_spots_fail));
                dialogWithCancel.setMsg(msg);
                dialogWithCancel.setIsCancelable(false);
                stopRippleAnimation();
                txt_state.setText(R.string.connection_fail);
                btn_cancel.setVisibility(View.GONE);
                btn_again.setVisibility(View.VISIBLE);
                btn_help.setVisibility(View.VISIBLE);
                break;

            case 1:
                img_two.clearAnimation();
                img_two.setImageResource(R.drawable.ic_ap_fail);
                txt_two.setText(R.string.connection_router_fail);
                if (dialogWithOkAndCancel == null) {
                    dialogWithOkAndCancel = new DialogWithOkAndCancel(context,
                            context.getResources().getString(R.string.connection_router),
                            context.getResources().getString(R.string.tip88),
                            context.getResources().getString(R.string.no1),
                            context.getResources().getString(R.string.yes1),
                            new DialogWithOkAndCancel.UpDataListener2() {
                                @Override
                                public void Callback(boolean is) {
                                    // true treats the router step as done: Connect(1) shows step
                                    // two as succeeded, Send(0) spins step three, addDevice
                                    // continues, and the ripple keeps running. false shows the
                                    // same failure state as the other steps, with router tips.
                                    if (is) {
                                        Connect(1);
                                        Send(0);
                                        robotAPConfigPresenter.addDevice();
                                    } else {
                                        stopRippleAnimation();
                                        msg = getResources().getString(R.string.tip79) + "\n" + getResources().getString(R.string.tip82) + "\n" + getResources().getString(R.string.tip78);
                                        dialogWithCancel.show();
                                        dialogWithCancel.setTitle(getResources().getString(R.string.connection_router_fail));
                                        dialogWithCancel.setMsg(msg);
                                        dialogWithCancel.setIsCancelable(false);
                                        txt_state.setText(R.string.connection_fail);
                                        btn_cancel.setVisibility(View.GONE);
                                        btn_again.setVisibility(View.VISIBLE);
                                        btn_help.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
                // Shown on every step-1 failure, including the first, because the dialog above is
                // built only once.
                dialogWithOkAndCancel.show2();
                break;

            case 2:
                img_three.clearAnimation();
                img_three.setImageResource(R.drawable.ic_ap_fail);
                txt_three.setText(R.string.send_data_fail);
                msg = getResources().getString(R.string.tip83) + "\n" + getResources().getString(R.string.tip84);
                dialogWithCancel.show();
                dialogWithCancel.setTitle(getResources().getString(R.string.send_data_fail));
                dialogWithCancel.setMsg(msg);
                dialogWithCancel.setIsCancelable(false);
                stopRippleAnimation();
                txt_state.setText(R.string.connection_fail);
                btn_cancel.setVisibility(View.GONE);
                btn_again.setVisibility(View.VISIBLE);
                btn_help.setVisibility(View.VISIBLE);
                break;

            case 3:
                img_four.clearAnimation();
                img_four.setImageResource(R.drawable.ic_ap_fail);
                txt_four.setText(R.string.binding_device_fail);
                msg = getResources().getString(R.string.tip85) + "\n" + getResources().getString(R.string.tip86);
                dialogWithCancel.show();
                dialogWithCancel.setTitle(getResources().getString(R.string.binding_device_fail));
                dialogWithCancel.setMsg(msg);
                dialogWithCancel.setIsCancelable(false);
                stopRippleAnimation();
                txt_state.setText(R.string.connection_fail);
                btn_cancel.setVisibility(View.GONE);
                btn_again.setVisibility(View.VISIBLE);
                btn_help.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * recoveryUI resets every step to a dot and shows only cancel. The presenter is then destroyed
     * but its reference is kept, and the buttons are switched to retry and help.
     * stopRippleAnimation runs both before and after.
     */
    public void stop() {
        stopRippleAnimation();
        recoveryUI();
        if (robotAPConfigPresenter != null) {
            robotAPConfigPresenter.onDestroy();
        }
        stopRippleAnimation();
        btn_cancel.setVisibility(View.GONE);
        btn_again.setVisibility(View.VISIBLE);
        btn_help.setVisibility(View.VISIBLE);
    }


    /**
     * Overridden without calling super. It clears the step animations and the ripple, destroys the
     * presenter at most once thanks to the null check and the nulling, then finishes.
     */
    @Override
    public void onBackPressed() {
        img_one.clearAnimation();
        img_two.clearAnimation();
        img_three.clearAnimation();
        img_four.clearAnimation();
        stopRippleAnimation();
        if (robotAPConfigPresenter != null) {
            robotAPConfigPresenter.onDestroy();
            robotAPConfigPresenter = null;
        }
        finish();
    }

    /**
     * Puts all four steps back to their idle dot icon and default labels, blanks the status text
     * and shows only the cancel button.
     */
    public void recoveryUI() {
        img_one.clearAnimation();
        img_two.clearAnimation();
        img_three.clearAnimation();
        img_four.clearAnimation();
        img_one.setImageResource(R.drawable.ic_ap_dot);
        img_two.setImageResource(R.drawable.ic_ap_dot);
        img_three.setImageResource(R.drawable.ic_ap_dot);
        img_four.setImageResource(R.drawable.ic_ap_dot);
        txt_state.setText("  ");

        txt_one.setText(R.string.connection_hot_spots);
        txt_two.setText(R.string.connection_router);
        txt_three.setText(R.string.send_data);
        txt_four.setText(R.string.binding_device);

        btn_cancel.setVisibility(View.VISIBLE);
        btn_again.setVisibility(View.GONE);
        btn_help.setVisibility(View.GONE);
    }

}
