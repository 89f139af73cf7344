/*
 * Shows and controls one curtain device, identified by the "device_id" intent extra. Button clicks
 * and the seek bar's release send commands through the presenter. The presenter reports back
 * through the view callbacks: switch state, percent, motor direction, device details and the
 * factory-reset result, and each updates a text view. The screen asks for fresh status by calling
 * presenter.setDiviceId when it starts, when a CMDFC message arrives, and when a control result or
 * online notice for this same device comes in, either through the handler callback or through
 * EventBus. onDestroy undoes the EventBus registration, stops the reset countdown and dismisses
 * the wait dialog.
 */
package com.prirolia.activities.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.activities.curtain.presenter.CurtainPercentBSPresenter;
import com.prirolia.activities.curtain.view.ICurtainPercentBSView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.CustomSeekBar;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CurtainPercentBS_Activity extends ParActivity implements
        View.OnClickListener, ICurtainPercentBSView {

    private CurtainPercentBSPresenter presenter;
    private TextView titleTV;
    private TextView tv_percent;
    private TextView tv_switch;
    private TextView tv_flip;
    private Button btn_curtain_open;
    private Button btn_curtain_stop;
    private Button btn_curtain_close;
    private Button btn_curtain_flip;
    private CustomSeekBar csb_percent;
    private DialogWithWaitTip dialogWithWaitTip;
    private Handler handler;
    /**
     * Countdown for the factory-reset wait, set back to 15 before each run. The first tick runs at
     * once and later ticks come 1 s apart, so it reaches 0 on the 15th tick, about 14 s after the
     * reset.
     */
    private int time = 15;
    /**
     * Last device given to device(). It stays null until then, and while it is null the match
     * button does nothing.
     */
    private TranDevice tranDevice;
    /**
     * Stays false until the first percent report arrives, so only that first report moves the
     * slider and later reports change only the text.
     */
    private boolean isFrist;
    private String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtainpercent_bs);
        // This id is compared with incoming command ids and passed on to the timer and
        // device-message screens.
        device_id = getIntent().getStringExtra("device_id");
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        tv_flip = (TextView) findViewById(R.id.tv_flip);
        btn_curtain_open = (Button) findViewById(R.id.btn_curtain_open);
        btn_curtain_stop = (Button) findViewById(R.id.btn_curtain_stop);
        btn_curtain_close = (Button) findViewById(R.id.btn_curtain_close);
        btn_curtain_flip = (Button) findViewById(R.id.btn_curtain_flip);
        csb_percent = (CustomSeekBar) findViewById(R.id.csb_percent);
    }

    private void initData() {
        // The presenter gets this activity as both context and view. It is created before
        // initListener, so clicks and callbacks always find a presenter.
        presenter = new CurtainPercentBSPresenter(this, this);
    }

    private void initListener() {
        btn_curtain_open.setOnClickListener(this);
        btn_curtain_stop.setOnClickListener(this);
        btn_curtain_close.setOnClickListener(this);
        btn_curtain_flip.setOnClickListener(this);
        csb_percent
                .setOnCustomSeekBarChangeListener(new CustomSeekBar.OnCustomSeekBarChangeListener() {

                    @Override
                    public void onUp(float progressPercent, int progressValue,
                                     CustomSeekBar customSeekBar) {
                        // A percent command is sent only when the finger is released, using the
                        // integer progress value as the target.
                        presenter.setCurtain_percent(progressValue);
                    }
                });

        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                // arg1 carries the command code. Only code 9, a control result, is handled, and
                // status is refreshed only when the result's status id matches this device.
                switch (msg.arg1) {
                    case 9:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        if (device_id.equals(cmd09.getStatus().getId())) {
                            presenter.setDiviceId(device_id);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void receiveCMDFC(Message msg) {
        // Unlike the EventBus handler below, any CMDFC message refreshes status without checking
        // the device id.
        super.receiveCMDFC(msg);
        presenter.setDiviceId(device_id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from the timer or
        // device-message screens.
        presenter.setDiviceId(device_id);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The handler is created lazily, only after a reset is confirmed, so it may still be null
        // here.
        if (handler != null) {
            handler.removeCallbacks(run);
        }
        cancelProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_backIM:
                finish();
                break;
            case R.id.btn_curtain_open:
                presenter.setCurtain_open();
                break;
            case R.id.btn_curtain_stop:
                presenter.setCurtain_stop();
                break;
            case R.id.btn_curtain_close:
                presenter.setCurtain_close();
                break;
            case R.id.btn_curtain_flip:
                presenter.setCurtain_motor();
                break;
            case R.id.txt_right:
                Intent intent = new Intent(this, Device_MsgActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.btn_curtain_init:
                new DialogWithOkAndCancel(this, getResString(R.string.curtains_bs_hint), getResString(R.string.curtains_bs_recovery),
                        getResources().getString(R.string.str_cancel), getResources()
                        .getString(R.string.str_ok),
                        new DialogWithOkAndCancel.UpDataListener() {
                            @Override
                            public void Callback() {
                                // The reset command is sent, then the wait dialog is shown, then
                                // the countdown restarts from 15. Removing the callbacks first
                                // keeps repeated confirmations from running two countdowns at
                                // once.
                                presenter.setCurtain_init_factory();
                                showProgressDialog();
                                if (handler == null)
                                    handler = new Handler();
                                handler.removeCallbacks(run);
                                time = 15;
                                handler.post(run);
                            }
                        }).show();
                break;
            case R.id.btn_curtain_time:
                Intent intent3 = new Intent(this, TimerActivity.class);
                intent3.putExtra("device_id", device_id);
                startActivity(intent3);
                break;
            case R.id.btn_curtain_match:
                if (tranDevice != null) {
                    // Sent only once a device has been reported; the toast tells the user that
                    // pairing has started.
                    sendMatchData(tranDevice, 128);
                    Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state1));
                }
                break;
        }
    }

    /**
     * Each tick lowers time by one. At zero it shows the timeout toast, closes the dialog and
     * stops. Otherwise it schedules itself again in 1000 ms. Example: starting at 15, the ticks
     * give 14, 13, … 1, 0, and the timeout fires on the 15th tick.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time == 0) {
                Util.showToast(context, getResString(R.string.curtains_bs_recovery_timeout));
                cancelProgressDialog();
                handler.removeCallbacks(this);
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Clearing the field makes the next showProgressDialog build a new dialog.
     */
    private void cancelProgressDialog() {
        if (dialogWithWaitTip != null) {
            dialogWithWaitTip.cancel();
            dialogWithWaitTip = null;
        }
    }

    private void showProgressDialog() {
        // An existing dialog is reused; only its image and text are set again before it is shown.
        if (dialogWithWaitTip == null) {
            dialogWithWaitTip = new DialogWithWaitTip(context, "");
        }
        dialogWithWaitTip.setImage(false);
        dialogWithWaitTip.seText(context.getResources().getString(R.string.recovery_hint));
        dialogWithWaitTip.show();
    }

    @Override
    public void device_null() {
    }

    @Override
    public void device_id_null() {
    }

    @Override
    public void curtainState(int state) {
        // State codes are 0 paused, 1 open and 2 closed. Any other value leaves the text as it
        // was.
        switch (state) {
            case 0:
                tv_switch.setText(getResString(R.string.curtains_bs_pause));
                break;
            case 1:
                tv_switch.setText(getResString(R.string.curtains_bs_open));
                break;
            case 2:
                tv_switch.setText(getResString(R.string.curtains_bs_close));
                break;
        }
    }

    @Override
    public void curtainPercent(int percent) {
        if (!isFrist) {
            // The flag flips to true here and never goes back, so the slider is set only once per
            // screen instance.
            isFrist = !isFrist;
            csb_percent.setProgressValue(percent);
        }
        tv_percent.setText(String.valueOf(percent));
    }

    @Override
    public void motorState(int motorState) {
        // Motor codes are 0 reversal and 1 forward rotation. Other values leave the text
        // unchanged.
        switch (motorState) {
            case 0:
                tv_flip.setText(getResString(R.string.curtains_bs_reversal));
                break;
            case 1:
                tv_flip.setText(getResString(R.string.curtains_bs_corotation));
                break;
        }

    }

    /**
     * Stores the device for pairing and shows its name as the title.
     */
    @Override
    public void device(TranDevice tranDevice) {
        this.tranDevice = tranDevice;
        String name = tranDevice.getName();
        titleTV.setText(name);
        boolean online = tranDevice.isOnline();
        // An offline device overwrites the switch text. An online device leaves whatever text was
        // there before.
        if (!online) {
            tv_switch.setText(getResString(R.string.curtains_bs_offline));
        }
    }

    @Override
    public void init_factory(int b) {
        // Only 1 counts as success: it shows a toast, closes the dialog and stops the countdown.
        // Other values are ignored, so the countdown runs on to its timeout.
        switch (b) {
            case 1:
                Util.showToast(context, getResString(R.string.curtains_bs_recovery_successful));
                cancelProgressDialog();
                handler.removeCallbacks(run);
                break;
        }
    }

    /**
     * The presenter builds the device command, and the activity sends it with the inherited send
     * method.
     */
    @Override
    public void sendDevice(TranDevice tranDevice) {
        send(tranDevice);
    }

    private String getResString(int res) {
        return getResources().getString(res);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        // The cast assumes every control event carries a CMD09 result. Status is refreshed only
        // for this device's id.
        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
        if (device_id.equals(cmd09.getStatus().getId())) {
            presenter.setDiviceId(device_id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        // Only online notices are handled, and only the first device in the notice's list is
        // compared with this one.
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            if (device_id.equals(cmd.getDeviceList().get(0).getId())) {
                presenter.setDiviceId(device_id);
            }
        }
    }
}
