/*
 * Application subclass that performs one-time app startup. On the main thread it sets the default
 * font, image loader, preference helper, MultiDex and analytics tracking. A background thread
 * loads configs.properties into GlobalData, initializes the speech and JdPlay SDKs, and after ten
 * seconds registers a shared connectivity receiver. onTerminate unregisters that receiver and
 * drops the preference helper.
 */
package com.prirolia.util;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.iflytek.cloud.SpeechUtility;
import com.judian.support.jdplay.sdk.JdPlayManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.broadcast.NetWorkReceiver;
import com.prirolia.global.GlobalData;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static MyApplication myApp;

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        Utils.setDefaultFont(this, "SANS_SERIF", "ios_ex.ttf");
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        // Slow initialization runs off the main thread, so GlobalData values may not be loaded yet
        // when the first screens start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                init();//初始化配置文件
                SpeechUtility.createUtility(MyApplication.this, "appid=YOUR_APP_ID");
                JdPlayImageUtils.getInstance().initialize(MyApplication.this);/**SDK初始化**/
                JdPlayManager.getInstance().initialize(MyApplication.this);
                try {
                    // Receiver registration waits 10 s. An interrupt skips registration entirely,
                    // so no connectivity broadcasts are received.
                    Thread.sleep(10000);
                    onCreateBroadCast();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Created only once; other classes read this static field directly.
        if (sPreferenceUtil == null)
            sPreferenceUtil = new SharePreferenceUtil(getApplicationContext());
        MultiDex.install(this);
        MobclickAgent.openActivityDurationTrack(false);
    }


    /**
     * Copies known keys from the assets file into GlobalData and ignores unknown keys. The first
     * exception, such as a missing file or a non-numeric APP_VERSION, is printed and stops
     * processing of the remaining keys.
     */
    private void init() {
        Properties prop = new Properties();
        try {
            InputStream in = getAssets().open("configs.properties");
            prop.load(in);
            Set<String> keyValue = prop.stringPropertyNames();
            for (Iterator<String> iterator = keyValue.iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                switch (key) {
                    case "host":
                        GlobalData.HOST = prop.getProperty(key);
                        break;
                    case "APP_VERSION":
                        GlobalData.APP_VERSION = Integer.valueOf(prop.getProperty(key));
                        break;
                    case "isSaveLocal_Error":
                        Boolean isSaveLocal_Error = Boolean.valueOf(prop.getProperty(key));
                        // Boolean.valueOf is true only for "true" in any case, so any other value
                        // leaves the crash handler uninstalled.
                        if (isSaveLocal_Error)
                            CrashHandler.getInstance().init(this);
                        break;
                    case "log":
                        GlobalData.isShowDebug = Boolean.valueOf(prop.getProperty(key));
                        break;
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public static MyApplication getInstance() {
        return myApp;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        onDestroyBroadCast();
        if (sPreferenceUtil != null)
            sPreferenceUtil = null;
    }

    /**
     * One static receiver instance, so registration and unregistration always refer to the same
     * object.
     */
    public static NetWorkReceiver netWorkReceiver = new NetWorkReceiver();

    /**
     * 注册网络广播
     */
    public void onCreateBroadCast() {
        System.err.println("注册广播");
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络状态改变广播
        registerReceiver(netWorkReceiver, mFilter);// 注册网络状态改变广播
    }

    /**
     * 销毁网络广播
     */
    public void onDestroyBroadCast() {
        System.err.println("销毁广播");
        try {
            unregisterReceiver(netWorkReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered yet: registration waits 10 seconds after start.
        }
    }

    public static SharePreferenceUtil sPreferenceUtil;
}
