/*
 * Drives a two-page door-lock screen. Page 0 shows the lock's live state with a numeric keypad and
 * the share, settings and time-calibration controls. Page 1 lists one day's history records. The
 * device is found by the intent's device_id in the shared GlobalData list, and refreshView decodes
 * its hex devdata string into keypad or alarm text. Outgoing commands are built by sendData or the
 * calibration handler, wrapped in a fresh TranDevice and passed to send. Control results and
 * online notices for this lock arrive through the inherited handler callback, receiveCMDFC or two
 * EventBus subscribers, and each re-runs initData and then refreshView; history replies fill the
 * list adapter.
 */
package com.prirolia.activities.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.HistoryAdapter;
import com.prirolia.custom_view.LightRgbTagView;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.GateDataUtils;
import com.prirolia.util.MyApplication;
import com.prirolia.util.RandomUtil;
import com.prirolia.util.Tool_TimeZone;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Extends ParActivity, which supplies setCallbackListerner, receiveCMDFC, send and lanSocketClient
 * as used below. The activity also implements OnClickListener, but its own onClick handles only
 * the back control.
 */
public class Lock_MainActivity extends ParActivity implements OnClickListener {

    static final int PAS_LEN_MAX = 10;//远程密码输入长度最大值

    /**
     * Lower bound checked by the confirm key: a buffer of 3 digits gets a toast, while 4 or more
     * digits are sent as the remote password.
     */
    static final int PAS_LEN_MIN = 4;//远程密码输入长度最小值

    /**
     * Held so the anonymous listeners below can reach the activity as a Context without qualifying
     * this.
     */
    private Context context = this;

    private String device_id;

    private String sn;//序列号

    /**
     * Defaults to 1. initData replaces it with the first four hex characters of a type-25 device's
     * devdata read as a number, e.g. "0002…" gives 2. It is only passed on to the settings screen.
     */
    private int childType = 1;

    /**
     * Read once in onCreate and passed into the frames built for send types 1, 2 and 3.
     */
    private String imei;//手机的imei码

    /**
     * Entry of the shared GlobalData list whose id matches device_id. It stays null when no entry
     * matches, which makes initView and refreshView do nothing.
     */
    private Device device;

    private TextView titleT;

    private ImageView delIM;

    private ImageView sureIM;

    private ImageView oneIM;

    private ImageView twoIM;

    private ImageView threeIM;

    private ImageView fourIM;

    private ImageView fiveIM;

    private ImageView sixIM;

    private ImageView sevenIM;

    private ImageView eightIM;

    private ImageView nineIM;

    private ImageView zeroIM;

    private TextView pasInput;

    private ImageView digitIM;

    private Dialog shareDialog;

    private ImageView lockShareIM;

    private ImageView locksetIM;

    private TextView sharePasTV;

    private TextView txt_share;

    private ImageView lockStatusIM;

    private TextView lockStatusTV;

    private TextView deviceDetailT;

    private Button btnOpen;

    private Button pasOpen;

    private ViewPager pager;

    private View historyV;//历史记录view

    private View lockV;//门锁状态view

    /**
     * Pages in index order, built in initView: lock status first, history second.
     */
    private List<View> viewList;

    private LightRgbTagView safeChangeTag;//头部标签

    /**
     * The alarm panel and the keypad below are alternatives. findViews, pasOpen and every
     * refreshView branch that touches them show exactly one and hide the other.
     */
    private RelativeLayout btnL;//110和密码开门

    private LinearLayout pasL;//输入密码开门

    private ListView historyList;//历史记录列表

    /**
     * Instant that ends the history query range; searchHistory derives the start as local midnight
     * of the same day. It is set to now when the history page opens without day navigation, and
     * moved by preDay and lastDay.
     */
    private long currentDateInterval;//当前日期毫秒

    private TextView dateTV;

    private RelativeLayout leftR;

    private RelativeLayout rightR;

    private RelativeLayout deleteR;

    /**
     * True once the user has stepped to another day, so reopening the history page keeps that day
     * instead of jumping back to today. lastDay clears it when it clamps to now.
     */
    private boolean hasPreOrLast;

    private HistoryAdapter historyAdapter;

    /**
     * Filtered result of the latest history reply. It is rebuilt from scratch for each reply and
     * handed to the adapter after reversal.
     */
    private List<Row> rows;

    private LinearLayout layout_calibration, layout_dynamic, layout_share;

    private ImageView img_calibration, img_dynamic;

    /**
     * Digits typed on the keypad, sent as the remote password by sendData type 2. The clear key,
     * the delete key and several refreshView branches empty it.
     */
    StringBuilder pas = new StringBuilder();//输入密码

    /**
     * Serves the two pages in viewList. instantiateItem returns the page View itself as the key,
     * which is why isViewFromObject can compare by identity. getCount reads viewList, so the
     * adapter must not be attached before initView fills it.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public int getCount() {
            return viewList.size();
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    /**
     * Six-digit share code, regenerated as a new builder on each share-icon tap. It is read by the
     * dialog, by sendData type 3 and by Share.
     */
    StringBuilder randomPas = new StringBuilder();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_status_history);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        device_id = getIntent().getStringExtra("device_id");
        sn = getIntent().getStringExtra("sn");
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods below
        // receive LAN results on the main thread.
        EventBus.getDefault().register(this);
        // Order matters. initData must set device before findViews, which reads it to choose
        // between the share and calibration controls. initView and initEvent then need the views
        // that findViews looked up.
        initData();
        findViews();
        initView();
        initEvent();
        // Handler messages are dispatched by msg.arg1. Codes 9 and 95 (0x5F) carry the
        // control-result and history-result objects named after those codes; 0x65 only re-runs the
        // history query for the current day.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {

                switch (msg.arg1) {
                    // Only a result for this lock closes pending progress dialogs, such as the one
                    // opened by the confirm key, and re-reads the device before redrawing.
                    case 9://控制结果
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        if (device_id.equals(cmd09.getStatus().getId())) {
                            Util.cancelAllDialog(context);
                            initData();
                            refreshView();
                        }
                        break;
                    case 95://历史记录查询结果
                        // A new list for each reply, so rows from an earlier day never mix with
                        // this one.
                        rows = new ArrayList<Row>();
                        CMD5F_ServerQueryHisrotyResult cmd5f = (CMD5F_ServerQueryHisrotyResult) msg.obj;
                        // With no rows in the reply the loop below does nothing, so this branch is
                        // what hands the adapter the empty list and clears the previous day's
                        // records.
                        if (cmd5f.getRows().size() == 0) {
                            if (rows != null && rows.size() > 0) {
                                Collections.reverse(rows);
                            }
                            if (rows != null && historyAdapter != null) {
                                historyAdapter.setList(rows);
                            }
                        }
                        for (int i = 0; i < cmd5f.getRows().size(); i++) {
                            Row row = cmd5f.getRows().get(i);//选中项

                            // Rows are kept only for a type-25 lock; for any other type the list
                            // stays empty. Each row's hex devdata is decoded to bytes and must be
                            // 16, 22 or 34 bytes long; any other length drops the row.
                            if (device != null && device.getType() == 25) {
                                GateHistory gateHistory = (GateHistory) row.getData();
                                if (gateHistory.getDevdata() != null) {
                                    byte[] datas = Util.hexStringToBytes(gateHistory.getDevdata());
                                    if (datas.length == 16) {
                                        // The same test applies to every accepted length: keep the
                                        // row when byte 8 is at least 2 or any of bytes 10, 12 and
                                        // 14 is non-zero, each read unsigned through & 0xFF. Bytes
                                        // 8, 10, 12 and 14 of 01, 00, 00, 00 drop the row, while
                                        // 02, 00, 00, 00 or 01, 00, 00, 05 keep it.
                                        if ((datas[8] & 0xFF) >= 2 || (datas[10] & 0xFF) >= 1 || (datas[12] & 0xFF) >= 1 || (datas[14] & 0xFF) >= 1) {
                                            rows.add(row);
                                        }
                                    } else if (datas.length == 22) {
                                        if ((datas[8] & 0xFF) >= 2 || (datas[10] & 0xFF) >= 1 || (datas[12] & 0xFF) >= 1 || (datas[14] & 0xFF) >= 1) {
                                            rows.add(row);
                                        }
                                    } else if (datas.length == 34) {
                                        if ((datas[8] & 0xFF) >= 2 || (datas[10] & 0xFF) >= 1 || (datas[12] & 0xFF) >= 1 || (datas[14] & 0xFF) >= 1) {
                                            rows.add(row);
                                        }
                                    }
                                }
                            }
                            // The adapter is updated once, after the last row has been examined,
                            // and the update is posted with runOnUiThread. The kept rows are
                            // reversed first, so the list order is flipped relative to the reply.
                            if (i == cmd5f.getRows().size() - 1) {
                                Lock_MainActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (rows != null && rows.size() > 0) {
                                            Collections.reverse(rows);
                                        }
                                        historyAdapter.setList(rows);
                                    }
                                });
                            }
                        }
                        break;
                    case 0x65://查询系统日志

                        searchHistory();
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {

        if (device_id != null) {
            // Synchronises on the shared list for the whole scan; the loop stops at the first
            // matching id.
            synchronized (GlobalData.getInfos()) {
                for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                    if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                        device = GlobalData.getInfos().get(i);
                        if (device.getType() == 25) {
                            if (((TranDevice) device).getDevdata() != null) {
                                if (((TranDevice) device).getDevdata().length() > 30) {
                                    // This applies only when devdata is longer than 30 characters.
                                    // Its first four hex characters give childType, e.g. "0004"
                                    // gives 4; a shorter devdata leaves the previous value.
                                    childType = Integer.parseInt(((TranDevice) device).getDevdata().substring(0, 4), 16);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // Without a device_id the screen reports an error and leaves. device stays null, so
            // the rest of onCreate still looks up views, but initView skips all device setup.
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
            onBackPressed();
        }
    }

    /**
     * 初始化view
     */
    void initView() {

        viewList = new ArrayList<View>();
        if (device != null) {
            // Sends the type-0 frame as soon as the screen opens. The same frame also goes out
            // before the password, share and post-settings frames.
            sendData(0);
            // This order sets the page indexes used elsewhere: lock status is page 0 and history
            // is page 1, matching onPageSelected and selectView.
            viewList.add(lockV);
            viewList.add(historyV);
            titleT.setText(this.device.getName());
            pager.setAdapter(pagerAdapter);
            // A limit of 3 exceeds the two pages, so neither page's view is destroyed and rebuilt
            // while swiping.
            pager.setOffscreenPageLimit(3);
            // A negative margin of 20 dp makes neighbouring pages overlap by that width.
            pager.setPageMargin(Util.Dp2Px(context, -20));

            // Created with rows as they are at this point; later history replies replace the list
            // through setList.
            historyAdapter = new HistoryAdapter(context, rows, device);
            historyList.setAdapter(historyAdapter);

            refreshView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng tracking is paired: onPageStart and onResume here, onPageEnd and onPause in
        // onPause, with the same page name.
        MobclickAgent.onPageStart("門鎖頁面"); //統計頁面
        MobclickAgent.onResume(context);          //統計時長
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("門鎖頁面");
        MobclickAgent.onPause(context);
    }

    /**
     * 分享密码对话框
     */
    @SuppressWarnings("deprecation")
    void showShareDialog() {

        // The dialog is built once and reused. Later calls only refresh the code text, because
        // randomPas is replaced by each share-icon tap.
        if (shareDialog == null) {
            shareDialog = new Dialog(context);
            Window window = shareDialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            // An empty ColorDrawable replaces the default window background, so only the layout's
            // own background shows.
            window.setBackgroundDrawable(new ColorDrawable());
            shareDialog.setContentView(R.layout.share_dialog);
            sharePasTV = (TextView) shareDialog.findViewById(R.id.sharePasTV);
            txt_share = (TextView) shareDialog.findViewById(R.id.txt_share);

            sharePasTV.setText(randomPas.toString());

            txt_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    // Frame order: the type-0 frame first, then type 3 carrying randomPas, then
                    // the system share sheet with the same code.
                    sendData(0);
                    sendData(3);
                    Share();
                }
            });

            shareDialog.show();
        } else {
            // The views come from the first build, so only the text is updated before the dialog
            // is shown again.
            sharePasTV.setText(randomPas.toString());
            shareDialog.show();
        }
    }

    /**
     * 发送密码
     */
    public void Share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // 设置分享列表的标题，并且每次都显示分享列表
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        shareIntent.putExtra(Intent.EXTRA_TEXT, randomPas.toString());
        // NEW_TASK is set on the inner intent. The chooser, titled with the activity title, lists
        // the apps that accept plain text.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getTitle()));
    }

    /**
     * @Title: findViews
     * @Description: 初始化view
     */
    void findViews() {
        safeChangeTag = (LightRgbTagView) findViewById(R.id.safe_ichange);//头部标签
        safeChangeTag.setLeftText(context.getResources().getString(R.string.realtime_state));
        safeChangeTag.setRightText(context.getResources().getString(R.string.history_record2));
        pager = (ViewPager) findViewById(R.id.safePager);
        LayoutInflater lf = getLayoutInflater();
        // Both pages are inflated without a parent; the pager adapter attaches them.
        historyV = lf.inflate(R.layout.layout_history, null);
        lockV = lf.inflate(R.layout.layout_lock_status, null);

        titleT = (TextView) findViewById(R.id.titleTV);
        deviceDetailT = (TextView) findViewById(R.id.deviceDetailT);
        lockStatusIM = (ImageView) lockV.findViewById(R.id.lock_statusIM);
        lockStatusTV = (TextView) lockV.findViewById(R.id.lock_statusTV);
        locksetIM = (ImageView) lockV.findViewById(R.id.lockset);
        lockShareIM = (ImageView) lockV.findViewById(R.id.lockshare);
        pasL = (LinearLayout) lockV.findViewById(R.id.lock_inputPasL);
        btnL = (RelativeLayout) lockV.findViewById(R.id.lock_btnPasL);
        oneIM = (ImageView) lockV.findViewById(R.id.lock_one);
        twoIM = (ImageView) lockV.findViewById(R.id.lock_two);
        threeIM = (ImageView) lockV.findViewById(R.id.lock_three);
        fourIM = (ImageView) lockV.findViewById(R.id.lock_four);
        fiveIM = (ImageView) lockV.findViewById(R.id.lock_five);
        sixIM = (ImageView) lockV.findViewById(R.id.lock_six);
        sevenIM = (ImageView) lockV.findViewById(R.id.lock_seven);
        eightIM = (ImageView) lockV.findViewById(R.id.lock_eight);
        nineIM = (ImageView) lockV.findViewById(R.id.lock_nine);
        zeroIM = (ImageView) lockV.findViewById(R.id.lock_zero);
        digitIM = (ImageView) lockV.findViewById(R.id.digit_delete);
        delIM = (ImageView) lockV.findViewById(R.id.lock_del);
        sureIM = (ImageView) lockV.findViewById(R.id.lock_sure);
        pasInput = (TextView) lockV.findViewById(R.id.pasInput);
        btnOpen = (Button) lockV.findViewById(R.id.btnopen);
        pasOpen = (Button) lockV.findViewById(R.id.pasopen);
        img_calibration = (ImageView) lockV.findViewById(R.id.img_calibration);
        img_dynamic = (ImageView) lockV.findViewById(R.id.img_dynamic);
        layout_calibration = (LinearLayout) lockV.findViewById(R.id.layout_calibration);
        layout_dynamic = (LinearLayout) lockV.findViewById(R.id.layout_dynamic);
        layout_share = (LinearLayout) lockV.findViewById(R.id.layout_share);
        // The keypad starts visible; refreshView swaps to the alarm buttons only for an alarm
        // code.
        pasL.setVisibility(View.VISIBLE);
        btnL.setVisibility(View.GONE);

        historyList = (ListView) historyV.findViewById(R.id.historyList);
        leftR = (RelativeLayout) historyV.findViewById(R.id.leftArrow);
        rightR = (RelativeLayout) historyV.findViewById(R.id.rightArrow);
        dateTV = (TextView) historyV.findViewById(R.id.dateTV);
        deleteR = (RelativeLayout) historyV.findViewById(R.id.historyDeleteB);
        TranDevice tranDevice = ((TranDevice) device);
        // For subtype 0x04, or devdata starting with "0004", share is hidden and the calibration
        // and dynamic controls are shown instead. device can still be null here when no entry
        // matched, hence the null check.
        if (tranDevice != null && (tranDevice.getSubtype() == 0x04 || (tranDevice.getDevdata() != null && tranDevice.getDevdata().length() > 0 && "0004".equals(tranDevice.getDevdata().substring(0, 4))))) {
            layout_share.setVisibility(View.GONE);
            layout_calibration.setVisibility(View.VISIBLE);
            layout_dynamic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);

        CMDFC_ServerNotifiOnline receiveServerCmdFC = (CMDFC_ServerNotifiOnline) msg.obj;
        // Every entry of the notified device list is compared.
        if (receiveServerCmdFC.lists(device_id)) {
            // On a notice naming this lock, pending dialogs close and the status is re-read and
            // redrawn, as for a control result.
            Util.cancelAllDialog(context);
            initData();
            refreshView();
        }
    }

    public void initEvent() {
        safeChangeTag.setOnTagChangeListener(new LightRgbTagView.OnTagChangeListener() {
            @Override
            public void tagChange(View v, boolean isLeftSelect) {
                selectView(isLeftSelect);
            }
        });

        // Opens settings with request code 1; onActivityResult then sends the type-0 frame again
        // for a type-25 lock.
        locksetIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Lock_MainActivity.this, Lock_SetActivity.class);
                intent.putExtra("childType", childType);
                intent.putExtra("device", device);
                intent.putExtra("sn", sn);
                startActivityForResult(intent, 1);
            }
        });

        btnOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a direct ACTION_CALL to the number in the URI rather than opening the
                // dialer, which needs the call-phone permission at run time.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:110"));
                context.startActivity(intent);
            }
        });

        // Switches from the alarm button panel back to the keypad.
        pasOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnL.setVisibility(View.GONE);
                pasL.setVisibility(View.VISIBLE);
            }
        });

        delIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the last digit if there is one. When the buffer becomes empty the
                // display reverts to the readable placeholder: the clear key hides, the text size
                // returns to 20, and masking is turned off so the placeholder does not show as
                // dots.
                if (pas.length() >= 1) pas.deleteCharAt(pas.length() - 1);
                pasInput.setText(pas.toString());
                if (pas.length() == 0) {
                    digitIM.setVisibility(View.GONE);
                    pasInput.setText(context.getResources().getString(R.string.current_state_is_closed));
                    pasInput.setSelected(false);
                    pasInput.setTextSize(20);
                    pasInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                }
            }
        });
        sureIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // pas is initialised once and never reassigned, and the minimum-length check also
                // covers zero. The rule is therefore just at least PAS_LEN_MIN digits: "123" gives
                // the toast, "1234" is sent.
                if (pas != null && pas.length() != 0 && pas.length() >= PAS_LEN_MIN) {
                    digitIM.setVisibility(View.GONE);
                    // The progress dialog stays up until a control result or notice for this lock
                    // calls Util.cancelAllDialog. The type-0 frame goes before the type-2 frame
                    // carrying the typed digits, and the buffer is kept until refreshView or a
                    // clear key empties it.
                    Util.showProgressDialog(context, context.getResources().getString(R.string.opendooring));
                    sendData(0);
                    sendData(2);
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.passwordlenght6));
                }
            }
        });
        lockShareIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder on each tap, with six results of RandomUtil.getRandom(0, 9)
                // appended in turn; digits 4, 0, 7, 7, 1 and 9 give "407719".
                randomPas = new StringBuilder();
                int count = 6;//随机数的长度
                for (int i = 0; i < count; i++) {
                    randomPas.append(RandomUtil.getRandom(0, 9));
                }
                showShareDialog();
            }
        });

        img_calibration.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the calibration frame as hex text: "A8", the serial, then year minus
                // 2000, month, day, hour, minute and second, each as two hex digits.
                // Integer.toHexString gives lowercase letters and no leading zero, so each
                // one-digit value gets a "0" prepended: hour 9 → "09", minute 45 → "2d", second 30
                // → "1e".
                TranDevice tranDevice = newFrameDevice();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                String year = Integer.toHexString(c.get(Calendar.YEAR) - 2000);
                // Calendar months start at 0, hence the +1.
                String month = Integer.toHexString(c.get(Calendar.MONTH) + 1);
                String date = Integer.toHexString(c.get(Calendar.DATE));
                String hour = Integer.toHexString(c.get(Calendar.HOUR_OF_DAY));
                String minute = Integer.toHexString(c.get(Calendar.MINUTE));
                String second = Integer.toHexString(c.get(Calendar.SECOND));
                StringBuffer stringBuffer = new StringBuffer("A8");
                stringBuffer.append(sn);
                if (year.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(year);
                if (month.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(month);
                if (date.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(date);
                if (hour.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(hour);
                if (minute.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(minute);
                if (second.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(second);

                tranDevice.setDevdata(stringBuffer.toString());
                send(tranDevice);
                // The success toast follows the send call directly and does not wait for any
                // reply.
                Util.showToast(context, context.getResources().getString(R.string.time_calibration_successful));
            }
        });
        img_dynamic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tenants only see an explanatory dialog; other users open the dynamic settings
                // screen with device_id and sn.
                if (MyApplication.sPreferenceUtil.getIsTenant()) {
                    final DialogWithCancel dialogWithCancel = new DialogWithCancel(context);
                    dialogWithCancel.setMsg(context.getResources().getString(R.string.tip109));
                    dialogWithCancel.show();
                } else {
                    Intent intent = new Intent(context, Lock_DynamicSetActivity.class);
                    intent.putExtra("device_id", device_id);
                    intent.putExtra("sn", sn);
                    startActivity(intent);
                }
            }
        });

        deviceDetailT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Lock_MainActivity.this, Device_MsgActivity.class);
                intent.putExtra("device_id", device_id);
                // Also uses request code 1, so returning from the details screen triggers the same
                // type-0 frame in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        // Each digit key appends its own value through setPasLock; the ten listeners differ only
        // in the digit.
        oneIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(1);
            }
        });

        twoIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(2);
            }
        });

        threeIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(3);
            }
        });

        fourIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(4);
            }
        });
        fiveIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(5);
            }
        });
        sixIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(6);
            }
        });
        sevenIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(7);
            }
        });
        eightIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(8);
            }
        });
        nineIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(9);
            }
        });
        zeroIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasLock(0);
            }
        });
        digitIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the whole buffer at once, unlike the delete key, and resets the display
                // to the readable placeholder at size 20.
                pas.setLength(0);
                digitIM.setVisibility(View.GONE);
                pasInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pasInput.setText(context.getResources().getString(R.string.current_state_is_closed));
                pasInput.setSelected(false);
                pasInput.setTextSize(20);
            }
        });
        // The arrows move the history day: left goes one day back, right goes one day forward and
        // is clamped at now.
        leftR.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preDay();
            }
        });
        rightR.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDay();
            }
        });
        deleteR.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header tag in step with swipes; reaching page 1 this way also runs the
                // history query through selectView.
                if (position == 0) {
                    safeChangeTag.setSelect(true);
                    selectView(true);
                } else {
                    safeChangeTag.setSelect(false);
                    selectView(false);
                }
            }
        });
    }

    void setPasLock(int sub) {
        // A digit is refused once the buffer already holds PAS_LEN_MAX digits, so at most 10
        // digits can be typed.
        if (pas == null || pas.length() >= PAS_LEN_MAX) {
            Util.showToast(context, context.getResources().getString(R.string.passwordlenght6));
        } else {
            // Appends the digit as a character. The display then shows the masked buffer at size
            // 30 with the clear key visible, e.g. keys 5 and 2 give "52", shown as two mask
            // characters.
            pas.append(sub + "");
            pasInput.setTextSize(30);
            pasInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            digitIM.setVisibility(View.VISIBLE);
            pasInput.setText(pas.toString());
        }
    }

    /**
     * 刷新view
     */
    @SuppressWarnings("deprecation")
    private void refreshView() {
        // Decodes the devdata hex string of a type-25 lock at two characters per byte and needs at
        // least 30 characters; otherwise nothing changes. When characters 4 to 11 are all zero,
        // the whole update is skipped as well.
        if (device != null) {
            if (device.getType() == 25) {//门锁0x19
                GateLockDevice gateLockDevice = (GateLockDevice) device;
                if (!TextUtils.isEmpty(gateLockDevice.getDevdata()) && gateLockDevice.getDevdata().length() >= 30) {
                    String state = gateLockDevice.getDevdata();
                    if (!"00000000".equals(state.substring(4, 12))) {

                        // Characters 28–29 (byte 14) hold an event code that takes priority. "A0"
                        // and "01" set keypad texts and clear the buffer, "02" only ensures the
                        // keypad is visible, and any other non-zero code switches to the alarm
                        // panel.
                        if (!state.substring(28, 30).equals("00")) {
                            btnL.setVisibility(View.GONE);
                            pasL.setVisibility(View.VISIBLE);
                            if (state.substring(28, 30).equals("A0")) {
                                pasInput.setText(getResources().getString(R.string.non_lock));
                                pasInput.setSelected(true);
                                pas.replace(0, pas.length(), "");
                                pasInput.setTextSize(20);
                                pasInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else if (state.substring(28, 30).equals("01")) {
                                // The text for status "01" depends on the first four characters:
                                // devdata starting with "0002" shows the locked text, any other
                                // prefix shows the closed text.
                                if (gateLockDevice.getDevdata().substring(0, 4).equals("0002")) {
                                    pasInput.setText(getResources().getString(R.string.already_locked));
                                } else {
                                    pasInput.setText(context.getResources().getString(R.string.current_state_is_closed));
                                }
                                pasInput.setSelected(false);
                                pas.replace(0, pas.length(), "");
                                pasInput.setTextSize(20);
                                pasInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else if (state.substring(28, 30).equals("02")) {

                            } else {
                                // Alarm codes 80, 40, 20, 10, 08 and 04 each have their own text.
                                // Any other code still shows the alarm image and panel but leaves
                                // the previous text.
                                btnL.setVisibility(View.VISIBLE);
                                pasL.setVisibility(View.GONE);
                                lockStatusIM.setImageResource(R.drawable.gate_hack);
                                if (state.substring(28, 30).equals("80")) {
                                    lockStatusTV.setText(context.getResources().getString(R.string.break_into_open_door));
                                } else if (state.substring(28, 30).equals("40")) {
                                    lockStatusTV.setText(context.getResources().getString(R.string.under_pressure_alarm));
                                } else if (state.substring(28, 30).equals("20")) {
                                    lockStatusTV.setText(context.getResources().getString(R.string.lock_alarm));
                                } else if (state.substring(28, 30).equals("10")) {
                                    lockStatusTV.setText(context.getResources().getString(R.string.illegal_key_alarm));
                                } else if (state.substring(28, 30).equals("08")) {
                                    lockStatusTV.setText(context.getResources().getString(R.string.illegal_lock_alarm));
                                } else if (state.substring(28, 30).equals("04")) {
                                    lockStatusTV.setText(context.getResources().getString(R.string.door_did_not_close_alarm));
                                }
                            }
                        } else {
                            // With byte 14 zero, bytes 8 and 9 (characters 16–19) decide, and a
                            // zero byte 8 leaves the screen as it is. For a listed byte-8 code the
                            // state reads open only when byte 9 repeats it, otherwise lock
                            // failure. "8080" gives open, "8000" gives failure, and an unlisted
                            // value such as "03" keeps the old text.
                            if (!state.substring(16, 18).equals("00")) {
                                btnL.setVisibility(View.GONE);
                                pasL.setVisibility(View.VISIBLE);
                                lockStatusIM.setImageResource(R.drawable.gate_hack);
                                if (state.substring(16, 18).equals("A0")) {
                                    if (state.substring(18, 20).equals("A0")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("80")) {
                                    if (state.substring(18, 20).equals("80")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("40")) {
                                    if (state.substring(18, 20).equals("40")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("20")) {
                                    if (state.substring(18, 20).equals("20")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("10")) {
                                    if (state.substring(18, 20).equals("10")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("08")) {
                                    if (state.substring(18, 20).equals("08")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("04")) {
                                    if (state.substring(18, 20).equals("04")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("02")) {
                                    if (state.substring(18, 20).equals("02")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                } else if (state.substring(16, 18).equals("01")) {
                                    if (state.substring(18, 20).equals("01")) {
                                        pasInput.setText(context.getResources().getString(R.string.current_state_is_open));
                                        pasInput.setSelected(true);
                                    } else {
                                        pasInput.setText(context.getResources().getString(R.string.lock_failure));
                                    }
                                }
                                // This reset runs for any non-zero byte 8, listed or not, so in
                                // this branch a new status discards partly typed digits.
                                pas.replace(0, pas.length(), "");
                                pasInput.setTextSize(20);
                                pasInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 滑动切换view
     *
     * @param isLeftSelect
     */
    void selectView(Boolean isLeftSelect) {
        // Page 0 needs nothing more. For page 1 the day resets to now and "today" unless the user
        // has moved to another day, and then that day is queried.
        if (isLeftSelect) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(1);
            if (!hasPreOrLast) {
                currentDateInterval = System.currentTimeMillis();
                dateTV.setText(context.getResources().getString(R.string.today));
            }
            searchHistory();
        }
    }

    /**
     * Frames are built only for an 8-character serial, decoded to 4 bytes; any other sn length
     * sends nothing and gives no notice. Types 1 to 3 delegate to GateDataUtils with the imei,
     * with types 2 and 3 adding pas or randomPas. Type 4 and the default case build five bytes
     * directly.
     */
    void sendData(int type) {

        GateLockDevice gateLockDevice = ((GateLockDevice) device);
        if (sn != null && sn.length() == 8) {
            byte[] sns = Util.hexStringToBytes(sn), data;
            if (type == 1) {
                data = GateDataUtils.oneShotOpenGate(sns, imei);//一键开关门
            } else if (type == 2) {
                data = GateDataUtils.remotePasOpenGate(sns, pas.toString(), imei);//远程发送密码开关门
            } else if (type == 3) {
                data = GateDataUtils.setChangePas(sns, randomPas.toString(), imei);//分享
            } else if (type == 4) {
                data = new byte[]{(byte) 0xa5, sns[0], sns[1], sns[2], sns[3]};
            } else {
                // Type 0 and any unknown type end here: 0xA4 followed by the serial bytes, so sn
                // "0A1B2C3D" gives bytes A4 0A 1B 2C 3D.
                data = new byte[]{(byte) 0xa4, sns[0], sns[1], sns[2], sns[3]};
            }
            // The outgoing frame is sent in a separate TranDevice, so the shared device object's
            // devdata that refreshView reads keeps the last status.
            TranDevice frameDevice = newFrameDevice();
            frameDevice.setDevdata(Util.bytesToHexString(data));
            send(frameDevice);
        }
    }

    /**
     * A TranDevice with this lock's identity, to carry an outgoing frame: the shared device
     * object's devdata keeps the last status.
     */
    private TranDevice newFrameDevice() {
        // devdata is left unset; each caller puts its own frame there before calling send.
        TranDevice tranDevice = new TranDevice();
        tranDevice.setId(device.getId());
        tranDevice.setPid(device.getPid());
        tranDevice.setName(device.getName());
        tranDevice.setCatid(device.getCatid());
        tranDevice.setFirmver(device.getFirmver());
        tranDevice.setType(device.getType());
        tranDevice.setGroupid(device.getGroupid());
        tranDevice.setPlace(device.getPlace());
        tranDevice.setOnline(device.isOnline());
        tranDevice.setNetinfo(device.getNetinfo());
        tranDevice.setSubtype(device.getSubtype());
        return tranDevice;
    }

    /**
     * 查询当天的历史记录
     */
    void searchHistory() {

        if (device != null) {

            String start, end;
            // The range ends at currentDateInterval, formatted with a numeric zone offset through
            // the Z pattern, such as +0800.
            Date date = new Date(currentDateInterval);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            end = df.format(date);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentDateInterval);
            int prehour = calendar.get(Calendar.HOUR_OF_DAY);
            int preMinute = calendar.get(Calendar.MINUTE);
            int preSecond = calendar.get(Calendar.SECOND);

            // Subtracting the hour, minute and second gives that day's local midnight, with the
            // milliseconds left in. start keeps only the date, without zero padding, so month 3
            // and day 5 appear as "-3-5" after the year.
            long startInterval = currentDateInterval - (prehour * 60 * 60 + preMinute * 60 + preSecond) * 1000;
            calendar.setTimeInMillis(startInterval);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            start = year + "-" + month + "-" + day;

            // Converts the raw offset from milliseconds to minutes: 28,800,000 / 60 / 1000 = 480.
            int Offset = Tool_TimeZone.getDefaultTimeZoneRawOffset() / 60 / 1000;

            CMD5E_QueryDeviceHistory cmd5E_queryDeviceHistory = new CMD5E_QueryDeviceHistory(device.getId(), start, end, "none", 1, 100, "none", false, Offset, "");
            if (cmd5E_queryDeviceHistory != null) {
                PublicCmdHelper.getInstance().sendCmd(cmd5E_queryDeviceHistory);
            }
        }
    }

    /**
     * Steps back to the last second of the previous day by subtracting the time of day plus one
     * second. At 14:30:10 that is 52,211 s, landing on 23:59:59 the day before. Since
     * searchHistory starts at that day's midnight, the query covers the whole day.
     */
    void preDay() {               //前一天

        hasPreOrLast = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDateInterval);
        int prehour = calendar.get(Calendar.HOUR_OF_DAY);
        int preMinute = calendar.get(Calendar.MINUTE);
        int preSecond = calendar.get(Calendar.SECOND);
        currentDateInterval -= (prehour * 60 * 60 + preMinute * 60 + preSecond + 1) * 1000;
        calendar.setTimeInMillis(currentDateInterval);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The label is the month, the month suffix, the day and the day suffix from resources; no
        // time is shown.
        dateTV.setText(month + context.getResources().getString(R.string.month) + day + context.getResources().getString(R.string.sun));
        searchHistory();

    }

    void lastDay() {              //后一天

        hasPreOrLast = true;
        // Adds exactly 86,400,000 ms, so from a past day's 23:59:59 this reaches the next day's
        // 23:59:59 and the query again covers a whole day.
        currentDateInterval += 24 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDateInterval);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dateTV.setText(month + context.getResources().getString(R.string.month) + day + context.getResources().getString(R.string.sun));

        long current = System.currentTimeMillis();
        // A time past now is clamped to now, which restores the today label and clears
        // hasPreOrLast, so the right arrow never moves past the current moment.
        if (currentDateInterval > current) {
            hasPreOrLast = false;
            dateTV.setText(context.getResources().getString(R.string.today));
            currentDateInterval = current;
        }
        searchHistory();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so returning from either settings or details sends the
        // type-0 frame for a type-25 lock.
        if (device.getType() == 25) {
            sendData(0);
        }
    }

    // 局域网控制结果，在主线程处理
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {

        // LAN counterpart of handler case 9, delivered on the main thread by EventBus; the same id
        // check and refresh follow.
        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
        if (device_id.equals(cmd09.getStatus().getId())) {
            Util.cancelAllDialog(context);
            initData();
            refreshView();
        }
    }

    // 局域网设备状态变化，在主线程处理
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {

        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline receiveServerCmdFC = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            // Only the first device in the notice's list is compared, unlike receiveCMDFC, which
            // passes device_id to lists.
            if (device_id.equals(receiveServerCmdFC.getDeviceList().get(0).getId())) {
                Util.cancelAllDialog(context);
                initData();
                refreshView();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first. Afterwards, for an online type-25 lock, the inherited
        // LAN socket is closed and this lock's entry is removed from GlobalData.tcps. When
        // initData leaves early, device is null and this cleanup is skipped.
        if (device != null && device.getType() == 25 && device.isOnline()) {
            if (super.lanSocketClient != null) {
                super.lanSocketClient.close();
            }
            GlobalData.tcps.remove(device.getId());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back control's id is handled here; the other views have their own listeners.
        switch (view.getId()) {
            case R.id.img_backIM://返回
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, pairing with the register call in onCreate, so EventBus stops
        // delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
