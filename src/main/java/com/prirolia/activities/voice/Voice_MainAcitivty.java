/*
 * Runs a voice-command chat screen: holding the microphone image starts recognition through
 * VoicePresenter and releasing it stops it, with this activity handed to the presenter as its
 * IVoiceView. Text passed to sentCmd and the activity's own replies are added as VoiceBean rows to
 * a RecyclerView, type 1 for the passed text and type 0 for replies. A "Device" action sends one
 * device command at once. A "Scene" action sends a CMD3C query and waits for the CMD3D answer on
 * the handler callback, which refreshes online flags from GlobalData.infos and sends one CMD08 per
 * online device. A WebView help page swaps places with the chat list.
 */
package com.prirolia.activities.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.voice.presenter.VoicePresenter;
import com.prirolia.activities.voice.view.IVoiceView;
import com.prirolia.adapter.VoiceAdapter;
import com.prirolia.bean.VoiceBean;
import com.prirolia.custom_view.HorVoiceView;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Voice_MainAcitivty extends ParActivity implements View.OnClickListener, IVoiceView {
    private Context context = this;

    private RecyclerView recyclerView;

    private VoicePresenter voicePresenter;

    private VoiceAdapter adapter;

    private ImageView img_voice;
    private HorVoiceView horvoiceview;
    private LinearLayout layout_back;
    private LinearLayout layout_help;
    private WebView webView;
    /**
     * True while the help layout replaces the chat list; both the help button and a press on the
     * microphone read and reset it.
     */
    private boolean isShowHelp = false;
    /**
     * Makes the asset page load only on the first opening of help; later toggles just show the
     * WebView that is already loaded.
     */
    private boolean isLoadWeb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_main);
        // The presenter must exist before init() runs, because init() calls into it.
        voicePresenter = new VoicePresenter(context, this);
        findView();
        init();
        // Replies with arg1 61 carry the scene device list; dataProcessing refreshes online flags
        // before sentScene sends the commands.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 61: // CMD3D: scene mode device list result
                        CMD3D_ServerQuerySceneModeDevicesResult cmd3d = (CMD3D_ServerQuerySceneModeDevicesResult) msg.obj;
                        sentScene(dataProcessing(cmd3d.getSceneDeviceList()));
                        break;
                }
            }
        });
    }

    public void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        img_voice = (ImageView) findViewById(R.id.img_voice);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        layout_help = (LinearLayout) findViewById(R.id.layout_help);
        horvoiceview = (HorVoiceView) findViewById(R.id.horvoiceview);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true); // 将页面缩放到适合WebView的大小
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript

        horvoiceview.setText("--");

        // The adapter starts with an empty list, and AddItem appends straight to
        // adapter.getDatas().
        adapter = new VoiceAdapter(context, new ArrayList<VoiceBean>());
        recyclerView.setAdapter(adapter);
        img_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes ACTION_DOWN, so the matching ACTION_UP is delivered here
                // too. Pressing closes any open help, shows the back view and starts listening,
                // and releasing reverses those steps.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isShowHelp) {
                            isShowHelp = false;
                            layout_help.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        img_voice.setSelected(true);
                        showBackView();
                        voicePresenter.setVoiceStart();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideBackView();
                        img_voice.setSelected(false);
                        voicePresenter.setVoiceStop();
                        break;
                }
                return true;
            }
        });

    }

    @Override
    public void setWelcome() {
        // Posted to the main looper with a 1000 ms delay, so the greeting appears a second later
        // and AddItem touches views on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceBean voiceBean = new VoiceBean();
                voiceBean.setType(0);
                voiceBean.setData("您好！有什么可以帮助你的");
                AddItem(voiceBean);
            }
        }, 1000);
    }

    @Override
    public void showBackView() {
        layout_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackView() {
        layout_back.setVisibility(View.GONE);
    }

    @Override
    public void AddItem(VoiceBean voiceBean) {
        // The row is appended, then the last index is refreshed and scrolled to. For example, with
        // 3 rows the new one lands at index 3 and the list scrolls to 3.
        adapter.getDatas().add(voiceBean);
        adapter.notifyItemChanged(adapter.getDatas().size() - 1);
        recyclerView.scrollToPosition(adapter.getDatas().size() - 1);
    }

    @Override
    public void setVoiceValue(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The level is scaled by 20 before it is drawn, so a level of 3 adds an element of
                // 60.
                horvoiceview.addElement(type * 20);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void setHelp() {

    }

    public void init() {
        // The presenter receives the shared preferences before init() so that init() can use them.
        voicePresenter.initSharePreference(MyApplication.sPreferenceUtil);
        voicePresenter.init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_set:
                startActivity(new Intent(context, Voice_SettingActivity.class));
                break;
            case R.id.img_help:
                // Toggles between the help page and the chat list, loading the help page only when
                // it is first shown.
                if (isShowHelp) {
                    isShowHelp = false;
                    layout_help.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    isShowHelp = true;
                    recyclerView.setVisibility(View.GONE);
                    layout_help.setVisibility(View.VISIBLE);
                    if (!isLoadWeb) {
                        isLoadWeb = true;
                        webView.loadUrl("file:///android_asset/voice_help.html");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK re-initialises the presenter; any other result keeps its current setup.
        if (resultCode == RESULT_OK) {
            voicePresenter.init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the activity's own onDestroy.
        voicePresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The 0 means the screen underneath gets no entering animation, while this screen slides
        // down as it exits.
        overridePendingTransition(0, R.anim.anim_translate_down);
    }

    @Override
    public void sentCmd(String result, String action, Device device, SceneMode sceneMode) {
        // The passed text is echoed as a type 1 row before any action is taken. action is compared
        // with equals, so it must not be null.
        VoiceBean voiceBean = new VoiceBean();
        voiceBean.setType(1);
        voiceBean.setData(result);
        AddItem(voiceBean);
        if (action.equals("Device")) {
            send(device);
            sendSuccess();
        } else if (action.equals("Scene")) {
            // No reply is added here; sentScene adds the success reply once the CMD3D result
            // arrives.
            getScene(sceneMode);
        } else {
            sendErrer();
        }
    }

    @Override
    public void getScene(SceneMode sceneMode) {
        // Without a connection it starts a reconnect and shows a toast, and no query is sent, so
        // no success reply follows.
        if (PublicCmdHelper.getInstance().isConnected()) {
            PublicCmdHelper.getInstance().sendCmd(new CMD3C_QuerySceneModeDevices(sceneMode.getId()));
        } else {
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
    }

    @Override
    public void sentScene(List<SceneDeviceInfo> scenelist) {
        // The lists are copied, but addAll copies references, so setOnline and setPid change the
        // SceneDeviceInfo objects inside scenelist itself.
        List<Device> array_device = new ArrayList<Device>();
        array_device.addAll(GlobalData.infos);
        List<SceneDeviceInfo> scenes = new ArrayList<>();
        scenes.addAll(scenelist);
        // Overlays the live online flag and pid onto each scene entry whose control device id
        // matches. Entries with no match keep their own values.
        for (Device d : array_device) {
            for (int j = 0; j < scenes.size(); j++) {
                if (d.getId().equals(scenes.get(j).getCtrlinfo().getId())) {
                    scenes.get(j).getCtrlinfo().setOnline(d.isOnline());
                    scenes.get(j).getCtrlinfo().setPid(d.getPid());
                }
            }
        }
        // The connection is checked again for every entry, and offline devices are skipped.
        for (int i = 0; i < scenes.size(); i++) {
            if (PublicCmdHelper.getInstance().isConnected()) {
                Device dev = scenes.get(i).getCtrlinfo();
                if (dev.isOnline()) {
                    // Types 10 and 5 are cast to AirDevice and take their group from AIRGROUP,
                    // keyed by device id. A stored "2" sets group 2, and a missing key leaves the
                    // group unchanged.
                    if (scenes.get(i).getCtrlinfo().getType() == 10
                            || scenes.get(i).getCtrlinfo().getType() == 5) {
                        AirDevice airDev = (AirDevice) dev;
                        String airMode = GlobalData.AIRGROUP.get(dev.getId());
                        if (airMode != null) {
                            airDev.setGroup(Integer.parseInt(airMode));
                        }
                        dev = airDev;
                    }
                    PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(dev));
                }
            }
        }
        // The success reply is added however many commands were sent, zero included.
        sendSuccess();
    }

    @Override
    public void sendSuccess() {
        // This uses the same one-second delayed post as the greeting.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceBean voiceBean = new VoiceBean();
                voiceBean.setType(0);
                voiceBean.setData("执行成功");
                AddItem(voiceBean);
            }
        }, 1000);

    }

    @Override
    public void sendErrer() {
        // This reply is for an action that is neither "Device" nor "Scene".
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceBean voiceBean = new VoiceBean();
                voiceBean.setType(0);
                voiceBean.setData("不知道你说什么");
                AddItem(voiceBean);
            }
        }, 1000);

    }

    /**
     * 数据处理 （在线/离线）
     */
    public List<SceneDeviceInfo> dataProcessing(List<SceneDeviceInfo> device_list) {
        // Changes the entries in place and returns the same list. Devices that are absent from
        // GlobalData.infos keep the online flag they arrived with.
        List<Device> array_device = GlobalData.infos;
        for (Device d : array_device) {
            for (int j = 0; j < device_list.size(); j++) {
                if (d.getId().equals(device_list.get(j).getCtrlinfo().getId())) {
                    device_list.get(j).getCtrlinfo().setOnline(d.isOnline());
                }
            }
        }
        return device_list;
    }


}
