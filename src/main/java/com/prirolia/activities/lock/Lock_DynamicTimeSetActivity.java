/*
 * Lets the user set a six-digit lock password that is valid between a start and an end date-time,
 * and sends it to the device as a hex command string. onCreate looks up the device in GlobalData
 * by the intent's device_id. initView then builds the password box, and refreshView decodes the
 * device's 68-character devdata into the time fields and the password. Picker dialogs write into
 * the shared start_* and end_* fields; btn_save checks them, encodes them into a frame and passes
 * it to sendData. A result message with arg1 9 for this device re-runs initData and refreshView,
 * so the screen follows the device's latest state.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.PayPwdEditText;
import com.prirolia.dialog.DialogWithHMSelector;
import com.prirolia.dialog.DialogWithYMDSelector;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** @descrip 动态密码设置页
  *   */

public class Lock_DynamicTimeSetActivity extends ParActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, so anonymous listeners and dialogs can reach resources and show
     * toasts.
     */
    private Context context = this;
    /**
     * Set only by initData from the shared device list. onCreate finishes the screen when it stays
     * null, so later methods use it without a null check; refreshView casts it to TranDevice.
     */
    private Device device;
    private String device_id;//智能硬件ID
    private String sn;//sn

    /**
     * Six-cell password input; its onFinish callback keeps str_pwd in step with what the user
     * typed.
     */
    private PayPwdEditText payedit;
    private TextView txt_start_time_left, txt_start_time_right, txt_end_time_left, txt_end_time_right;
    private ImageView img_sh;
    /**
     * True when the device's stored password field is twelve zeros. In that case the start fields
     * default to now and the password box starts empty.
     */
    private boolean isNew = true;
    /**
     * Visibility state for the password toggle; it flips on each img_sh click and is passed
     * straight to payedit.setShowPwd.
     */
    private boolean isHide = true;

    /**
     * Date fields use 0 as the unset marker. While year, month and day are all 0, save is refused
     * and the date dialog opens on today.
     */
    private int start_year = 0;//起始日期 年
    private int start_month = 0;//起始日期 月
    private int start_day = 0;//起始日期 日
    /**
     * Time fields use -1 as the unset marker because 0 is a valid hour and minute. When both are
     * -1, the time dialog opens on the current time.
     */
    private int start_hour = -1;//起始时间 时
    private int start_minute = -1;//起始时间 分

    /**
     * End fields use the same markers. refreshView fills them only from stored data, so for a new
     * password the user must pick them before saving.
     */
    private int end_year = 0;//结束日期 年
    private int end_month = 0;//结束日期 月
    private int end_day = 0;//结束日期 日
    private int end_hour = -1;//结束时间 时
    private int end_minute = -1;//结束时间 分

    /**
     * Latest text from the password box, or the decoded stored password; save requires exactly six
     * characters here.
     */
    private String str_pwd;//密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_dynamic_time_set);

        // Registered before the null-device check, so the unregister in onDestroy still balances
        // it when the screen finishes right away.
        EventBus.getDefault().register(this);

        device_id = getIntent().getStringExtra("device_id");// 设备ID
        sn = getIntent().getStringExtra("sn");

        // A missing device_id, or an id not found in GlobalData, leaves device null, and the
        // screen closes before any view is touched.
        initData();
        if (device == null) {
            finish();
            return;
        }
        initView();
        refreshView();
        // arg1 9 carries a CMD09_ServerControlResult. Only a result whose status id equals
        // device_id reloads the device and redraws, so results for other devices are ignored.
        // device_id is non-null here, because a null id would already have finished the screen.
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        if (device_id.equals(cmd09.getStatus().getId())) {
                            initData();
                            refreshView();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Scans GlobalData.getInfos() for the device whose id equals device_id, holding the lock of
     * the list it returns, so size and get see one consistent list. The first match wins; if
     * nothing matches, device keeps its previous value. A null device_id only shows the er113
     * toast. Any exception is printed and swallowed, leaving device unchanged.
     */
    public void initData() {
        try {
            if (device_id != null) {
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, styles the password box and schedules focus and the keyboard for its first
     * child. It must run before refreshView, which writes into these views.
     */
    public void initView() {
        payedit = (PayPwdEditText) findViewById(R.id.payedit);
        txt_start_time_left = (TextView) findViewById(R.id.txt_start_time_left);
        txt_start_time_right = (TextView) findViewById(R.id.txt_start_time_right);
        txt_end_time_left = (TextView) findViewById(R.id.txt_end_time_left);
        txt_end_time_right = (TextView) findViewById(R.id.txt_end_time_right);
        img_sh = (ImageView) findViewById(R.id.img_sh);

        payedit.initStyle(R.drawable.edit_num_bg, 6, 0.33f,
                R.color.color_line2, R.color.color_pale_black, 20);

        //使输入框可编辑及弹出键盘
        popupInput(payedit.getChildAt(0));

        // str_pwd is updated every time this fires, but the keyboard is hidden only once the text
        // reaches the box's full password length.
        payedit.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {

            @Override
            public void onFinish(String str) {
                str_pwd = str;

                if (str.length() == payedit.getPwdlength()) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) payedit.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(payedit.getWindowToken(), 0);
                }

            }
        });
    }

    /**
     * Main-thread handler for message 0, whose object is the view to focus. That view is made
     * focusable, focused and given the soft keyboard; a null object is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    View v = (View) msg.obj;
                    if (v != null) {
                        v.setFocusable(true);
                        v.setFocusableInTouchMode(true);
                        v.requestFocus();

                        //打开软键盘
                        InputMethodManager inputManager = ((InputMethodManager) v.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE));
                        inputManager.showSoftInput(v, 0);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 使输入框可编辑及弹出键盘
     */
    private void popupInput(View etGroupName) {
        // The 200 ms delay means focus and the keyboard are requested after onCreate has returned,
        // rather than during it.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = etGroupName;
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * @descrip 刷新页面
     */
    public void refreshView() {
        // Requires device to be a TranDevice; any other Device type would make this cast throw
        // ClassCastException.
        TranDevice tranDevice = (TranDevice) device;

        if (tranDevice.getDevdata() != null && !TextUtils.isEmpty(tranDevice.getDevdata())) {
            // Only a devdata of exactly 68 characters is decoded; any other length leaves the
            // fields and views as they are. Characters 32-42 hold the start time, 42-52 the end
            // time and 54-66 the password, each in two-character groups.
            if (tranDevice.getDevdata().length() == 68) {
                //开始时间
                String start_time = tranDevice.getDevdata().substring(32, 42);
                //结束时间
                String end_time = tranDevice.getDevdata().substring(42, 52);
                //密码
                String pwd_ = tranDevice.getDevdata().substring(52, 54);
                String pwd_acsll = tranDevice.getDevdata().substring(54, 66);

                // Twelve zeros in the password field mark a device with no password yet, which
                // switches the code below to defaults.
                if ("000000000000".equals(pwd_acsll)) {
                    isNew = true;
                } else {
                    isNew = false;
                }

                if (!isNew) {
                    // Each time is five two-character hex groups: year offset from 2000, month,
                    // day, hour and minute. For example, "1803050907" gives 0x18 = 24, so 2024,
                    // then 3, 5, 9 and 7. The labels show 2024, 03 and 05 separated by the year,
                    // month and sun string resources, and 09:07.
                    start_year = Integer.parseInt(start_time.substring(0, 2), 16) + 2000;
                    start_month = Integer.parseInt(start_time.substring(2, 4), 16);
                    start_day = Integer.parseInt(start_time.substring(4, 6), 16);
                    start_hour = Integer.parseInt(start_time.substring(6, 8), 16);
                    start_minute = Integer.parseInt(start_time.substring(8, 10), 16);
                    end_year = Integer.parseInt(end_time.substring(0, 2), 16) + 2000;
                    end_month = Integer.parseInt(end_time.substring(2, 4), 16);
                    end_day = Integer.parseInt(end_time.substring(4, 6), 16);
                    end_hour = Integer.parseInt(end_time.substring(6, 8), 16);
                    end_minute = Integer.parseInt(end_time.substring(8, 10), 16);

                    txt_start_time_left.setText(start_year + context.getResources().getString(R.string.year) +
                            String.format("%02d", start_month) + context.getResources().getString(R.string.month) +
                            String.format("%02d", start_day) + context.getResources().getString(R.string.sun));
                    txt_start_time_right.setText(String.format("%02d", start_hour)
                            + ":" + String.format("%02d", start_minute));

                    txt_end_time_left.setText(end_year + context.getResources().getString(R.string.year) +
                            String.format("%02d", end_month) + context.getResources().getString(R.string.month) +
                            String.format("%02d", end_day) + context.getResources().getString(R.string.sun));
                    txt_end_time_right.setText(String.format("%02d", end_hour)
                            + ":" + String.format("%02d", end_minute));
                } else {
                    // New password: start defaults to the current local time, with Calendar.MONTH
                    // shifted from 0-based to 1-based. The end fields stay unset.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    start_year = calendar.get(Calendar.YEAR);
                    start_month = calendar.get(Calendar.MONTH) + 1;
                    start_day = calendar.get(Calendar.DAY_OF_MONTH);
                    start_hour = calendar.get(Calendar.HOUR_OF_DAY);
                    start_minute = calendar.get(Calendar.MINUTE);

                    txt_start_time_left.setText(start_year + context.getResources().getString(R.string.year) +
                            String.format("%02d", start_month) + context.getResources().getString(R.string.month) +
                            String.format("%02d", start_day) + context.getResources().getString(R.string.sun));
                    txt_start_time_right.setText(String.format("%02d", start_hour)
                            + ":" + String.format("%02d", start_minute));
                }

                if (isNew) {
                    payedit.initStyle(R.drawable.edit_num_bg, 6, 0.33f,
                            R.color.color_line2, R.color.color_pale_black, 20);
                } else {
                    // Each two-digit group is parsed as a decimal number, 30 is subtracted, and
                    // the results are joined as text. So "313233343536" becomes "123456", which
                    // reverses the +30 encoding used on save.
                    String pwd = "" +
                            (Integer.parseInt(pwd_acsll.substring(0, 2)) - 30) +
                            (Integer.parseInt(pwd_acsll.substring(2, 4)) - 30) +
                            (Integer.parseInt(pwd_acsll.substring(4, 6)) - 30) +
                            (Integer.parseInt(pwd_acsll.substring(6, 8)) - 30) +
                            (Integer.parseInt(pwd_acsll.substring(8, 10)) - 30) +
                            (Integer.parseInt(pwd_acsll.substring(10, 12)) - 30);

                    // Stored so that saving without retyping resends the same password.
                    str_pwd = pwd;

                    // Unlike the call for a new password, this initStyle call also receives the
                    // decoded password as its first argument.
                    payedit.initStyle(pwd,
                            R.drawable.edit_num_bg, 6, 0.33f,
                            R.color.color_line2, R.color.color_pale_black, 20);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each picker case opens its dialog and seeds it with the stored value. If that value
        // still holds its unset marker, the dialog gets the current date or time instead. The
        // selection is written back into the shared fields and the matching label.
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_sh:// 显示/隐藏密码
                isHide = !isHide;
                img_sh.setImageResource(isHide ? R.drawable.ic_hide_pwd : R.drawable.ic_show_pwd);
                payedit.setShowPwd(isHide);
                break;
            case R.id.layout_start_left:// 开始日期
                final DialogWithYMDSelector dialogWithYMDSelector_start = new DialogWithYMDSelector(context);
                dialogWithYMDSelector_start.show();

                // All three at 0 means no start date yet, so the dialog opens on today, with the
                // month made 1-based.
                if (start_year == 0 && start_month == 0 && start_day == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    dialogWithYMDSelector_start.setGearLinkageData(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    dialogWithYMDSelector_start.setGearLinkageData(start_year, start_month, start_day);
                }

                dialogWithYMDSelector_start.setListener(new DialogWithYMDSelector.OnSelectItemListener() {

                    @Override
                    public void CallBack(int yearSelected, int monthSelected, int daySelected) {
                        // Saved immediately, so btn_save and a reopened dialog see the new date.
                        start_year = yearSelected;
                        start_month = monthSelected;
                        start_day = daySelected;

                        txt_start_time_left.setText(yearSelected + context.getResources().getString(R.string.year) +
                                String.format("%02d", monthSelected) + context.getResources().getString(R.string.month) +
                                String.format("%02d", daySelected) + context.getResources().getString(R.string.sun));
                    }
                });
                break;
            case R.id.layout_start_right:// 开始时间
                final DialogWithHMSelector dialogWithHMSelector_start = new DialogWithHMSelector(context);
                dialogWithHMSelector_start.show();

                // Both -1 means no start time yet; a stored 00:00 is still passed through as a
                // real time.
                if (start_hour == -1 && start_minute == -1) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    dialogWithHMSelector_start.setGearLinkageData(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE));
                } else {
                    dialogWithHMSelector_start.setGearLinkageData(start_hour, start_minute);
                }

                dialogWithHMSelector_start.setListener(new DialogWithHMSelector.OnSelectItemListener() {
                    @Override
                    public void CallBack(int hourSelected, int minuteSelected) {
                        // Written straight into the shared fields that btn_save reads and encodes.
                        start_hour = hourSelected;
                        start_minute = minuteSelected;

                        txt_start_time_right.setText(String.format("%02d", hourSelected)
                                + ":" + String.format("%02d", minuteSelected));
                    }
                });
                break;
            case R.id.layout_end_left:// 结束日期
                final DialogWithYMDSelector dialogWithYMDSelector_end = new DialogWithYMDSelector(context);
                dialogWithYMDSelector_end.show();

                // Same as the start date but for end_*. For a new password the today branch runs,
                // since refreshView leaves the end date unset.
                if (end_year == 0 && end_month == 0 && end_day == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    dialogWithYMDSelector_end.setGearLinkageData(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    dialogWithYMDSelector_end.setGearLinkageData(end_year, end_month, end_day);
                }

                dialogWithYMDSelector_end.setListener(new DialogWithYMDSelector.OnSelectItemListener() {
                    @Override
                    public void CallBack(int yearSelected, int monthSelected, int daySelected) {
                        end_year = yearSelected;
                        end_month = monthSelected;
                        end_day = daySelected;

                        txt_end_time_left.setText(yearSelected + context.getResources().getString(R.string.year) +
                                String.format("%02d", monthSelected) + context.getResources().getString(R.string.month) +
                                String.format("%02d", daySelected) + context.getResources().getString(R.string.sun));
                    }
                });
                break;
            case R.id.layout_end_right:// 结束时间
                final DialogWithHMSelector dialogWithHMSelector_end = new DialogWithHMSelector(context);
                dialogWithHMSelector_end.show();

                // The end time falls back to the current time while both end fields are -1.
                if (end_hour == -1 && end_minute == -1) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    dialogWithHMSelector_end.setGearLinkageData(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE));
                } else {
                    dialogWithHMSelector_end.setGearLinkageData(end_hour, end_minute);
                }

                dialogWithHMSelector_end.setListener(new DialogWithHMSelector.OnSelectItemListener() {
                    @Override
                    public void CallBack(int hourSelected, int minuteSelected) {
                        // Stored for btn_save and for seeding the dialog the next time it opens.
                        end_hour = hourSelected;
                        end_minute = minuteSelected;

                        txt_end_time_right.setText(String.format("%02d", hourSelected)
                                + ":" + String.format("%02d", minuteSelected));
                    }
                });
                break;
            case R.id.btn_save:// 保存
                // Rejects a missing password, or one not exactly six characters long, with tip111
                // before any time checks.
                if (str_pwd == null || TextUtils.isEmpty(str_pwd) || str_pwd.length() != 6) {
                    Util.showToast(context, context.getResources().getString(R.string.tip111));
                    return;
                }

                // Any group still at its unset marker makes save show tip112 and stop. Because &&
                // binds tighter than ||, each line is one whole group.
                if (start_year == 0 && start_month == 0 && start_day == 0 ||
                        start_hour == -1 && start_minute == -1 ||
                        end_year == 0 && end_month == 0 && end_day == 0 ||
                        end_hour == -1 && end_minute == -1) {
                    Util.showToast(context, context.getResources().getString(R.string.tip112));
                    return;
                }

                // The dates are parsed only to compare start with end; the frame itself is built
                // from the int fields.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String DateStr_start = start_year + "-" + start_month + "-" + start_day + " " + start_hour + ":" + start_minute;
                String DateStr_end = end_year + "-" + end_month + "-" + end_day + " " + end_hour + ":" + end_minute;

                try {
                    Date dateTime_start = df.parse(DateStr_start);
                    Date dateTime_end = df.parse(DateStr_end);

                    // Only an end strictly later than start (compareTo gives 1) sends. Equal or
                    // earlier times show tip112, and the screen stays open.
                    int n = dateTime_end.compareTo(dateTime_start);
                    switch (n) {
                        case 1:
                            // Frame layout: "A9", then sn, five hex groups for start, five for
                            // end, "06", and the six encoded digits.
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("A9");//控制码
                            stringBuffer.append(sn);
                            // Each field becomes lower-case hex padded to two characters, matching
                            // the radix-16 parsing in refreshView. For example, 2024-03-05 09:45
                            // gives "18", "03", "05", "09" and "2d".
                            String s_start_y = Integer.toHexString(start_year - 2000);
                            if (s_start_y.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_start_y);

                            String s_start_m = Integer.toHexString(start_month);
                            if (s_start_m.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_start_m);

                            String s_start_d = Integer.toHexString(start_day);
                            if (s_start_d.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_start_d);

                            String s_start_h = Integer.toHexString(start_hour);
                            if (s_start_h.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_start_h);

                            String s_start_mi = Integer.toHexString(start_minute);
                            if (s_start_mi.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_start_mi);

                            String s_end_y = Integer.toHexString(end_year - 2000);
                            if (s_end_y.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_end_y);

                            String s_end_m = Integer.toHexString(end_month);
                            if (s_end_m.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_end_m);

                            String s_end_d = Integer.toHexString(end_day);
                            if (s_end_d.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_end_d);

                            String s_end_h = Integer.toHexString(end_hour);
                            if (s_end_h.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_end_h);

                            String s_end_mi = Integer.toHexString(end_minute);
                            if (s_end_mi.length() == 1) {
                                stringBuffer.append("0");//不够两位补零
                            }
                            stringBuffer.append(s_end_mi);
                            stringBuffer.append("06");

                            // Each password digit is written as its value plus 30 in decimal, two
                            // characters per digit. So "123456" becomes "313233343536", which
                            // refreshView turns back into digits.
                            stringBuffer.append(String.valueOf(Integer.parseInt(str_pwd.substring(0, 1)) + 30));
                            stringBuffer.append(String.valueOf(Integer.parseInt(str_pwd.substring(1, 2)) + 30));
                            stringBuffer.append(String.valueOf(Integer.parseInt(str_pwd.substring(2, 3)) + 30));
                            stringBuffer.append(String.valueOf(Integer.parseInt(str_pwd.substring(3, 4)) + 30));
                            stringBuffer.append(String.valueOf(Integer.parseInt(str_pwd.substring(4, 5)) + 30));
                            stringBuffer.append(String.valueOf(Integer.parseInt(str_pwd.substring(5, 6)) + 30));

                            // The screen shows has_been_sent and closes straight after handing the
                            // frame to sendData, without waiting for a reply.
                            sendData(stringBuffer.toString());//发送
                            Util.showToast(context, context.getResources().getString(R.string.has_been_sent));
                            onBackPressed();
                            break;
                        case 0:
                            Util.showToast(context, context.getResources().getString(R.string.tip112));
                            break;
                        case -1:
                            Util.showToast(context, context.getResources().getString(R.string.tip112));
                            break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * @descrip EventBus的接收方法
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {

    }

    /**
     * @descrip EventBus的接收方法
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {

    }

    /**
     * Passes receiveCMDFC messages straight to ParActivity; this screen adds no handling of its
     * own.
     */
    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
    }

    /**
     * @descrip 发送
     */
    private void sendData(String data) {
        // Builds a new TranDevice that copies the cached device's id, naming, grouping, network
        // and online fields, with data as its devdata, and hands it to send. The cached device
        // object itself is not modified here.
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
        tranDevice.setDevdata(data);
        send(tranDevice);
    }
}
