/*
 * Shows a live camera feed on a GLSurfaceView and lets the user control the camera: intercom,
 * listening, snapshots, recording, presets, resolution, infrared, mirroring, contrast, brightness
 * and direction by touching the video. The activity is the view half of a presenter pair: it
 * forwards user input to CameraVideoPresenter and receives state back through ICameraVideoView
 * methods, most of which only post a numbered Message so that widget changes happen on the main
 * thread. Portrait and landscape each have their own copy of most controls (the _h fields), and
 * the handler updates both copies together. Rotation goes through setSwitch, the system
 * configuration change, then setLayoutSwitch, which swaps the two layouts. The presenter is built
 * in onCreate, started in initData, paused and resumed with the surface, and released in
 * onDestroy.
 */
package com.prirolia.activities.camera2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.activities.camera2.presenter.CameraVideoPresenter;
import com.prirolia.activities.camera2.view.ICameraVideoView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.camera_config.MyRender;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.event.NetWordSpeedEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.util.AudioRecordButton2;
import com.prirolia.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

/**
 * 摄像头视频图像展示界面
 */

public class Camera_VideoActivity_v2 extends ParActivity implements
        View.OnClickListener, View.OnTouchListener,
        ICameraVideoView {
    /**
     * The activity itself, kept as a Context for the drawable lookup in findView and for the
     * dialog shown on back.
     */
    private Context context = this;

    // 视频相关
    private GLSurfaceView surfaceview;
    /**
     * Receives every user action from this class; it is created in onCreate with this activity
     * passed twice, once as context and once as the ICameraVideoView it reports back to.
     */
    private CameraVideoPresenter cameraVideoPresenter;

    /**
     * Read from the launching intent's device_id extra, so it is null if the extra is missing; it
     * is returned by getDeviceID and passed on to Device_MsgActivity.
     */
    private String device_id;

    //Title部分的控件
    private TextView tv_name;   //摄像头名字
    /**
     * Hidden by the landscape layout switch and shown again by the portrait one, together with the
     * other portrait-only layouts.
     */
    private RelativeLayout layout_title;   //标题栏

    private TextView txt_speed;   //竖屏网络速度

    // 操作栏部分的控件
    private LinearLayout layout_operation;   //操作栏的控件
    /**
     * Shared container for popups: both intercom buttons and the preset and resolution windows are
     * given it, and a back press first empties it if it has any children.
     */
    private RelativeLayout layout_placeholder;  //占位布局
    // 图片显示和对讲、对焦、视频等操作部分
    private FrameLayout framelayout; //展示的布局
    /**
     * Loading indicator; hideProgress sets it to GONE and nothing in this class shows it again,
     * while txt_progress shows the text posted by setControlTask.
     */
    private LinearLayout progressLayout;  //进度条
    private TextView txt_progress;        //加载文本
    /**
     * Resolution label; it becomes clickable in hideProgress, stays visible in landscape and is
     * hidden when the layout returns to portrait.
     */
    private TextView txt_provides;   //横屏分辨率
    /**
     * Direction guide overlay, shown by showControlTask and hidden by hideControlTask.
     */
    private FrameLayout layout_tip_direction; //引导提示张贴层

    //底部布局和横屏布局的切换
    private LinearLayout layout_function;   //底部功能的布局
    private LinearLayout layout_function_top_h;  //横屏的conterst和brightness
    private LinearLayout layout_buttom;   //竖屏底部的布局
    private LinearLayout layout_function_bottom_h; //横屏底部的布局
    //选择按钮
    private AudioRecordButton2 btn_AudioRecord;  //对讲按钮
    private AudioRecordButton2 btn_AudioRecord_h;  //对讲按钮
    private ImageView img_monitor, img_monitor_h;  //监听
    private ImageView img_take, img_take_h;  //抓拍
    private ImageView img_video, img_video_h;  //录像
    private ImageView img_places, img_places_h;  //预制位
    //开关按钮
    private WiperSwitch wiperSwitch_ir;  //红外线控制
    private WiperSwitch wiperSwitch_ir_h;  //红外线控制
    private WiperSwitch wiperSwitch_vertical; //竖直控制
    private WiperSwitch wiperSwitch_vertical_h; //竖直控制
    private WiperSwitch wiperSwitch_horizontal; //水平控制
    private WiperSwitch wiperSwitch_horizontal_h; //水平控制
    //拖拽条
    private SeekBar SeekBar_contrast, SeekBar_contrast_h;   //对比度
    private SeekBar SeekBar_brightness, SeekBar_brightness_h; //亮度

    private ImageView img_switch; //切换横屏

    /**
     * Record which layout is applied so setLayoutSwitch rebuilds only on a real change; the
     * activity starts in portrait, so a first portrait notification does nothing.
     */
    private boolean isPortrait = true;
    private boolean isLadscape = false;
    /**
     * At most one of the two slider kinds is open at a time: each click case clears the other flag
     * before opening its own, and both flags are reset whenever the layout switches.
     */
    private boolean isShowContrast = false;
    private boolean isShowBrightness = false;

    /**
     * Current mirror states; both are always sent to setFlip together, so changing one axis
     * resends the other unchanged. Handler messages 16 and 17 overwrite them with the camera's
     * values.
     */
    private boolean isVERTICAL = false;
    private boolean isHORIZONAL = false;

    /**
     * Order matters: the layout must be inflated before findView looks up views, and the presenter
     * must exist before initData, which hands it the configured surface view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_video_v2);

        device_id = getIntent().getStringExtra("device_id");

        //EventBus
        EventBus.getDefault().register(this);

        cameraVideoPresenter = new CameraVideoPresenter(this, this);

        findView();
        initData();

    }

    /**
     * Binds every widget, then sizes the video area and configures the GL surface; the EGL
     * settings here must be in place before the presenter sets a renderer on the view.
     */
    public void findView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        txt_speed = (TextView) findViewById(R.id.txt_speed);
        txt_speed_h = (TextView) findViewById(R.id.txt_speed_h);

        txt_provides = (TextView) findViewById(R.id.txt_provides);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_placeholder = (RelativeLayout) findViewById(R.id.layout_placeholder);

        framelayout = (FrameLayout) findViewById(R.id.framelayout);

        layout_tip_direction = (FrameLayout) findViewById(R.id.layout_tip_direction);

        surfaceview = (GLSurfaceView) findViewById(R.id.surfaceview);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);

        layout_operation = (LinearLayout) findViewById(R.id.layout_operation);
        layout_function = (LinearLayout) findViewById(R.id.layout_function);
        layout_function_top_h = (LinearLayout) findViewById(R.id.layout_function_top_h);
        layout_function_bottom_h = (LinearLayout) findViewById(R.id.layout_function_bottom_h);
        layout_buttom = (LinearLayout) findViewById(R.id.layout_buttom);
        btn_AudioRecord = (AudioRecordButton2) findViewById(R.id.btn_audioRecord);
        btn_AudioRecord_h = (AudioRecordButton2) findViewById(R.id.btn_audioRecord_h);

        img_monitor = (ImageView) findViewById(R.id.img_monitor);
        img_monitor_h = (ImageView) findViewById(R.id.img_monitor_h);
        img_take = (ImageView) findViewById(R.id.img_take);
        img_take_h = (ImageView) findViewById(R.id.img_take_h);
        img_video = (ImageView) findViewById(R.id.img_video);
        img_video_h = (ImageView) findViewById(R.id.img_video_h);
        img_places = (ImageView) findViewById(R.id.img_places);
        img_places_h = (ImageView) findViewById(R.id.img_places_h);

        wiperSwitch_ir = (WiperSwitch) findViewById(R.id.wiperSwitch_ir);
        wiperSwitch_ir_h = (WiperSwitch) findViewById(R.id.wiperSwitch_ir_h);
        wiperSwitch_vertical = (WiperSwitch) findViewById(R.id.wiperSwitch_vertical);
        wiperSwitch_vertical_h = (WiperSwitch) findViewById(R.id.wiperSwitch_vertical_h);
        wiperSwitch_horizontal = (WiperSwitch) findViewById(R.id.wiperSwitch_horizontal);
        wiperSwitch_horizontal_h = (WiperSwitch) findViewById(R.id.wiperSwitch_horizontal_h);

        SeekBar_contrast = (SeekBar) findViewById(R.id.verticalSeekBar_contrast);
        SeekBar_contrast_h = (SeekBar) findViewById(R.id.verticalSeekBar_contrast_h);
        SeekBar_brightness = (SeekBar) findViewById(R.id.verticalSeekBar_brightness);
        SeekBar_brightness_h = (SeekBar) findViewById(R.id.verticalSeekBar_brightness_h);

        img_switch = (ImageView) findViewById(R.id.img_switch);

        //VerticalSeekBar自定义显示背景颜色
        SeekBar_brightness.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_holo_light));

        //调整显示区域大小
        ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Portrait video height is five sixteenths of the screen height, with integer division
        // truncating first: 1920 gives 1920 / 16 = 120, times 5 = 600 pixels, while 1000 gives 62
        // * 5 = 310.
        layoutParams.height = Utils.getScreenHeight(this) / 16 * 5;
        framelayout.setLayoutParams(layoutParams);

        // Places this GL surface above other media surfaces in the window while it still stays
        // behind the window's own views.
        surfaceview.setZOrderMediaOverlay(true);
        // Requests an OpenGL ES 2 context; GLSurfaceView needs this before setRenderer is called.
        surfaceview.setEGLContextClientVersion(2);
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil; the alpha bits match the translucent surface format set next.
        surfaceview.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        surfaceview.getHolder().setFormat(PixelFormat.TRANSLUCENT);

    }

    /**
     * Starts the presenter: the three setup calls run in this order before init binds it to this
     * activity and the GL view, and loading is switched on later by setLoading(true) in onResume,
     * which follows onCreate.
     */
    public void initData() {
        // 视频部分初始化并启动连接
        cameraVideoPresenter.getCameraDevice();
        cameraVideoPresenter.getDiD();
        cameraVideoPresenter.statrConfig();

        //初始化监控参数
        cameraVideoPresenter.init(this, surfaceview);
    }

    /**
     * One handler for all clickable controls; the portrait and landscape copy of each button share
     * a case, so both behave the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                this.finish();

                break;
            case R.id.img_return_h:
                // Landscape back arrow: pause loading, request portrait, resume loading. setSwitch
                // only queues message 21, so setLoading(true) runs before the rotation itself
                // happens.
                cameraVideoPresenter.setLoading(false);
                setSwitch(1);
                cameraVideoPresenter.setLoading(true);
                break;
            case R.id.img_switch:
                // Same sequence as the case above, but it requests landscape.
                cameraVideoPresenter.setLoading(false);
                setSwitch(2);
                cameraVideoPresenter.setLoading(true);
                break;

            case R.id.img_history:
                // 进入摄像头历史图片视频界面
                Intent intent = new Intent(Camera_VideoActivity_v2.this, Camera_HistoryActivity.class);
                // Both child screens identify the camera by the presenter's DID string under the
                // uid key, not by device_id.
                intent.putExtra("uid", cameraVideoPresenter.getStrDID());
                intent.putExtra("deviceName", tv_name.getText().toString());
                startActivity(intent);
                break;

            case R.id.img_setting:
                // 进入摄像头设置界面
                intent = new Intent(this, Camera_SettingActivity_v2.class);
                intent.putExtra("uid", cameraVideoPresenter.getStrDID());
                startActivity(intent);
                break;

            case R.id.img_contrast:
            case R.id.img_contrast_h:
                // Toggles the contrast slider: closing hides both kinds of slider, and opening
                // first closes brightness if it was open. The show and hide calls only queue
                // messages, so the visibility changes happen afterwards in the same order.
                if (isShowContrast) {
                    isShowContrast = false;
                    hideBrightness();
                    hideContrast();
                } else {
                    isShowContrast = true;
                    if (isShowBrightness) {
                        isShowBrightness = false;
                        hideBrightness();
                    }
                    showContrast();
                }

                break;
            case R.id.img_brightness:
            case R.id.img_brightness_h:
                // Mirror of the contrast case. When opening, message 19 sets both brightness bars
                // to 40, then message 8, queued after it, sets the visible bar to the configured
                // brightness; the hidden copy keeps 40.
                if (isShowBrightness) {
                    isShowBrightness = false;
                    hideBrightness();
                    hideContrast();
                } else {
                    isShowBrightness = true;
                    if (isShowContrast) {
                        isShowContrast = false;
                        hideContrast();
                    }
                    setBrightness(40);
                    showBrightness();
                }

                break;

            case R.id.img_monitor:
            case R.id.img_monitor_h:
                //监听
                cameraVideoPresenter.setTakeAudio();
                break;
            case R.id.img_take:
            case R.id.img_take_h:

                //抓拍
                cameraVideoPresenter.setTakepic(true);
                break;
            case R.id.img_video:
            case R.id.img_video_h:

                //录像
                // 指定文件夹名称
                File div = new File(Environment.getExternalStorageDirectory(),
                        GlobalData.path_name + "/video");
                if (!div.exists()) {
                    div.mkdirs();
                }
                cameraVideoPresenter.setTakeVideo();
                break;

            case R.id.img_places:
            case R.id.img_places_h:

                //预制位
                cameraVideoPresenter.setPresetBitWindow(layout_placeholder);
                break;
            case R.id.txt_provides:

                //分辨率
                cameraVideoPresenter.setResolutionWindow(layout_placeholder);
                break;

            case R.id.tv_right:
                // Opens the device detail screen with the intent's own device_id, unlike the
                // history and settings screens, which receive the DID.
                intent=new Intent(Camera_VideoActivity_v2.this, Device_MsgActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Resumes the GL render thread and the presenter's loading; onPause stops both in the same
     * order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 启动视频刷新线程
        surfaceview.onResume();

        //连接
        cameraVideoPresenter.setLoading(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止视频线程
        surfaceview.onPause();

        cameraVideoPresenter.setLoading(false);
    }

    /**
     * Unregisters from EventBus to balance the registration in onCreate, so no speed event reaches
     * a destroyed activity, then lets the presenter release its resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cameraVideoPresenter.onDestroy();

    }
    /**
     * Landscape copy of the speed label; message 1 writes the same text to both labels, and only
     * the one for the current orientation is visible.
     */
    private TextView txt_speed_h;   //横屏网络速度

    /**
     * Returns the value read from the intent in onCreate, which is null if the extra was absent.
     */
    @Override
    public String getDeviceID() {
        return device_id;
    }

    /**
     * Sets the single receiver for recorded frames; a later call replaces it, and passing null
     * stops forwarding.
     */
    public void setVideoRecord(VideoRecorder videoRecord) {
        this.videoRecorder = videoRecord;
    }

    /**
     * Removes the progress layout, enables the infrared switches and intercom buttons, and
     * attaches every control listener. Within this class the action buttons, sliders, switches and
     * video touch get listeners only here, so they do nothing until this runs. A repeat call
     * replaces the click, touch and seek bar listeners rather than adding more.
     */
    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        //显示可操作功能
        layout_function.setVisibility(View.VISIBLE);
        wiperSwitch_ir.setClickable(true);
        wiperSwitch_ir.setEnabled(true);

        wiperSwitch_ir_h.setClickable(true);
        wiperSwitch_ir_h.setEnabled(true);

        btn_AudioRecord.setClickable(true);
        btn_AudioRecord_h.setEnabled(true);

        //对讲按钮设置布局
        btn_AudioRecord.setClickable(true);
        btn_AudioRecord_h.setEnabled(true);
        // Both intercom buttons are given the shared popup container.
        btn_AudioRecord.setLayout(layout_placeholder);
        btn_AudioRecord_h.setLayout(layout_placeholder);
        //设置点击监听
        img_monitor.setOnClickListener(this);
        img_monitor_h.setOnClickListener(this);
        img_take.setOnClickListener(this);
        img_take_h.setOnClickListener(this);
        img_video_h.setOnClickListener(this);
        img_video.setOnClickListener(this);
        img_places.setOnClickListener(this);
        img_places_h.setOnClickListener(this);
        txt_provides.setOnClickListener(this);
        //设置触摸监听,处理本地云台方向操作
        surfaceview.setOnTouchListener(this);

        //设置长按点击
        surfaceview.setLongClickable(true);
        txt_provides.setVisibility(View.VISIBLE);
        img_switch.setVisibility(View.VISIBLE);

        // The boolean from either intercom button is forwarded unchanged, so both buttons drive
        // the same intercom state.
        btn_AudioRecord.setCallBackListener(new AudioRecordButton2.CallBackListener() {
            @Override
            public void CallBack(boolean isRecord) {
                cameraVideoPresenter.setTakeIntercom(isRecord);
            }

        });
        btn_AudioRecord_h.setCallBackListener(new AudioRecordButton2.CallBackListener() {
            @Override
            public void CallBack(boolean isRecord) {
                cameraVideoPresenter.setTakeIntercom(isRecord);
            }

        });
        // Slider values are sent only when the drag stops, not on every step, so one gesture
        // produces one update with the final position.
        SeekBar_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动条停止拖动时调用
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressContrastValue(seekBar.getProgress());
            }

            //拖动条开始拖动时调用
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            //拖动条进度改变时调用
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        SeekBar_contrast_h.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动条停止拖动时调用
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressContrastValue(seekBar.getProgress());
            }

            //拖动条开始拖动时调用
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            //拖动条进度改变时调用
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        // As with contrast, only the final brightness position is sent.
        SeekBar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //拖动条停止拖动时调用
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressBrightnessValue(seekBar.getProgress());
            }

            //拖动条开始拖动时调用
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            //拖动条进度改变时调用
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        SeekBar_brightness_h.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //拖动条停止拖动时调用
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressBrightnessValue(seekBar.getProgress());
            }

            //拖动条开始拖动时调用
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            //拖动条进度改变时调用
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
        //开关：红外线
        wiperSwitch_ir.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            // Either infrared switch sends its new state to the presenter directly.
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                cameraVideoPresenter.setIR(CheckState);
            }
        });
        wiperSwitch_ir_h.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                cameraVideoPresenter.setIR(CheckState);
            }
        });
        // Each flip switch stores its own axis and then sends both axes, using the current value
        // of the other axis.
        wiperSwitch_vertical.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isVERTICAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
        wiperSwitch_horizontal.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isHORIZONAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
        wiperSwitch_vertical_h.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isVERTICAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
        wiperSwitch_horizontal_h.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isHORIZONAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
    }

    /**
     * Updates the name label directly rather than through the handler, so it must be called on the
     * main thread.
     */
    @Override
    public void setTitle(String text) {
        tv_name.setText(text);
    }

    /**
     * Attaches the renderer directly to the GL view; GLSurfaceView accepts a renderer only once
     * per view and starts its render thread at that point, so the EGL setup from findView must
     * already be done.
     */
    @Override
    public void setRenderer(MyRender renderer) {
        surfaceview.setRenderer(renderer);

    }

    /**
     * Type 1 means portrait and type 2 landscape, and any other value is ignored. Example:
     * starting in portrait, setLayoutSwitch(2) flips the flags and posts message 22, and a second
     * setLayoutSwitch(2) does nothing.
     */
    @Override
    public void setLayoutSwitch(int type) {
        if (type == 1) {
            if (!isPortrait) {
                isPortrait = true;
                isLadscape = false;
                Message m = Message.obtain();
                m.what = 23;
                handler.sendMessage(m);
            }
        } else if (type == 2) {
            if (!isLadscape) {
                isPortrait = false;
                isLadscape = true;
                Message m = Message.obtain();
                m.what = 22;
                handler.sendMessage(m);
            }
        }

    }

    /**
     * Requests an orientation through message 21 (1 portrait, 2 landscape, any other value does
     * nothing); the layout swap comes afterwards, when onConfigurationChanged calls
     * setLayoutSwitch.
     */
    @Override
    public void setSwitch(int type) {
        Message m = Message.obtain();
        m.what = 21;
        m.obj = type;
        handler.sendMessage(m);

    }

    /**
     * Like the setters below, it posts to the handler (message 20 here), so the presenter may call
     * it from any thread; the int is boxed into obj, and the handler unboxes it.
     */
    @Override
    public void setContrast(int progress) {
        Message m = Message.obtain();
        m.what = 20;
        m.obj = progress;
        handler.sendMessage(m);
    }

    @Override
    public void setBrightness(int progress) {
        Message m = Message.obtain();
        m.what = 19;
        m.obj = progress;
        handler.sendMessage(m);
    }

    /**
     * Message 18 only sets both infrared switches to the given state.
     */
    @Override
    public void setIR(boolean infraredEnable) {
        Message m = Message.obtain();
        m.what = 18;
        m.obj = infraredEnable;
        handler.sendMessage(m);
    }

    /**
     * Message 17 updates isVERTICAL as well as both switches, so the next flip change sends the
     * camera's value for this axis.
     */
    @Override
    public void setVerticalMirror(boolean vertical) {
        Message m = Message.obtain();
        m.what = 17;
        m.obj = vertical;
        handler.sendMessage(m);
    }

    /**
     * Message 16 does the same for the horizontal axis and isHORIZONAL.
     */
    @Override
    public void setHorizontalMirror(boolean horizontal) {
        Message m = Message.obtain();
        m.what = 16;
        m.obj = horizontal;
        handler.sendMessage(m);
    }

    /**
     * Message 15 shows the pressed icon on both record buttons, and message 14 restores their
     * selectors.
     */
    @Override
    public void startRecordVideo() {
        Message m = Message.obtain();
        m.what = 15;
        handler.sendMessage(m);
    }

    @Override
    public void stopRecordVideo() {
        Message m = Message.obtain();
        m.what = 14;
        handler.sendMessage(m);
    }

    /**
     * Messages 13 and 12 do the same for the listen buttons.
     */
    @Override
    public void startPlayAudio() {
        Message m = Message.obtain();
        m.what = 13;
        handler.sendMessage(m);
    }

    @Override
    public void stopPlayAudio() {
        Message m = Message.obtain();
        m.what = 12;
        handler.sendMessage(m);
    }

    /**
     * Message 11 shows and fills only the contrast slider for the current orientation, so the two
     * copies never overlap.
     */
    @Override
    public void showContrast() {
        Message m = Message.obtain();
        m.what = 11;
        handler.sendMessage(m);
    }

    @Override
    public void hideContrast() {
        Message m = Message.obtain();
        m.what = 10;
        handler.sendMessage(m);
    }

    /**
     * Message 9 shows the portrait speed label only in portrait and hides both contrast sliders in
     * either case, without clearing isShowContrast.
     */
    @Override
    public void showSpeed() {
        Message m = Message.obtain();
        m.what = 9;
        handler.sendMessage(m);
    }

    @Override
    public void showBrightness() {
        Message m = Message.obtain();
        m.what = 8;
        handler.sendMessage(m);
    }

    @Override
    public void hideBrightness() {
        Message m = Message.obtain();
        m.what = 7;
        handler.sendMessage(m);
    }

    /**
     * Messages 6 and 5 switch both preset icons between the pressed and the normal drawable.
     */
    @Override
    public void showPresetBitWindow() {
        Message m = Message.obtain();
        m.what = 6;
        handler.sendMessage(m);
    }

    @Override
    public void hidePresetBitWindow() {
        Message m = Message.obtain();
        m.what = 5;
        handler.sendMessage(m);
    }

    /**
     * Passes the frame to the registered recorder on the caller's thread, not through the handler;
     * when no recorder is set, the frame is dropped.
     */
    @Override
    public void setVideoRecordData(int frameType, byte[] buffer, int offet, int length, int frameNum) {
        if (videoRecorder != null) {
            videoRecorder.VideoRecordData(2, buffer, offet, length, frameNum);
        }
    }

    /**
     * Messages 4 and 3 show and hide the direction guide overlay.
     */
    @Override
    public void showControlTask() {
        Message m = Message.obtain();
        m.what = 4;
        handler.sendMessage(m);
    }

    @Override
    public void hideControlTask() {
        Message m = Message.obtain();
        m.what = 3;
        handler.sendMessage(m);
    }

    /**
     * Message 2 puts the text on the loading label.
     */
    @Override
    public void setControlTask(String text) {
        Message m = Message.obtain();
        m.what = 2;
        m.obj = text;
        handler.sendMessage(m);
    }

    /**
     * Message 1 writes the speed to both the portrait and the landscape label.
     */
    @Override
    public void setSpeed(String speed) {
        Message m = Message.obtain();
        m.what = 1;
        m.obj = speed;
        handler.sendMessage(m);
    }

    /**
     * Message 0 sets the resolution label.
     */
    @Override
    public void setProvides(String text) {
        Message m = Message.obtain();
        m.what = 0;
        m.obj = text;
        handler.sendMessage(m);
    }

    /**
     * While the presenter's down flag is clear, the event's coordinates are stored as the start
     * point and the flag is set. The action is then dispatched, with the pointer index removed by
     * ACTION_MASK, so a second finger shows up as ACTION_POINTER_DOWN. Other actions, such as
     * cancel, reach only the final call. Every event is also passed to getGt()'s onTouchEvent,
     * whose result decides whether the touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!cameraVideoPresenter.isDown()) {
            cameraVideoPresenter.setX1(event.getX());
            cameraVideoPresenter.setY1(event.getY());
            cameraVideoPresenter.setDown(true);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //第一个手指落下调用
                cameraVideoPresenter.setControlDeviceTask_ACTION_DOWN(event.getX(),event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //已经有手指在屏幕上，再次落下手指
                cameraVideoPresenter.setControlDeviceTask_ACTION_POINTER_DOWN(event);
                break;
            case MotionEvent.ACTION_MOVE:
                cameraVideoPresenter.setControlDeviceTask_ACTION_MOVE(event);
                //移动中
                break;
            case MotionEvent.ACTION_UP:
                //抬起
                cameraVideoPresenter.setControlDeviceTask_ACTION_UP();

                break;
        }
        return cameraVideoPresenter.getGt().onTouchEvent(event);
    }

    //录像数据回调
    public VideoRecorder videoRecorder;

    /**
     * Receives frame data for recording, exactly as passed through setVideoRecordData.
     */
    public interface VideoRecorder {
        void VideoRecordData(int frameType, byte[] buffer, int offet,
                             int length, int frameNum);
    }

    /**
     * Created while the activity is constructed, on the main thread, so every posted view update
     * runs on the main looper. Each case matches one posting method above, and the casts of obj
     * must match what that method stored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    txt_provides.setText((String) msg.obj);
                    break;

                case 1:
                    txt_speed.setText((String) msg.obj);
                    txt_speed_h.setText((String) msg.obj);
                    break;
                case 2:
                    txt_progress.setText((String) msg.obj);

                    break;
                case 3:
                    layout_tip_direction.setVisibility(View.GONE);
                    break;
                case 4:
                    layout_tip_direction.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    img_places.setImageResource(R.drawable.selector_img_places);
                    img_places_h.setImageResource(R.drawable.selector_img_places2);
                    break;
                case 6:
                    img_places.setImageResource(R.drawable.ic_places_press);
                    img_places_h.setImageResource(R.drawable.ic_places_press);
                    break;
                case 7:
                    SeekBar_brightness.setVisibility(View.GONE);
                    SeekBar_brightness_h.setVisibility(View.GONE);
                    break;
                case 8:
                    // Only the bar for the current orientation is shown, and its progress is read
                    // from the presenter's configuration bean at the moment it opens rather than
                    // kept from the last drag.
                    if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        SeekBar_brightness.setVisibility(View.VISIBLE);
                        SeekBar_brightness.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_brightness());
                    } else {
                        SeekBar_brightness_h.setVisibility(View.VISIBLE);
                        SeekBar_brightness_h.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_brightness());
                    }
                    break;
                case 9:
                    //显示横竖屏的不同的网络速度
                    if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        txt_speed.setVisibility(View.VISIBLE);
                        SeekBar_contrast.setVisibility(View.GONE);
                        SeekBar_contrast_h.setVisibility(View.GONE);
                    } else {
                        txt_speed.setVisibility(View.GONE);
                        SeekBar_contrast.setVisibility(View.GONE);
                        SeekBar_contrast_h.setVisibility(View.GONE);
                    }
                    break;
                case 10:
                    SeekBar_contrast.setVisibility(View.GONE);
                    SeekBar_contrast_h.setVisibility(View.GONE);
                    break;
                case 11:
                    //显示横竖屏的不同的Contrast，防止重叠
                    if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        SeekBar_contrast.setVisibility(View.VISIBLE);
                        SeekBar_contrast.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_contrast());
                    } else {
                        SeekBar_contrast_h.setVisibility(View.VISIBLE);
                        SeekBar_contrast_h.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_contrast());
                    }
                    break;
                case 12:
                    img_monitor.setImageResource(R.drawable.selector_img_monitor);
                    img_monitor_h.setImageResource(R.drawable.selector_img_monitor2);
                    break;
                case 13:
                    img_monitor.setImageResource(R.drawable.ic_monitor_press);
                    img_monitor_h.setImageResource(R.drawable.ic_monitor_press);
                    break;
                case 14:
                    img_video.setImageResource(R.drawable.selector_img_video);
                    img_video_h.setImageResource(R.drawable.selector_img_video2);
                    break;
                case 15:
                    img_video.setImageResource(R.drawable.ic_video_press);
                    img_video_h.setImageResource(R.drawable.ic_video_press);
                    break;
                case 16:
                    // The flag and both horizontal switches are set to the camera's value, so the
                    // portrait and landscape switches agree.
                    boolean isHo = (boolean) msg.obj;
                    if (isHo) {
                        isHORIZONAL = true;
                        wiperSwitch_horizontal.setChecked(true);
                        wiperSwitch_horizontal_h.setChecked(true);
                    } else {
                        isHORIZONAL = false;
                        wiperSwitch_horizontal.setChecked(false);
                        wiperSwitch_horizontal_h.setChecked(false);
                    }
                    break;
                case 17:
                    boolean isVe = (boolean) msg.obj;
                    if (isVe) {
                        isVERTICAL = true;
                        wiperSwitch_vertical.setChecked(true);
                        wiperSwitch_vertical_h.setChecked(true);
                    } else {
                        isVERTICAL = false;
                        wiperSwitch_vertical.setChecked(false);
                        wiperSwitch_vertical_h.setChecked(false);
                    }
                    break;
                case 18:
                    boolean infraredEnable = (boolean) msg.obj;

                    if (infraredEnable) {
                        wiperSwitch_ir.setChecked(true);
                        wiperSwitch_ir_h.setChecked(true);
                    } else {
                        wiperSwitch_ir.setChecked(false);
                        wiperSwitch_ir_h.setChecked(false);
                    }
                    break;
                case 19:
                    SeekBar_brightness.setProgress((int) msg.obj);
                    SeekBar_brightness_h.setProgress((int) msg.obj);
                    break;
                case 20:
                    SeekBar_contrast.setProgress((int) msg.obj);
                    SeekBar_contrast_h.setProgress((int) msg.obj);
                    break;
                case 21:
                    // Only 1 and 2 request an orientation; the request leads to a configuration
                    // change, and the layout itself is not changed here.
                    if (((int) msg.obj) == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (((int) msg.obj) == 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;

                case 22:

                    // Landscape: hides the status bar and the portrait-only views, shows the
                    // landscape bars, stretches the video area and surface to fill their parent,
                    // closes both sliders and resets their flags, then calls setCameraParamNotify
                    // as the portrait case does.
                    Utils.setHideStatusBar(Camera_VideoActivity_v2.this);
                    //竖屏消失
                    txt_speed.setVisibility(View.GONE);
                    img_switch.setVisibility(View.GONE);
                    layout_title.setVisibility(View.GONE);
                    layout_operation.setVisibility(View.GONE);
                    layout_buttom.setVisibility(View.GONE);
                    layout_function.setVisibility(View.GONE);
                    txt_speed_h.setVisibility(View.VISIBLE);

                    txt_provides.setVisibility(View.VISIBLE);
                    layout_function_top_h.setVisibility(View.VISIBLE);
                    layout_function_bottom_h.setVisibility(View.VISIBLE);

                    //显示区域铺满全屏
                    ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    framelayout.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParams2 = surfaceview.getLayoutParams();
                    layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    surfaceview.setLayoutParams(layoutParams2);

                    isShowContrast = false;
                    isShowBrightness = false;
                    hideBrightness();
                    hideContrast();

                    cameraVideoPresenter.setCameraParamNotify();
                    break;

                case 23:
                    // Portrait: shows the status bar and the portrait views again, hides the
                    // landscape bars, and restores the five-sixteenths video height.
                    Utils.setShowStatusBar(Camera_VideoActivity_v2.this);

                    //竖屏显现
                    txt_speed_h.setVisibility(View.GONE);
                    txt_provides.setVisibility(View.GONE);
                    layout_function_top_h.setVisibility(View.GONE);
                    layout_function_bottom_h.setVisibility(View.GONE);

                    txt_speed.setVisibility(View.VISIBLE);
                    img_switch.setVisibility(View.VISIBLE);
                    layout_title.setVisibility(View.VISIBLE);
                    layout_operation.setVisibility(View.VISIBLE);
                    layout_buttom.setVisibility(View.VISIBLE);
                    layout_function.setVisibility(View.VISIBLE);

                    int screenHeight = Utils.getScreenHeight(Camera_VideoActivity_v2.this);
                    int screenWidth = Utils.getScreenWidth(Camera_VideoActivity_v2.this);

                    // Uses the longer screen side as the base height, so the result is the same
                    // whether the metrics report portrait or landscape at this moment: on a 1080
                    // by 1920 screen both give 1920 / 16 * 5 = 600.
                    int maxHeight = screenHeight > screenWidth ? screenHeight : screenWidth;

                    //调整显示区域大小
                    ViewGroup.LayoutParams layoutParams3 = framelayout.getLayoutParams();
                    layoutParams3.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams3.height = maxHeight / 16 * 5;
                    framelayout.setLayoutParams(layoutParams3);

                    ViewGroup.LayoutParams layoutParams4 = surfaceview.getLayoutParams();
                    layoutParams4.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams4.height = maxHeight / 16 * 5;
                    surfaceview.setLayoutParams(layoutParams4);

                    isShowContrast = false;
                    isShowBrightness = false;
                    hideBrightness();
                    hideContrast();

                    cameraVideoPresenter.setCameraParamNotify();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Back is handled in steps: it first closes any popup in layout_placeholder; otherwise
     * landscape returns to portrait; otherwise, while recording, a dialog is shown instead of
     * finishing. These branches return false without calling super; other keys, and back in an
     * undefined orientation, go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下键盘上返回按钮
            if (layout_placeholder.getChildCount() > 0) {
                layout_placeholder.removeAllViews();
                return false;
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setSwitch(1);
                    return false;
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // While isTakeVideo() is true, only the dialog is shown; this method does not
                    // stop the recording or finish the activity itself.
                    if (cameraVideoPresenter.isTakeVideo()) {
                        new DialogWithCancel(context).show();
                    } else {
                        this.finish();
                    }
                    return false;
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the new orientation onto setLayoutSwitch; the ORIENTATION constants are reached through
     * a Configuration instance but are static values. Square or undefined orientations change
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            //切换为竖屏
            setLayoutSwitch(1);
        } else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            //切换为横屏
            setLayoutSwitch(2);
        }

    }

    /**
     * 接收网速更新信息
     *
     * @param msg 网速事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateNetWordSpeed(NetWordSpeedEvent msg) {
        // EventBus already delivers on the main thread, but setSpeed still posts message 1, so the
        // labels change on the handler's next pass.
        setSpeed(msg.getStr_msg());
    }

}
