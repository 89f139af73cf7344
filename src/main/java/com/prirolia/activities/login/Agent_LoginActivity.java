/*
 * Shows the login screen, remembers past accounts and starts a server login from the typed name
 * and password. onCreate picks a layout by package name, then findView, initData and setListener
 * run in that order, because initData and setListener use the views that findView binds. A login
 * click validates both fields, waits on TimerTaskHelper, and calls startLogin, which saves the
 * credentials and opens the connection through PublicCmdHelper. The result comes back through the
 * receive callbacks: receiveCMD05 moves on to MainActivity_v2, while receiveCMDFF and
 * receiveE1_connectFail close the progress dialog. The saved-account dropdown is driven by isShow,
 * list_user and the UserAdapter callbacks.
 */
package com.prirolia.activities.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.UserAdapter;
import com.prirolia.bean.User;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.system.R;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.MyApplication;
import com.prirolia.util.TimerTaskHelper;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Activity for the login form; it is also its own click listener for the login button, both text
 * fields and the forget, register and account-dropdown targets handled in onClick.
 */
@SuppressLint("NewApi")
public class Agent_LoginActivity extends ParActivity implements View.OnClickListener {
    Context context = this;

    ImageView img, img_black;
    Button login_btn;
    EditText et_userName;
    EditText et_password;
    CheckBox checkbox;
    ListView listView;
    ImageView img_check;
    ImageView img_password_x;
    /**
     * Accounts shown in the dropdown; initData loads it from dbHelper, and DelCallBack replaces it
     * with a filtered copy.
     */
    List<User> list_user = new ArrayList<User>();
    UserAdapter adapter;
    /**
     * True while the saved-account ListView is showing; checkUser toggles it, and the callback,
     * the username watcher and onPause reset it.
     */
    boolean isShow = false;
    /**
     * Package name read in onCreate; onClick tests it again to choose the e-mail or plain
     * forget-password and registration screens.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The package name is compared with exact equals, so a package id that is not listed gets
        // the default layout in the final else.
        id = context.getPackageName();
        // pick the login layout for the app's package name
        if (id.equals("com.haorui.smart")) {
            setContentView(R.layout.activity_login_haorui);
        } else if (id.equals("com.jianchang.system") || id.equals("com.jianchang.system.en")) {
            setContentView(R.layout.activity_login_jianchang);
        } else if (id.equals("com.oem.smart")) {
            setContentView(R.layout.activity_login_oem);
        } else if (id.equals("com.slink.smart")) {
            setContentView(R.layout.activity_login_slink);
        } else if (id.equals("com.sit.smart")) {
            setContentView(R.layout.activity_login_sit);
        } else if (id.equals("com.det.smart.en")) {
            setContentView(R.layout.activity_login_det);
        } else if (id.equals("com.prirolia.currency.system") || id.equals("com.prirolia.currency.system.en")) {
            setContentView(R.layout.activity_login_currency);
        } else if (id.equals("com.coolock.smart") || id.equals("com.overlord.smart")) {
            setContentView(R.layout.activity_login_overlord);
        } else if (id.equals("com.smartfrog.smart")) {
            setContentView(R.layout.activity_login_smartfrog);
        } else if (id.equals("com.jinsida.smart")) {
            setContentView(R.layout.activity_login_jinsida);
        } else if (id.equals("com.bijela.smart")) {
            setContentView(R.layout.activity_login_bijela);
        } else if (id.equals("com.doctor.smart")) {
            setContentView(R.layout.activity_login_doctor);
        } else if (id.equals("com.colorfull.smart")) {
            setContentView(R.layout.activity_login_colorfull);
        } else if (id.equals("com.youtai.smart")) {
            setContentView(R.layout.activity_login_youtai);
        } else if (id.equals("com.juwuwl.smart")) {
            setContentView(R.layout.activity_login_juwuwl);
        } else if (id.equals("com.tcll.smart") || id.equals("com.tcl.smart")) {
            setContentView(R.layout.activity_login_tcl);
        } else if (id.equals("com.zheyou.smart.en")) {
            setContentView(R.layout.activity_login_zheyou);
        } else if (id.equals("com.lyzn.smart")) {
            setContentView(R.layout.activity_login_ly);
        } else if (id.equals("com.kva.smart")) {
            setContentView(R.layout.activity_login_kva);
        } else if (id.equals("com.zk.smart")) {
            setContentView(R.layout.activity_login_kva);
        } else if (id.equals("com.liangjia.smart")) {
            setContentView(R.layout.activity_login_liangjia);
        } else if (id.equals("com.shangjia.smart")) {
            setContentView(R.layout.activity_login_shangjia);
        } else if (id.equals("com.gaohong.smart")) {
            setContentView(R.layout.activity_login_gaohong);
        } else if (id.equals("com.bijela1.smart")) {
            setContentView(R.layout.activity_login_bijela1);
        } else if (id.equals("com.kaixin.smart")) {
            setContentView(R.layout.activity_login_kaixin);
        } else if (id.equals("com.prido.smart")) {
            setContentView(R.layout.activity_login_prido);
        } else if (id.equals("com.yahfei.smart.en")) {
            setContentView(R.layout.activity_login_yahfei);
        } else if (id.equals("com.kuaitong.smart")) {
            setContentView(R.layout.activity_login_kuaitong);
        } else if (id.equals("com.greencapital.smart")) {
            setContentView(R.layout.activity_login_greencapital);
        } else if (id.equals("com.zheyouhome.smart")) {
            setContentView(R.layout.activity_login_zheyouhome);
        } else if (id.equals("com.lanhui.smart")) {
            setContentView(R.layout.activity_login_lanhui);
        } else {
            setContentView(R.layout.activity_login);
        }

        // findView must run first: initData writes into et_userName, et_password and checkbox, and
        // setListener attaches handlers to them.
        findView();

        initData();

        setListener();

    }

    void findView() {


        img = (ImageView) findViewById(R.id.img);
        img_black = (ImageView) findViewById(R.id.img_black);
        login_btn = (Button) findViewById(R.id.login);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        img_check = (ImageView) findViewById(R.id.img_check);
        img_password_x = (ImageView) findViewById(R.id.img_password_x);
        listView = (ListView) findViewById(R.id.listView);
        // The checkbox id comes from the image-picker library's R class, not from the app's R, so
        // each login layout must contain a view with that id.
        checkbox = (CheckBox) findViewById(com.lzy.imagepicker.R.id.checkbox);


        // Stretches the header image to full width and one third of the screen height, e.g. a
        // 1920-pixel-high screen gives 640 pixels.
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = Utils.getScreenHeight((Activity) context) / 3;
        img.setLayoutParams(params);

        // The adapter starts empty; checkUser gives it list_user each time the dropdown opens.
        adapter = new UserAdapter(context, new ArrayList<User>());

        et_userName.addTextChangedListener(et_userNameWatcher);
        et_password.addTextChangedListener(et_passwordWatcher);

    }


    void setListener() {

        login_btn.setOnClickListener(this);

        et_userName.setOnClickListener(this);

        et_password.setOnClickListener(this);

        if (adapter != null) {
            // CallBack fires when an account row is picked and DelCallBack when one is deleted.
            adapter.setCallBackListener(new UserAdapter.CallBackListener() {
                @Override
                public void CallBack(User user) {
                    // isShow is cleared before setText, so the username watcher that fires on
                    // setText does not call checkUser again.
                    img_check.setSelected(false);
                    listView.setVisibility(View.GONE);
                    isShow = false;
                    et_userName.setText(user.getUsername());
                    // The password field is filled only for accounts saved with remember set;
                    // otherwise it is emptied so a password from a different account does not stay
                    // in it.
                    if (user.isRemember()) {
                        checkbox.setChecked(true);
                        et_password.setText(user.getPassword());
                    } else {
                        checkbox.setChecked(false);
                        et_password.setText("");
                    }
                }

                @Override
                public void DelCallBack(String user_id) {
                    dbHelper.delUser(user_id);

                    // If the deleted account is the one stored in preferences, the stored login,
                    // password, name and phone are wiped so initData will not fill them in again.
                    if (MyApplication.sPreferenceUtil.getPhone().equals(user_id)) {
                        MyApplication.sPreferenceUtil.setIsLogin(false);
                        MyApplication.sPreferenceUtil.setIsRemember_pw(false);
                        MyApplication.sPreferenceUtil.setPw("");
                        MyApplication.sPreferenceUtil.setName("");
                        MyApplication.sPreferenceUtil.setPhone("");
                    }


                    // Rebuilds the list without every entry whose userId matches, so duplicates go
                    // too: deleting "a" from [a, b, a] leaves [b].
                    List<User> list = new ArrayList<User>();
                    for (int i = 0; i < list_user.size(); i++) {
                        if (!list_user.get(i).getUserId().equals(user_id)) {
                            list.add(list_user.get(i));
                        }
                    }
                    list_user = list;
                    adapter.setDatas(list_user);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // The clear icon empties the password; the password watcher would hide the icon anyway,
        // and hiding it here does the same immediately.
        img_password_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setText("");
                img_password_x.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login:
                // The equals("") and length() == 0 checks test the same thing; either one rejects
                // an empty field with a toast before any network work starts.
                if (et_userName.getText().toString().equals("") || et_userName.getText().toString().length() == 0) {
                    Util.showToast(context, getRes(R.string.usernamenotnull));
                } else if (et_password.getText().toString().equals("") || et_password.getText().toString().length() == 0) {
                    Util.showToast(context, getRes(R.string.passnotnull));
                } else {
                    // The login runs as a TimerTask handed to TimerTaskHelper with the value 700,
                    // not on the click itself; startLogin therefore posts its dialog with
                    // runOnUiThread.
                    TimerTaskHelper.getInstance().startControlTimer(new TimerTask() {

                        @Override
                        public void run() {
                            // Mode 0 is set for login, while the forget and register paths set
                            // mode 1 before leaving the screen.
                            PublicCmdHelper.getInstance().setMode(0);
                            try {
                                startLogin(et_userName.getText().toString(),
                                        et_password.getText().toString());
                            } catch (Exception e) {
                                // Any exception from startLogin is only printed, so no toast
                                // appears and the progress dialog already shown stays open until a
                                // receive callback or onPause cancels it.
                                e.printStackTrace();
                            }
                        }
                    }, 700);


                }
                break;
            case R.id.layout_forget:
                PublicCmdHelper.getInstance().setMode(1);
                // The listed package ids get the e-mail-based password recovery screen; all others
                // get the plain one. The same list is repeated for registration below.
                if (id.equals("com.prirolia.currency.system.en")
                        || id.equals("com.prirolia.currency.system")
                        || id.equals("com.det.smart.en")
                        || id.equals("com.kva.smart")
                        || id.equals("com.jianchang.system.en")
                        || id.equals("com.zk.smart")
                        || id.equals("com.tcl.smart")
                        || id.equals("com.yahfei.smart.en")
                        || id.equals("com.zheyou.smart.en")) {
                    // 忘记密码
                    startActivity(new Intent(this, Agent_EMailForgetpwActivity.class));
                } else {
                    // 忘记密码
                    startActivity(new Intent(this, Agent_ForgetpwActivity.class));
                }
                break;

            case R.id.layout_regist:
                PublicCmdHelper.getInstance().setMode(1);
                if (id.equals("com.prirolia.currency.system.en")
                        || id.equals("com.prirolia.currency.system")
                        || id.equals("com.det.smart.en")
                        || id.equals("com.kva.smart")
                        || id.equals("com.jianchang.system.en")
                        || id.equals("com.zk.smart")
                        || id.equals("com.tcl.smart")
                        || id.equals("com.yahfei.smart.en")
                        || id.equals("com.zheyou.smart.en")) {
                    startActivity(new Intent(this, Agent_EMailRegisterActivity.class));
                } else {
                    startActivity(new Intent(this, Agent_RegisterActivity.class));
                }
                break;

            // With no break this case falls through to default, which only breaks, so checkUser is
            // the only effect.
            case R.id.img_check:
                checkUser();

            default:
                break;
        }

    }

    /**
     * ******************* 用户登录 *************************************
     */

    void startLogin(final String str_name, final String str_pw) throws Exception {
        // These empty checks repeat the click validation because startLogin runs later, on the
        // timer, with fresh field reads.
        if (TextUtils.isEmpty(str_name)) {
            Util.showToast(context, getRes(R.string.usernamenotnull));
        } else {
            if (TextUtils.isEmpty(str_pw)) {
                Util.showToast(context, getRes(R.string.passnotnull));
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Util.showProgressDialog(context,
                                context.getResources().getString(R.string.logining));
                    }
                });


                // The global phone is the typed name with FACTORY_ID appended and no separator, so
                // the same name sent under a different FACTORY_ID yields a different value.
                GlobalData.user_phone = str_name + GlobalData.FACTORY_ID;

                // Credentials are saved before the connection starts, so they are stored even if
                // the login later fails.
                saveUserInfo(str_name, str_pw);
                PublicCmdHelper.getInstance().initConnected();
            }
        }
    }

    /**
     * Persists the name and password in preferences whatever the remember box says; only the
     * database copy and the remember flag depend on the checkbox.
     */
    void saveUserInfo(final String str_name, final String str_pw) {
        if (str_name != null && str_name.length() != 0 && str_pw != null && str_pw.length() != 0) {
            MyApplication.sPreferenceUtil.setPhone(str_name);
            MyApplication.sPreferenceUtil.setPw(str_pw);

            if (checkbox.isChecked()) {
                MyApplication.sPreferenceUtil.setIsRemember_pw(true);
            } else {
                MyApplication.sPreferenceUtil.setIsRemember_pw(false);
            }

            // The database write runs on a new thread, and that thread reads checkbox.isChecked
            // when it runs, not when saveUserInfo was called.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    User user = new User();
                    // An account saved without remember keeps an empty password, which is why
                    // CallBack clears the password field for such accounts.
                    if (checkbox.isChecked()) {
                        user.setPassword(str_pw);
                        user.setRemember(true);
                    } else {
                        user.setPassword("");
                        user.setRemember(false);
                    }
                    // Both the id and the display name are the typed login name, so DelCallBack
                    // matches accounts by that name.
                    user.setUserId(str_name);
                    user.setUsername(str_name);
                    DBHelper.getInstance(context).saveUser(user);

                }
            }).start();


        }
    }

    TextWatcher et_userNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing while the dropdown is open closes it: checkUser sees isShow set to true and
            // hides the list.
            if (!EditTextUtil.isEditEmpt(et_userName) && isShow) {

                checkUser();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher et_passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is shown only while the password field has text.
            if (EditTextUtil.isEditEmpt(et_password)) {
                img_password_x.setVisibility(View.GONE);
            } else {
                img_password_x.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登陆");
        MobclickAgent.onResume(context);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Android's back key; it is routed to onBackPressed and consumed by
        // returning true.
        if (4 == keyCode) {
            this.onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the saved-account dropdown: when shown it hides it, when hidden it binds list_user
     * to the adapter and shows it.
     */
    public void checkUser() {

        if (isShow) {
            isShow = false;
            img_check.setSelected(false);
            listView.setVisibility(View.GONE);
        } else {
            // Reloads from dbHelper only if the list is null, e.g. when getUser returned null in
            // initData; a non-null empty list is shown as is.
            if (list_user == null) {
                list_user = dbHelper.getUser();
            }

            // The dropdown opens only when an adapter exists, so isShow and the arrow's selected
            // state stay false otherwise.
            if (adapter != null) {
                isShow = true;
                img_check.setSelected(true);
                adapter.setDatas(list_user);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登陆");
        MobclickAgent.onPause(context);

        et_userName.clearFocus();
        et_password.clearFocus();

        // Closes any progress dialog so it does not stay over this screen when the activity comes
        // back.
        Util.cancelAllDialog(context);


        // Hides an open dropdown and resets isShow, so the next checkUser call opens it rather
        // than closing it.
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            isShow = false;
        }
    }

    protected void initData() {

        // 清空之前的设备信息
        if (GlobalData.getInfos() != null) {
            // Device info from a previous session is cleared whenever this screen is built.
            GlobalData.clearDeviceInfos();
        }

        String user_phone = MyApplication.sPreferenceUtil.getPhone();
        String user_pw = MyApplication.sPreferenceUtil.getPw();
        boolean is_re = MyApplication.sPreferenceUtil.getIsRemember_pw();
        // 获取已登录用户
        if (!TextUtils.isEmpty(user_phone)) {
            et_userName.setText(user_phone);
        }
        // Every visit to the login screen resets the tenant flag to false.
        MyApplication.sPreferenceUtil.setIsTenant(false);
        list_user = dbHelper.getUser();

        // The password is filled and the box ticked only when a stored password exists and
        // remember is set; with no stored password the checkbox keeps its layout default.
        if (!TextUtils.isEmpty(user_pw)) {
            if (is_re) {
                et_password.setText(user_pw);
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        }

    }


    /**
     * Server reply 05 means the login went through: the main screen opens and this activity
     * finishes so back does not return to it.
     */
    @Override
    public void receiveCMD05(Message msg) {
        super.receiveCMD05(msg);
        startActivity(new Intent(this, MainActivity_v2.class));
        finish();
    }

    @Override
    public void receiveCMDFF(Message msg) {
        // A server error marks the session as logged out and cancels the progress dialog before
        // any error handling.
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        Util.cancelAllDialog(context);
        MyApplication.sPreferenceUtil.setIsLogin(false);
        CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
        // The parent handler runs only when msg.obj is non-null; the 109 and 623 checks below have
        // empty bodies and change nothing.
        if (ff != null && ff instanceof CMDFF_ServerException) {
            if (ff.getCode() == 109) {
            }
            if (ff.getCode() == 623) {
            }
            super.receiveCMDFF(msg);
        }

    }

    @Override
    public void receiveE1_connectFail() {
        super.receiveE1_connectFail();
        // After a connection failure, the close-socket tag is reset only when no login is
        // recorded; the dialog is cancelled in both cases.
        if (!MyApplication.sPreferenceUtil.getIsLogin()) {
            PublicCmdHelper.getInstance().setCloseSocketTag(0);
        }
        Util.cancelAllDialog(context);
    }

}
