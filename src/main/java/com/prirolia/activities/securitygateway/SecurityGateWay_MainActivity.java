/*
 * Home screen for one security gateway, showing its title and armed or disarmed state, which the
 * presenter pushes in through setTitle and setState. Buttons arm or disarm through the presenter,
 * open the device message screen or the linkage list for the same device id, and show a clock
 * calibration notice. presenter.init runs on create, and again when a message with arg1 9 arrives
 * or receiveCMDFC fires.
 */
package com.prirolia.activities.securitygateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.securitygateway.presenter.SecurityGateWayPresenter;
import com.prirolia.activities.securitygateway.view.ISecurityGateWayView;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

/**
 * 安防——首页
 */
public class SecurityGateWay_MainActivity extends ParActivity implements ISecurityGateWayView {
    // 上下文
    private Context context = this;
    // 安防设备ID
    private String device_id;

    // SecurityGateWayPresenter
    private SecurityGateWayPresenter securityGateWayPresenter;

    /**
     * 数据
     **/
    // 类型
    private int type = 0;

    /**
     * 控件
     **/
    // Intent
    private Intent intent;
    // 标题
    private TextView txt_title;
    // 状态
    private TextView txt_state;
    // 图标
    private ImageView img_state;
    // layout
    private RelativeLayout layout;
    // DialogWithCancel
    private DialogWithCancel dialogWithCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitygateway_main);

        // The device id comes from the launching intent and is forwarded to the child screens and
        // getDeviceId_2.
        this.device_id = getIntent().getStringExtra("device_id");

        findView();

        init();

        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        // arg1 9 reloads the screen by running presenter.init again.
                        securityGateWayPresenter.init();
                        break;
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void findView() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_state = (TextView) findViewById(R.id.txt_state);
        img_state = (ImageView) findViewById(R.id.img_state);

        layout = (RelativeLayout) findViewById(R.id.layout);
        // The layout becomes a square half the shorter screen side; for example, 1080x1920
        // portrait gives 540x540, and 1920x1080 landscape also gives 540x540.
        ViewGroup.LayoutParams params_img = layout.getLayoutParams();
        int w = Utils.getScreenWidth((Activity) context);
        int h = Utils.getScreenHeight((Activity) context);
        if (w > h) {
            params_img.width = Utils.getScreenHeight((Activity) context) / 2;
            params_img.height = Utils.getScreenHeight((Activity) context) / 2;
        } else {
            params_img.width = Utils.getScreenWidth((Activity) context) / 2;
            params_img.height = Utils.getScreenWidth((Activity) context) / 2;
        }
        layout.setLayoutParams(params_img);
    }

    /**
     * 初始化
     */
    public void init() {

        // The presenter is created once and reused, so later init calls reuse the same instance.
        if (securityGateWayPresenter == null)
            securityGateWayPresenter = new SecurityGateWayPresenter(this, this);
        securityGateWayPresenter.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.txt_right:
                intent = new Intent(this, Device_MsgActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.img_linkage:
                intent = new Intent(this, SecurityGateWay_LinkageListActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.img_organize_defence:
                // Arming and disarming only call setDefence; the state display changes when the
                // presenter calls setState.
                securityGateWayPresenter.setDefence(true);
                break;
            case R.id.img_disarm_defence:
                securityGateWayPresenter.setDefence(false);
                break;
            case R.id.img_clock_calibration:
                // Clock calibration only shows the tip108 notice, in a dialog that is built once
                // and reused.
                if (dialogWithCancel == null)
                    dialogWithCancel = new DialogWithCancel(context, context.getResources().getString(R.string.tip108));
                dialogWithCancel.show();
                break;
        }
    }

    @Override
    public String getDeviceId_2() {
        return device_id;
    }

    @Override
    public void setTitle(String title) {
        txt_title.setText(title);
    }

    @Override
    public void setState(int t) {
        // type always records t, but only 0 (not started, off icon) and 1 (defending, on icon)
        // change the display; any other value leaves the text and icon as they were.
        this.type = t;
        switch (t) {
            case 0:
                txt_state.setTextColor(ContextCompat.getColor(context, R.color.text_color_nor));
                img_state.setImageResource(R.drawable.ic_organize_defence_off);
                txt_state.setText(getResources().getString(R.string.security_not_started));
                break;
            case 1:
                txt_state.setTextColor(ContextCompat.getColor(context, R.color.viewfinder_frame));
                img_state.setImageResource(R.drawable.ic_organize_defence_on);
                txt_state.setText(getResources().getString(R.string.security_defense));
                break;
        }
    }

    @Override
    public void Send(Device device) {
        // When connected, the device is sent as a CMD08 control command; otherwise a reconnect is
        // requested and an er0 toast is shown, and nothing is sent.
        if (PublicCmdHelper.getInstance().isConnected())
            PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(device));
        else {
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
    }

    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        // After the base handling, the screen is reloaded through presenter.init.
        securityGateWayPresenter.init();
    }
}
