/*
 * Control screen for one sweeper device, whose id arrives as the device_id extra. Button presses
 * go to SweepFloorPresenter, which builds control data and sends it back through Send. The
 * presenter also reads the device and pushes title, state, battery, active operation, voice and
 * fan into the view methods. refresh() re-reads the device and redraws. It runs after creation and
 * whenever a control result (arg1 9, via the handler or an EventBus event) or an online notice
 * names this device. Faults and debugging share one state dialog made on first use, and the
 * EventBus registration from onCreate is undone in onDestroy.
 */
package com.prirolia.activities.sweepfloor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.sweepfloor.presenter.SweepFloorPresenter;
import com.prirolia.activities.sweepfloor.view.ISweepFloorView;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.dialog.DialogSweepfloorState;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 扫地机
 * Control screen of the sweeper robot (type 40) named by the "device_id" extra: power, auto, spot
 * and edge cleaning, recharge, remote moves, voice, fan and clock sync. The state shown is the
 * devdata the server sends back, read by SweepFloorPresenter; a fault opens DialogSweepfloorState,
 * which leads to the fault help list.
 */
public class SweepFloor_MainActivity extends ParActivity implements ISweepFloorView {

    private String device_id;
    private SweepFloorPresenter presenter;
    private DialogSweepfloorState dialogSweepfloorState;

    private TextView tv_title, txt_state, txt_electricity;
    private View btn_power, btn_voice, btn_fan;
    /**
     * The order fixes setOperation's index: 0 auto, 1 spot, 2 edge, 3 recharge.
     */
    private View[] operations;
    /**
     * Labels indexed directly by the state code given to setState.
     */
    private String[] states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweepfloor_main);
        device_id = getIntent().getStringExtra("device_id");
        // Unregistered in onDestroy; the two subscribers at the end receive their events on the
        // main thread.
        EventBus.getDefault().register(this);
        states = getResources().getStringArray(R.array.sweepfloor_state);

        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_state = (TextView) findViewById(R.id.txt_state);
        txt_electricity = (TextView) findViewById(R.id.txt_electricity);
        btn_power = findViewById(R.id.btn_power);
        btn_voice = findViewById(R.id.btn_voice);
        btn_fan = findViewById(R.id.btn_fan);
        operations = new View[] { findViewById(R.id.btn_auto_clean), findViewById(R.id.btn_part_clean),
                findViewById(R.id.btn_edge_clean), findViewById(R.id.btn_recharge) };

        // The activity serves both as the presenter's context and as its view.
        presenter = new SweepFloorPresenter(this, this);
        presenter.init();
        // init runs first; refresh then reads the device and draws its current state.
        refresh();

        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                if (msg.arg1 == 9) {
                    CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                    // Results for other devices are ignored, and a missing extra leaves device_id
                    // null, which matches nothing.
                    if (device_id != null && device_id.equals(cmd09.getStatus().getId())) {
                        refresh();
                    }
                }
            }
        });
    }

    /** Reads the device again from the device list and shows its state. */
    private void refresh() {
        presenter.initData();
        presenter.refreshView(1);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.txt_right:
                Intent msg = new Intent(this, Device_MsgActivity.class);
                msg.putExtra("device_id", device_id);
                startActivity(msg);
                break;
            case R.id.img_time:
                Intent timer = new Intent(this, TimerActivity.class);
                timer.putExtra("device_id", device_id);
                startActivity(timer);
                break;
            case R.id.img_help:
                startActivity(new Intent(this, SweepFloor_Fault_HelpActivity.class));
                break;
            case R.id.btn_power:
                presenter.setPower();
                break;
            case R.id.btn_auto_clean:
                presenter.setAutoClean();
                break;
            case R.id.btn_part_clean:
                presenter.setPartClean();
                break;
            case R.id.btn_edge_clean:
                presenter.setEdgeClean();
                break;
            case R.id.btn_recharge:
                presenter.setRechargeClean();
                break;
            case R.id.btn_left:
                presenter.setLeft();
                break;
            case R.id.btn_right:
                presenter.setRight();
                break;
            case R.id.btn_front:
                presenter.setRont();
                break;
            case R.id.btn_after:
                presenter.setAfter();
                break;
            case R.id.btn_voice:
                // The presenter sends the state it holds, so it is turned over first.
                presenter.setVoice(!presenter.isVoice());
                presenter.setSweepVoice();
                break;
            case R.id.btn_fan:
                presenter.setFan(!presenter.isFan());
                presenter.setSweepFan();
                break;
            case R.id.btn_set_time:
                presenter.setTime();
                break;
            default:
                break;
        }
    }

    @Override
    public String getDeviceId_2() {
        return device_id;
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setState(int state) {
        // state is used as an array index, so a code outside the sweepfloor_state array throws
        // ArrayIndexOutOfBoundsException.
        txt_state.setText(states[state]);
        // Only offline (0), standby (1) and sleep (7) count as switched off.
        btn_power.setSelected(state != 0 && state != 1 && state != 7);
    }

    @Override
    public void setOperation(int operation) {
        // Exactly one button is selected for 0..3; any other value, e.g. -1, leaves all four
        // unselected.
        for (int i = 0; i < operations.length; i++) {
            operations[i].setSelected(i == operation);
        }
    }

    @Override
    public void showDebuggingState() {
        // getStateDialog returns the same instance both times, so the mode is set on the dialog
        // that is shown.
        getStateDialog().setDebuggingMode();
        getStateDialog().show();
    }

    @Override
    public void showErrorState(List<View> views) {
        DialogSweepfloorState dialog = getStateDialog();
        // Earlier fault views are removed first, so each call shows only the list given, in its
        // order.
        dialog.clearView();
        for (View view : views) {
            dialog.setContentView(view);
        }
        dialog.setErrorMode();
        dialog.show();
    }

    /**
     * Built on first use and reused by both the error and debugging paths; its callback opens the
     * fault help list.
     */
    private DialogSweepfloorState getStateDialog() {
        if (dialogSweepfloorState == null) {
            dialogSweepfloorState = new DialogSweepfloorState(this, getResources().getString(R.string.sweepfloor_fault),
                    new DialogSweepfloorState.CallBackListener_() {
                        @Override
                        public void callback() {
                            startActivity(new Intent(SweepFloor_MainActivity.this, SweepFloor_Fault_HelpActivity.class));
                        }
                    });
        }
        return dialogSweepfloorState;
    }

    @Override
    public void setElectricity(int electricity) {
        // Shown as given with a percent sign, e.g. 85 becomes "85%".
        txt_electricity.setText(electricity + "%");
    }

    @Override
    public void setVoice(boolean isVoice) {
        btn_voice.setSelected(isVoice);
    }

    @Override
    public void setFan(boolean isFan) {
        btn_fan.setSelected(isFan);
    }

    @Override
    public void Send(Device device) {
        // Hands the device data built by the presenter to ParActivity's send.
        send(device);
    }

    @Override
    public void receiveCMDFC(Message msg) {
        // The base class handles the notice first; the screen then refreshes once if any listed
        // device is this one, stopping at the first match.
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        for (Device device : cmdfc.getDeviceList()) {
            if (device.getId().equals(device_id)) {
                refresh();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; the back arrow also goes through here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the EventBus subscription removed before the base
        // teardown.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        // Same device check as the arg1 9 handler, for control results delivered as an EventBus
        // event.
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            if (device_id != null && device_id.equals(cmd09.getStatus().getId())) {
                refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        // Same match as receiveCMDFC, for online notices delivered as an EventBus event.
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            for (Device device : cmdfc.getDeviceList()) {
                if (device.getId().equals(device_id)) {
                    refresh();
                    break;
                }
            }
        }
    }
}
