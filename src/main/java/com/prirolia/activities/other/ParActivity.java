/*
 * A base screen that every device activity can extend: it receives server replies through a
 * main-thread Handler, keeps GlobalData's device, room and normal-device lists in step with the
 * local database, and opens per-device LAN TCP sockets. onCreate registers the Handler in
 * Notification.callbackHandlers, onResume makes it the only registered one, and onPause removes
 * it, so only the foreground screen reacts. Commands are sent over a LAN socket when checkIsNet
 * finds the device on the phone's current access point; otherwise they go through PublicCmdHelper
 * to the server. LanSocket replies arrive in onLANReceiveCommand, which merges them into
 * GlobalData.infos and posts EventBus events. Subclasses fill in the empty receive and lan hooks.
 */
package com.prirolia.activities.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.prirolia.bean.Room;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.UdpServer;
import com.prirolia.network.Notification;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.listener.LANCommandListener;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.NetInfo;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.DetectionDataUtil;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements LANCommandListener because lanToConenct and the send methods register this activity
 * as the listener of every LanSocket they use, so LAN replies and socket-closed callbacks come
 * back here.
 */
public class ParActivity extends FragmentActivity implements LANCommandListener {

    /**
     * Created once in initHandler on the main looper; the same instance is added to and removed
     * from Notification.callbackHandlers, so the remove in onPause matches the add in onCreate or
     * onResume.
     */
    private Handler handler;
    protected Context context;
    public DBHelper dbHelper;
    /**
     * Shared by every background task in this class and overwritten each time one starts, so it
     * only ever refers to the most recently started thread; no code here joins or interrupts it.
     */
    private Thread thread;
    private OnHandlerCallbackListerner callbackListerner;
    /**
     * A cached pool, so each LAN socket connect gets a thread without waiting for a connect that
     * is still blocking.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The socket the last send, sendLan or sendMatchData looked up in GlobalData.tcps; the case 1
     * branch of onLANReceiveCommand sends noSendCmd through it.
     */
    public LanSocket lanSocketClient;
    /**
     * Set to the command being sent while the send methods look up the LAN socket; every send
     * method clears it again before returning, so it is only non-null if command 1 arrives on the
     * socket in that window.
     */
    public ClientCommand noSendCmd;
    public UdpServer udpServer;
    private WifiManager mWifiManager;

    /**
     * One event object per activity, created on first use and reposted with a new server command
     * each time instead of building a fresh event per message.
     */
    private LanDeviceControlEvent lanDeviceControlEvent;

    private LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent;

    /**
     * Receives each handler message whose arg1 has no case of its own, plus arg1 15 after
     * receiveCMD0F has run.
     */
    public interface OnHandlerCallbackListerner {
        void viewOperator(Message msg);
    }

    /**
     * Each case value is the decimal form of the hex suffix in its handler's name, for example 45
     * is 0x2D for receiveCMD2D and 252 is 0xFC for receiveCMDFC; -1 goes to the connect-failure
     * handler.
     */
    private void initHandler() {
        handler = new Handler(getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.arg1) {
                    case -1:
                        receiveE1_connectFail();
                        break;
                    case 1:
                        receive01_setLoginParam();
                        break;
                    case 3:
                        receive03_userLoginSuccessSend68();
                        break;
                    case 5:
                        receiveCMD05(msg);
                        break;
                    case 13:
                        receive0D_Send04_GetAllDevice(msg);
                        break;
                    case 17:
                        receiveCMD11(msg);
                        break;
                    case 37:
                        receiveCMD25(msg);
                        break;
                    case 45:
                        receiveCMD2D(msg);
                        break;
                    case 53:
                        receiveCMD35(msg);
                        break;
                    case 103:
                        receiveCMD67(msg);
                        break;
                    case 105:
                        receiveCMD69(msg);
                        break;
                    case 252:
                        receiveCMDFC(msg);
                        break;
                    case 253:
                        receiveCMDFD(msg);
                        break;
                    case 255:
                        receiveCMDFF(msg);
                        break;
                    // No break here, so control runs on into the default branch and the listener
                    // also gets arg1 15.
                    case 15:
                        receiveCMD0F(msg);
                        // 处理后继续交给回调
                    default:
                        if (callbackListerner != null) {
                            callbackListerner.viewOperator(msg);
                        }
                }
                // Returning false lets the Handler's own handleMessage run after this callback; a
                // plain Handler does nothing there.
                return false;
            }
        });
    }

    /**
     * 未匹配设备查询成功
     *
     * @param msg
     */
    protected void receiveCMD2D(final Message msg) {
        // Runs on a background thread because it reads and writes the database. Every normal
        // device stored for GlobalData.user_phone that is missing from the server's list is
        // deleted, then normalList is rebuilt from the server list and each entry is saved.
        // Example: stored A and B, server sends B and C, so A is deleted and normalList becomes
        // [B, C] with B and C saved. normalList is cleared inside the thread, so other threads can
        // briefly see it empty.
        final CMD2D_ServerQueryNormalDevices cmd2d = (CMD2D_ServerQueryNormalDevices) msg.obj;
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<NormalDevice> array_device = (ArrayList<NormalDevice>) cmd2d.getDevices();
                List<NormalDevice> list = dbHelper.getAllNormalDevice(GlobalData.user_phone);
                GlobalData.normalList.clear();
                if (list != null) {
                    for (NormalDevice device : list) {
                        boolean isIN = false;
                        // Linear search by device id; the outer loop is over stored devices, so
                        // the cost is stored count times server count.
                        for (int i = 0; i < array_device.size(); i++) {
                            NormalDevice normalDevice = array_device.get(i);
                            if (device.getDevid().equals(normalDevice.getDevid())) {
                                isIN = true;
                                break;
                            }
                        }
                        if (!isIN) {
                            dbHelper.delNormalDevice(device.getDevid(), GlobalData.user_phone);
                        }
                    }
                }
                for (NormalDevice device : array_device) {
                    GlobalData.normalList.add(device);
                    dbHelper.saveNormalDevice(device, GlobalData.user_phone);
                }
                dbHelper.close();
            }
        });
        thread.start();

    }

    /**
     * 直连或者,中控，需要重写
     *
     * @param msg
     */
    protected void receiveCMD25(Message msg) {
    }

    /**
     * 直连或者中控 需要重写
     *
     * @param msg
     */
    protected void receiveCMD35(Message msg) {
    }

    /**
     * 直连或者,中控，需要重写
     *
     * @param msg
     */
    protected void receiveCMD67(Message msg) {
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops delivery of
     * unmatched messages.
     */
    public void setCallbackListerner(OnHandlerCallbackListerner callbackListerner) {
        this.callbackListerner = callbackListerner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initHandler and the other methods, which all show toasts and
        // read resources through it.
        context = this;
        initHandler();
        // replies to what a screen sends while it is created come before its onResume
        Notification.callbackHandlers.add(handler);
        dbHelper = DBHelper.getInstance(getApplicationContext());
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Listed so that the home-key receiver can finish every open screen; onDestroy removes it
        // again.
        GlobalData.activities.add(this);
    }

    @SuppressLint("DefaultLocale")
    protected Device checkIsNet(Device device) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getBSSID();
        if (macAddress != null && !macAddress.equals("")) {
            String mac = getWIFIMac(macAddress);
            if (device != null && device.getPid() != null && !"".equals(device.getPid())) {
                ArrayList<Device> array_des = new ArrayList<Device>();
                // The search walks a local copy, so removals from GlobalData.infos by other
                // threads during the loop don't touch this iterator.
                array_des.addAll(GlobalData.infos);
                Iterator<Device> iterator = array_des.iterator();
                while (iterator.hasNext()) {
                    Device object = iterator.next();
                    if (object != null && object.getId().equals(device.getPid()) && object.getNetinfo() != null) {
                        device = object;
                        return device;
                    }
                }
            } else if (device.getNetinfo() != null && device.getNetinfo().getApmac() != null) {
                // Uppercases the stored AP MAC in place, so the device's NetInfo keeps the
                // uppercase form after this call.
                device.getNetinfo().setApmac(device.getNetinfo().getApmac().toUpperCase());
                if (device.getNetinfo().getApmac().equals(mac)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Starts the UdpServer singleton and routes each (mac, ip) it reports to
     * lanReceiveWifiUdpData, which may start LAN connections to that device.
     */
    public void startLanCenterUDPData() {
        // 开启局域网广播
        udpServer = UdpServer.getInstance(mWifiManager);
        udpServer.startUdp();
        udpServer.setCallBackListener(new UdpServer.CallBackListener() {
            @Override
            public void CallBack(String mac, String ip) {
                System.err.println("收到：" + ip);
                lanReceiveWifiUdpData(mac, ip);
            }
        });
    }

    /**
     * Detaching the listener after stopping means a late UDP callback has nothing to call into
     * this activity.
     */
    public void stopLanCenterUDPData() {
        if (udpServer != null) {
            udpServer.stopUpd();
            udpServer.setCallBackListener(null);
        }
    }

    /**
     * The socket lanToConenct looked up or created last; conenctLanRun reads this field when it
     * runs, not when it was built.
     */
    private LanSocket lanSocket = null;

    /**
     * Reuses the socket stored in GlobalData.tcps under the device id; only when there is none and
     * the device has a known IP does it create one on port 220. The new socket goes into the map
     * before connecting, so later calls for the same device reuse it rather than opening a second
     * one. The blocking connect runs on the executor and any error is only printed. An existing
     * socket that has dropped is not reconnected here until onLANSocketClosed removes it from the
     * map.
     */
    public void lanToConenct(Device dev) {
        lanSocket = GlobalData.tcps.get(dev.getId());
        if (lanSocket == null) {
            if (dev.getNetinfo() != null && dev.getNetinfo().getDevip() != null) {
                lanSocket = new LanSocket(dev.getNetinfo().getDevip(), 220);
                lanSocket.setCommandListener(ParActivity.this);
                GlobalData.tcps.put(dev.getId(), lanSocket);
                final LanSocket socket = lanSocket;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            socket.connect();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Queues a connect of whatever lanSocket holds at the moment it runs; a null lanSocket means
     * nothing is queued.
     */
    private Runnable conenctLanRun = new Runnable() {

        @Override
        public void run() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (lanSocket != null) {
                        try {
                            lanSocket.connect();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    @SuppressLint("DefaultLocale")
    private String getWIFIMac(String wifiRouterMac) {
        String[] str = wifiRouterMac.split(":");
        String mac = "";
        for (int i = 0; i < str.length; i++) {
            if (str[i].length() != 2) {
                str[i] = "0" + str[i];
            }
            mac = mac + str[i];
        }
        return mac.toUpperCase();
    }

    /**
     * Listens for system dialog close broadcasts; only the "homekey" reason does anything, the
     * "recentapps" branch is empty.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 短按Home键
                    // 保存所有的设置保存
                    dbHelper.saveAllDevice(GlobalData.infos, MyApplication.sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
                    List<NormalDevice> list = GlobalData.normalList;
                    for (NormalDevice d : list) {
                        dbHelper.saveNormalDevice(d, MyApplication.sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
                    }
                    // All saving finishes synchronously before the process is killed below,
                    // otherwise the writes would be lost.
                    dbHelper.close();
                    Iterator<Activity> iterator = GlobalData.activities.iterator();
                    while (iterator.hasNext()) {
                        Activity activity = iterator.next();
                        activity.finish();
                    }
                    // The close tag is set to 0 before closeSocket so the helper sees it while
                    // closing.
                    PublicCmdHelper.getInstance().setCloseSocketTag(0);
                    PublicCmdHelper.getInstance().closeSocket();
                    GlobalData.isExit = true;
                    // 杀死当前进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // 长按Home键
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Clearing first leaves this screen's handler as the only one, even removing handlers that
        // other activities added in their onCreate.
        super.onResume();
        if (Notification.callbackHandlers.size() != 0) {
            Notification.callbackHandlers.clear();
        }
        Notification.callbackHandlers.add(handler);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, so replies arriving after the screen leaves the
        // foreground are not handled here.
        Notification.callbackHandlers.remove(handler);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GlobalData.activities.remove(this);
        super.onDestroy();
    }

    /**
     * Hook for arg1 15; it runs before the same message reaches callbackListerner.
     */
    public void receiveCMD0F(Message msg) {
    }

    // 登录成功获取所有设备列表
    public void receive0D_Send04_GetAllDevice(Message msg) {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                    PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The server connect runs on a new thread because starToConnectServer is started off the main
     * thread here.
     */
    public void initServerConnect() {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                PublicCmdHelper.getInstance().starToConnectServer();
            }
        });
        thread.start();
    }

    public void receive01_setLoginParam() {
    }

    /**
     * 连接服务器失败
     */
    public void receiveE1_connectFail() {
        // Closes every open dialog first so the toast isn't hidden behind a spinner.
        Util.cancelAllDialog(context);
        Util.showToast(context, context.getResources().getString(R.string.er0));
    }

    /**
     * 登录成功后查询群组列表
     */
    public void receive03_userLoginSuccessSend68() {
        // After login this asks the server for the group list; the reply comes back as arg1 105
        // and is handled by receiveCMD69.
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("list", null));
            }
        });
        thread.start();

    }

    /**
     * When GlobalData.roomHashMap is empty it adds one group named by the livingroom string, with
     * a null id and 0; otherwise it asks for the device list. Both sends run on new threads.
     */
    public void receiveCMD69(Message msg) {
        if (GlobalData.roomHashMap.isEmpty()) {
            final List<GroupInfo> list = new ArrayList<GroupInfo>();
            list.add(new GroupInfo(null, context.getResources().getString(R.string.livingroom), 0));
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("add", list));
                }
            });
            thread.start();
        } else {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
                }
            });
            thread.start();
        }
    }

    /**
     * The background thread deletes each stored device whose id is not in GlobalData.infos, saves
     * all of infos, and deletes each stored room whose id is not a key of GlobalData.roomHashMap.
     * Example: stored d1 and d2, infos holds d2 and d3, so d1 is deleted and d2 and d3 are saved.
     * Meanwhile the main thread opens LAN sockets to matching center devices, runs room detection
     * and closes dialogs after 500 ms.
     */
    public void receiveCMD05(Message msg) {
        try {
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    List<Device> list = dbHelper.getAllDevice(MyApplication.sPreferenceUtil.getPhone()
                            + GlobalData.FACTORY_ID);
                    for (int i = 0; i < list.size(); i++) {
                        Device object = list.get(i);
                        boolean isIN = false;
                        for (int i2 = 0; i2 < GlobalData.getInfos().size(); i2++) {
                            Device de = GlobalData.getInfos().get(i2);
                            if (object.getId().equals(de.getId())) {
                                isIN = true;
                                break;
                            }
                        }
                        if (!isIN) {
                            dbHelper.delDevice(object);
                        }
                    }
                    dbHelper.saveAllDevice(GlobalData.infos, MyApplication.sPreferenceUtil.getPhone()
                            + GlobalData.FACTORY_ID);

                    List<Room> rList = dbHelper.getRooms(MyApplication.sPreferenceUtil.getPhone()
                            + GlobalData.FACTORY_ID);
                    for (int i = 0; i < rList.size(); i++) {
                        Room o = rList.get(i);
                        Room o1 = GlobalData.roomHashMap.get(o.getId());
                        if (o1 == null) {
                            dbHelper.deleteRoom(o);
                        }
                    }
                    dbHelper.close();
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only top-level devices (empty pid) marked as center are tried; checkIsNet opens a socket
        // only for those on the phone's current access point.
        if (GlobalData.getInfos().size() > 0) {
            for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                Device device = GlobalData.get(i);
                if (device.getPid() == null || "".equals(device.getPid())) {
                    if (device.isIscenter()) {
                        Device dev = checkIsNet(device);
                        if (dev != null) {
                            lanToConenct(dev);
                        }
                    }
                } else {
                    continue;
                }
            }
        }
        // Detection runs only when both rooms and infos exist and rooms is non-empty.
        if (GlobalData.rooms != null && GlobalData.rooms.size() > 0 && GlobalData.getInfos() != null) {
            DetectionDataUtil du = new DetectionDataUtil();
            du.detection(GlobalData.rooms, GlobalData.getInfos());
        }
        // The dialogs close half a second later rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.cancelAllDialog(context);
            }
        }, 500);
    }

    /**
     * On a successful delete it finds the device by id in GlobalData.infos, removes it from the
     * database on a background thread, closes its LAN socket and removes it from infos. The closed
     * socket stays in GlobalData.tcps until onLANSocketClosed prunes it.
     */
    public void receiveCMD11(Message msg) {
        final CMD11_ServerDelDeviceResult cmd11 = (CMD11_ServerDelDeviceResult) msg.obj;
        if (cmd11.isResult() && GlobalData.getInfos().size() != 0) {
            for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                if (GlobalData.getInfos().get(i).getId().equals(cmd11.getStatus().getId())) {
                    thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            if (dbHelper != null) {
                                dbHelper.delDevice(cmd11.getStatus());
                            }
                        }
                    });
                    thread.start();
                    LanSocket socket = GlobalData.tcps.get(GlobalData.getInfos().get(i).getId());
                    if (socket != null) {
                        socket.close();
                    }
                    GlobalData.removeInfos(i);
                }
            }
        }
    }

    public void receiveCMDFD(Message msg) {
    }

    /**
     * Runs on a background thread because checkIsNet and lanToConenct are called here. The loop
     * stops at the size read before starting or at the current size, whichever is smaller, so a
     * list that shrinks meanwhile ends the loop early. Nothing connects while isconfig is true.
     */
    public void receiveCMDFC(Message msg) {
        if (GlobalData.getInfos() != null && GlobalData.getInfos().size() != 0) {
            final int length = GlobalData.getInfos().size();
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < length && i < GlobalData.getInfos().size(); i++) {
                        Device device = GlobalData.get(i);
                        if (device.getPid() == null || "".equals(device.getPid())) {
                            if (!isconfig && device.isIscenter()) {
                                Device dev = checkIsNet(device);
                                if (dev != null) {
                                    lanToConenct(dev);
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Package-private and false by default; receiveCMDFC reads it to skip LAN connections.
     */
    boolean isconfig;

    /**
     * Removes the quotes Android puts around an SSID, so "\"Home\"" becomes Home. An SSID of
     * exactly two characters is returned unchanged. Returns "" when there is no WifiManager or no
     * WifiInfo.
     */
    public String getSSid() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String s = wi.getSSID();
                if (s != null && s.length() > 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
                    return s.substring(1, s.length() - 1);
                }
                return s;
            }
        }
        return "";
    }

    /**
     * Cancels the progress dialog, then shows the string resource named er plus the error code, or
     * othererror for any code not listed. Some codes differ: code 6 shows a toast only when info
     * is null, code 107 silently asks for the device list again if connected, and codes 109 and
     * 623 also clear GlobalData.isAllRight.
     */
    public void receiveCMDFF(Message msg) {
        if (context != null) {
            Util.cancelProgressDialog(context);
            CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
            if (cmdff.getCode() == 1) {
                Toast.makeText(context, getRes(R.string.er1), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 2) {
                Toast.makeText(context, getRes(R.string.er2), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 5) {
                Toast.makeText(context, getRes(R.string.er5), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 6) {
                if (cmdff.getInfo() == null) {
                    Toast.makeText(context, getRes(R.string.er6), Toast.LENGTH_SHORT).show();
                }
            } else if (cmdff.getCode() == 7) {
                Toast.makeText(context, getRes(R.string.er7), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 8) {
                Toast.makeText(context, getRes(R.string.er8), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 9) {
                Toast.makeText(context, getRes(R.string.er9), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 10) {
                Toast.makeText(context, getRes(R.string.er10), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 101) {
                Toast.makeText(context, getRes(R.string.er101), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 102) {
                Toast.makeText(context, getRes(R.string.er102), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 104) {
                Toast.makeText(context, getRes(R.string.er104), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 105) {
                Toast.makeText(context, getRes(R.string.er105), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 106) {
                Toast.makeText(context, getRes(R.string.er106), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 107) {
                // No toast for 107; the device list is refreshed only while the server link is up,
                // otherwise nothing happens.
                if (PublicCmdHelper.getInstance().isConnected()) {
                    PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
                }
            } else if (cmdff.getCode() == 108) {
                Toast.makeText(context, getRes(R.string.er108), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 109) {
                GlobalData.isAllRight = false;
                Toast.makeText(context, getRes(R.string.er109), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 110) {
                Toast.makeText(context, getRes(R.string.er110), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 111) {
                Toast.makeText(context, getRes(R.string.er111), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 112) {
                Toast.makeText(context, getRes(R.string.er112), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 201) {
                Toast.makeText(context, getRes(R.string.er201), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 404) {
                Toast.makeText(context, getRes(R.string.er404), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 405) {
                Toast.makeText(context, getRes(R.string.er405), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 406) {
                Toast.makeText(context, getRes(R.string.er406), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 407) {
                Toast.makeText(context, getRes(R.string.er407), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 408) {
                Toast.makeText(context, getRes(R.string.er408), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 409) {
                Toast.makeText(context, getRes(R.string.er409), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 410) {
                Toast.makeText(context, getRes(R.string.er410), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 411) {
                Toast.makeText(context, getRes(R.string.er411), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 412) {
                Toast.makeText(context, getRes(R.string.er412), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 413) {
                Toast.makeText(context, getRes(R.string.er413), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 414) {
                Toast.makeText(context, getRes(R.string.er414), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 501) {
                Toast.makeText(context, getRes(R.string.er501), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 502) {
                Toast.makeText(context, getRes(R.string.er502), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 503) {
                Toast.makeText(context, getRes(R.string.er503), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 504) {
                Toast.makeText(context, getRes(R.string.er504), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 505) {
                Toast.makeText(context, getRes(R.string.er505), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 506) {
                Toast.makeText(context, getRes(R.string.er506), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 507) {
                Toast.makeText(context, getRes(R.string.er507), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 508) {
                Toast.makeText(context, getRes(R.string.er508), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 509) {
                Toast.makeText(context, getRes(R.string.er509), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 510) {
                Toast.makeText(context, getRes(R.string.er510), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 511) {
                Toast.makeText(context, getRes(R.string.er511), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 512) {
                Toast.makeText(context, getRes(R.string.er512), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 513) {
                Toast.makeText(context, getRes(R.string.er513), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 514) {
                Toast.makeText(context, getRes(R.string.er514), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 515) {
                Toast.makeText(context, getRes(R.string.er515), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 516) {
                Toast.makeText(context, getRes(R.string.er516), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 601) {
                Toast.makeText(context, getRes(R.string.er601), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 602) {
                Toast.makeText(context, getRes(R.string.er602), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 603) {
                Toast.makeText(context, getRes(R.string.er603), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 604) {
                Toast.makeText(context, getRes(R.string.er604), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 605) {
                Toast.makeText(context, getRes(R.string.er605), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 606) {
                Toast.makeText(context, getRes(R.string.er606), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 607) {
                Toast.makeText(context, getRes(R.string.er607), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 608) {
                Toast.makeText(context, getRes(R.string.er608), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 609) {
                Toast.makeText(context, getRes(R.string.er609), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 610) {
                Toast.makeText(context, getRes(R.string.er610), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 611) {
                Toast.makeText(context, getRes(R.string.er611), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 612) {
                Toast.makeText(context, getRes(R.string.er612), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 613) {
                Toast.makeText(context, getRes(R.string.er613), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 614) {
                Toast.makeText(context, getRes(R.string.er614), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 615) {
                Toast.makeText(context, getRes(R.string.er615), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 616) {
                Toast.makeText(context, getRes(R.string.er616), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 620) {
                Toast.makeText(context, getRes(R.string.er620), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 621) {
                Toast.makeText(context, getRes(R.string.er621), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 622) {
                Toast.makeText(context, getRes(R.string.er622), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 623) {
                GlobalData.isAllRight = false;
                Toast.makeText(context, getRes(R.string.er623), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 624) {
                Toast.makeText(context, getRes(R.string.er624), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 625) {
                Toast.makeText(context, getRes(R.string.er625), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 626) {
                Toast.makeText(context, getRes(R.string.er626), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 627) {
                Toast.makeText(context, getRes(R.string.er627), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 700) {
                Toast.makeText(context, getRes(R.string.er700), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 701) {
                Toast.makeText(context, getRes(R.string.er701), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 800) {
                Toast.makeText(context, getRes(R.string.er800), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 801) {
                Toast.makeText(context, getRes(R.string.er801), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 802) {
                Toast.makeText(context, getRes(R.string.er802), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 803) {
                Toast.makeText(context, getRes(R.string.er803), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 804) {
                Toast.makeText(context, getRes(R.string.er804), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 805) {
                Toast.makeText(context, getRes(R.string.er805), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 806) {
                Toast.makeText(context, getRes(R.string.er806), Toast.LENGTH_SHORT).show();
            } else if (cmdff.getCode() == 999) {
                Toast.makeText(context, getRes(R.string.er999), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getRes(R.string.othererror), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The synchronized lock only covers starting the thread; the list work runs on that thread
     * under the lock of GlobalData.getInfos(). The first device whose id contains the broadcast
     * MAC is marked as a center, given a NetInfo if it has none, set to the sender's IP and
     * online, and put alone into refreshfInfos. Then a status event with a null command is posted
     * and startLANEnvironment runs, which opens sockets and calls startLanCenterUDPData again.
     * Each matching broadcast repeats this.
     */
    private synchronized void lanReceiveWifiUdpData(final String mac, final String ip) {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                GlobalData.refreshfInfos.clear();
                synchronized (GlobalData.getInfos()) {
                    Iterator<Device> iterator = GlobalData.getInfos().iterator();
                    while (iterator.hasNext()) {
                        Device device = iterator.next();
                        // A substring test, so the MAC only has to appear somewhere in the device
                        // id.
                        if (device.getId().contains(mac)) {
                            device.setIscenter(true);
                            if (device.getNetinfo() == null) {
                                device.setNetinfo(new NetInfo(device.getId(), "", "", true));
                            }
                            device.getNetinfo().setDevip(ip);
                            device.setOnline(true);
                            GlobalData.addRefreshfInfos(device);
                            if (lanDeviceStatusChangeEvent == null) {
                                lanDeviceStatusChangeEvent = new LanDeviceStatusChangeEvent();
                            }
                            lanDeviceStatusChangeEvent.setServerCmd(null);
                            EventBus.getDefault().post(lanDeviceStatusChangeEvent);
                            startLANEnvironment();
                            break;
                        }
                    }
                }
            }
        });
        thread.start();

    }

    protected String getRes(int id) {
        return getText(id).toString();
    }

    /******************************************
     *             Lan广播相关              *
     ******************************************/

    public void lanReceive00CMD() {

    }

    public void lanReceiveConfigResult(ServerCommand serverCmd) {

    }

    /**
     * Ignored entirely while Device_MatchActivity.is_pairing is true. object1 is the reported
     * state and object2 the stored one. For type 9 only the online flag is copied. For other
     * types, the stored pid, name, place, firmware, group id, type, subtype and NetInfo are copied
     * onto the reported object, which then replaces the stored one at the same index. The control
     * event is posted even when no device id matched.
     */
    private synchronized void lanReceiveControlResult(ServerCommand serverCmd) {
        if (!Device_MatchActivity.is_pairing) {
            CMD09_ServerControlResult cmd = (CMD09_ServerControlResult) serverCmd;
            synchronized (GlobalData.getInfos()) {
                Device object1 = cmd.getStatus();
                for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                    Device object2 = GlobalData.get(i);
                    if (object1.getId().equals(object2.getId())) {
                        if (object2.isOnline() != object1.isOnline()) {
                        }
                        if (object1.getType() == 9) {
                            object2.setOnline(object1.isOnline());
                        }

                        else if (object1.getType() == 5) {
                            AirType5Device airType5Device = (AirType5Device) object1;
                            airType5Device.setPid(object2.getPid());
                            airType5Device.setName(object2.getName());
                            airType5Device.setPlace(object2.getPlace());
                            airType5Device.setFirmver(object2.getFirmver());
                            airType5Device.setGroupid(object2.getGroupid());
                            airType5Device.setType(object2.getType());
                            airType5Device.setSubtype(object2.getSubtype());
                            airType5Device.setNetinfo(object2.getNetinfo());
                            // A group of 0 is filled from GlobalData.AIRGROUP by device id; the
                            // stored value is a string and is parsed as an int.
                            if (airType5Device.getGroup() == 0) {
                                String group = GlobalData.AIRGROUP.get(object1.getId());
                                if (group != null) {
                                    airType5Device.setGroup(Integer.parseInt(group));
                                }
                            }
                            // Removing and inserting at i keeps the device at the same position in
                            // the list.
                            GlobalData.removeInfos(i);
                            GlobalData.addInfoAtIndex(i, airType5Device);
                        }
                        // &&空调相关
                        else if (object1.getType() == 10) {
                            AirTypeADevice airTypeADevice = (AirTypeADevice) object1;
                            airTypeADevice.setPid(object2.getPid());
                            airTypeADevice.setName(object2.getName());
                            airTypeADevice.setPlace(object2.getPlace());
                            airTypeADevice.setFirmver(object2.getFirmver());
                            airTypeADevice.setGroupid(object2.getGroupid());
                            airTypeADevice.setType(object2.getType());
                            airTypeADevice.setSubtype(object2.getSubtype());
                            airTypeADevice.setNetinfo(object2.getNetinfo());
                            if (airTypeADevice.getGroup() == 0) {
                                String group = GlobalData.AIRGROUP.get(object1.getId());
                                if (group != null) {
                                    airTypeADevice.setGroup(Integer.parseInt(group));
                                }
                            }
                            GlobalData.removeInfos(i);
                            GlobalData.addInfoAtIndex(i, airTypeADevice);
                        }
                        else {
                            object1.setPid(object2.getPid());
                            object1.setName(object2.getName());
                            object1.setPlace(object2.getPlace());
                            object1.setFirmver(object2.getFirmver());
                            object1.setGroupid(object2.getGroupid());
                            // The type is overwritten with the stored one here, so the lock and
                            // safe checks below use the stored type, not the reported type.
                            object1.setType(object2.getType());
                            object1.setSubtype(object2.getSubtype());
                            object1.setNetinfo(object2.getNetinfo());
                            if (object1.getType() == 25 || object1.getType() == 21) {
                                LockDoorDevice lockDoorDevice = (LockDoorDevice) object1;
                                LockDoorDevice lockDoorDevice2 = (LockDoorDevice) object2;
                                // Keeps the stored alarm configuration, which the reported object
                                // would otherwise replace.
                                lockDoorDevice.setAlarmconfig(lockDoorDevice2.getAlarmconfig());
                                GlobalData.removeInfos(i);
                                GlobalData.addInfoAtIndex(i, lockDoorDevice);
                            } else if (object1.getType() == 26) {
                                SafeDevice lockDoorDevice = (SafeDevice) object1;
                                SafeDevice lockDoorDevice2 = (SafeDevice) object2;
                                lockDoorDevice.setAlarmconfig(lockDoorDevice2.getAlarmconfig());
                                GlobalData.removeInfos(i);
                                GlobalData.addInfoAtIndex(i, lockDoorDevice);
                            } else {
                                GlobalData.removeInfos(i);
                                GlobalData.addInfoAtIndex(i, object1);
                            }
                        }
                        break;
                    }
                }
            }
            if (lanDeviceControlEvent == null) {
                lanDeviceControlEvent = new LanDeviceControlEvent();
            }
            lanDeviceControlEvent.setServerCmd(serverCmd);
            EventBus.getDefault().post(lanDeviceControlEvent);
        }
    }

    /**
     * Only the first reported device goes into refreshfInfos. For each reported device: if it is
     * type 9 and offline, every stored device whose pid equals its id is marked offline. Then the
     * stored entry with the same id gets the reported online flag; if that makes it online it is
     * merged as in lanReceiveControlResult, and if offline the rest is skipped. A status event
     * with this command is posted at the end.
     */
    private synchronized void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
        CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline) serverCmd;
        GlobalData.refreshfInfos.clear();
        GlobalData.addRefreshfInfos(cmd.getDeviceList().get(0));
        synchronized (GlobalData.getInfos()) {
            Iterator<Device> iterator1 = cmd.getDeviceList().iterator();
            while (iterator1.hasNext()) {
                Device object1 = iterator1.next();
                if (object1.getType() == 9 && !object1.isOnline()) {
                    for (int i1 = 0; i1 < GlobalData.getInfos().size(); i1++) {
                        Device object2 = GlobalData.get(i1);
                        if (object2.getPid() != null) {
                            if (object2.getPid().equals(object1.getId())) {
                                object2.setOnline(false);
                            }
                        }
                    }
                }
                for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                    Device object2 = GlobalData.get(i);
                    if (object1.getId().equals(object2.getId())) {
                        if (object2.isOnline() != object1.isOnline()) {
                            object2.setOnline(object1.isOnline());
                        }
                        // After the line above, object2's online flag equals the reported one, so
                        // this checks the reported state.
                        if (object2.isOnline()) {
                            if (object1.getType() == 9) {
                                object2.setOnline(object1.isOnline());
                            } else if (object1.getType() == 5) {
                                AirType5Device airType5Device = (AirType5Device) object1;
                                airType5Device.setPid(object2.getPid());
                                airType5Device.setName(object2.getName());
                                airType5Device.setPlace(object2.getPlace());
                                airType5Device.setFirmver(object2.getFirmver());
                                airType5Device.setGroupid(object2.getGroupid());
                                airType5Device.setType(object2.getType());
                                airType5Device.setSubtype(object2.getSubtype());
                                airType5Device.setNetinfo(object2.getNetinfo());
                                if (airType5Device.getGroup() == 0) {
                                    String group = GlobalData.AIRGROUP.get(object1.getId());
                                    if (group != null) {
                                        airType5Device.setGroup(Integer.parseInt(group));
                                    }
                                }
                                GlobalData.removeInfos(i);
                                GlobalData.addInfoAtIndex(i, airType5Device);
                            }
                            // &&空调相关
                            else if (object1.getType() == 10) {
                                AirTypeADevice airTypeADevice = (AirTypeADevice) object1;
                                airTypeADevice.setPid(object2.getPid());
                                airTypeADevice.setName(object2.getName());
                                airTypeADevice.setPlace(object2.getPlace());
                                airTypeADevice.setFirmver(object2.getFirmver());
                                airTypeADevice.setGroupid(object2.getGroupid());
                                airTypeADevice.setType(object2.getType());
                                airTypeADevice.setSubtype(object2.getSubtype());
                                airTypeADevice.setNetinfo(object2.getNetinfo());
                                if (airTypeADevice.getGroup() == 0) {
                                    String group = GlobalData.AIRGROUP.get(object1.getId());
                                    if (group != null) {
                                        airTypeADevice.setGroup(Integer.parseInt(group));
                                    }
                                }
                                GlobalData.removeInfos(i);
                                GlobalData.addInfoAtIndex(i, airTypeADevice);
                            }
                            else if (object1.getType() == 29) {
                                TranDevice transferDevice = (TranDevice) object1;
                                if (transferDevice.getDevdata() == null || transferDevice.getDevdata().equals("")) {

                                } else {
                                    // Only a 32-character string with "B6" at index 6 to 8 is
                                    // used. The id taken is 14 characters long and the status 2,
                                    // and characters 22 to 24 are skipped.
                                    if (transferDevice.getDevdata().length() == 32
                                            && transferDevice.getDevdata().substring(6, 8).equals("B6")) {
                                        // 转发数据中第8到22位为设备号，第24到26位为状态
                                        String devId = transferDevice.getDevdata().substring(8, 22);
                                        String telData = transferDevice.getDevdata().substring(24, 26);
                                        for (int j = 0; j < GlobalData.getInfos().size(); j++) {
                                            Device dev = GlobalData.get(j);
                                            if (dev.getId().equals(devId)) {
                                                // The device with that id must be a SafeDevice; the
                                                // cast throws otherwise.
                                                SafeDevice dev1 = (SafeDevice) dev;
                                                dev1.setDevdata(telData);
                                                GlobalData.removeInfos(j);
                                                GlobalData.addInfoAtIndex(j, dev1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                object1.setPid(object2.getPid());
                                object1.setName(object2.getName());
                                object1.setPlace(object2.getPlace());
                                object1.setFirmver(object2.getFirmver());
                                object1.setGroupid(object2.getGroupid());
                                object1.setType(object2.getType());
                                object1.setSubtype(object2.getSubtype());
                                object1.setNetinfo(object2.getNetinfo());
                                if (object1.getType() == 25 || object1.getType() == 21) {
                                    LockDoorDevice lockDoorDevice = (LockDoorDevice) object1;
                                    LockDoorDevice lockDoorDevice2 = (LockDoorDevice) object2;
                                    lockDoorDevice.setAlarmconfig(lockDoorDevice2.getAlarmconfig());
                                    GlobalData.removeInfos(i);
                                    GlobalData.addInfoAtIndex(i, lockDoorDevice);
                                } else if (object1.getType() == 26) {
                                    SafeDevice lockDoorDevice = (SafeDevice) object1;
                                    SafeDevice lockDoorDevice2 = (SafeDevice) object2;
                                    lockDoorDevice.setAlarmconfig(lockDoorDevice2.getAlarmconfig());
                                    GlobalData.removeInfos(i);
                                    GlobalData.addInfoAtIndex(i, lockDoorDevice);
                                } else {
                                    GlobalData.removeInfos(i);
                                    GlobalData.addInfoAtIndex(i, object1);
                                }
                            }
                            break;
                        } else {
                            // 设备已离线，跳过此设备
                            break;
                        }
                    }
                }

            }
        }
        if (lanDeviceStatusChangeEvent == null) {
            lanDeviceStatusChangeEvent = new LanDeviceStatusChangeEvent();
        }
        lanDeviceStatusChangeEvent.setServerCmd(serverCmd);
        EventBus.getDefault().post(lanDeviceStatusChangeEvent);
    }

    /**
     * Dispatches on the command byte; the negative cases are signed byte forms, so -4 is 0xFC
     * (matching the CMDFC cast) and -2 is 0xFE. Unknown bytes are ignored.
     */
    @Override
    public void onLANReceiveCommand(final ServerCommand serverCmd) {
        switch (serverCmd.CMDByte) {
            case -4:
                lanReceiveStatusChangeNotification(serverCmd);
                break;
            case -2:
                lanReceiveConfigResult(serverCmd);
                break;
            // Command 1 flushes a command that a send method left pending, sends it at most once,
            // and then calls the lanReceive00CMD hook.
            case 1:
                if (noSendCmd != null && lanSocketClient != null) {
                    lanSocketClient.send(noSendCmd);
                    noSendCmd = null;
                }
                lanReceive00CMD();
                break;
            case 9:
                lanReceiveControlResult(serverCmd);
                break;
            case 97:
                lanMatchSuccess();
                break;
            default:
                break;
        }
    }

    protected void lanMatchSuccess() {

    }

    /**
     * Drops every disconnected socket from GlobalData.tcps, not only the one that closed, so
     * lanToConenct can create fresh ones for those devices.
     */
    @Override
    public void onLANSocketClosed() {
        Iterator<Map.Entry<String, LanSocket>> iterator = GlobalData.tcps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LanSocket> entry = iterator.next();
            LanSocket socket = entry.getValue();
            if (socket.isConnected() == false) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onLANSocketConnected() {

    }

    /**
     * 局域网发送控制指令
     *
     * @param device
     */
    protected boolean sendLan(Device device) {
        CMD08_ControlDevice cmd = new CMD08_ControlDevice(device);
        Device dev = checkIsNet(device);
        if (dev != null) {
            noSendCmd = cmd;
            lanToConenct(dev);
            lanSocketClient = GlobalData.tcps.get(dev.getId());
            if (lanSocketClient != null) {
                lanSocketClient.setCommandListener(this);
                if (lanSocketClient.isConnected()) {
                    noSendCmd = null;
                    lanSocketClient.send(cmd);
                    return true;
                }
            }
        }
        noSendCmd = null;
        return false;
    }

    /**
     * Without a link to the server this starts reconnecting, shows er0 and returns false, so the
     * caller changes and sends nothing.
     */
    protected boolean connected() {
        if (PublicCmdHelper.getInstance().isConnected()) {
            return true;
        }
        PublicCmdHelper.getInstance().initConnected();
        Util.showToast(context, context.getResources().getString(R.string.er0));
        return false;
    }

    /**
     * Server-only path: sends the control command if connected, otherwise starts reconnecting and
     * shows er0 without sending.
     */
    protected void sendWlan(Device device) {
        CMD08_ControlDevice cmd = new CMD08_ControlDevice(device);
        if (PublicCmdHelper.getInstance().isConnected()) {
            PublicCmdHelper.getInstance().sendCmd(cmd);
        } else {
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
    }

    /**
     * 发送控制指令
     *
     * @param device
     */
    protected void send(Device device) {
        if (!device.isOnline()) {
            Util.showToast(context, context.getResources().getString(R.string.er105));
        } else {
            CMD08_ControlDevice cmd = new CMD08_ControlDevice(device);
            Device dev = checkIsNet(device);
            if (dev != null) {
                noSendCmd = cmd;
                lanToConenct(dev);
                lanSocketClient = GlobalData.tcps.get(dev.getId());
                if (lanSocketClient != null) {
                    lanSocketClient.setCommandListener(this);
                    if (lanSocketClient.isConnected()) {
                        noSendCmd = null;
                        lanSocketClient.send(cmd);
                        return;
                    }
                }
            }
            noSendCmd = null;
            if (PublicCmdHelper.getInstance().isConnected()) {
                PublicCmdHelper.getInstance().sendCmd(cmd);
            } else {
                PublicCmdHelper.getInstance().initConnected();
                Util.showToast(context, context.getResources().getString(R.string.er0));
            }
        }
    }

    /**
     * Same route as send, but the command is a CMD60 built from the given time and the device id.
     */
    protected void sendMatchData(Device device, int time) {
        if (!device.isOnline()) {
            Util.showToast(context, context.getResources().getString(R.string.er105));
        } else {
            CMD60_SetMatchStatus cmd = new CMD60_SetMatchStatus(time, device.getId());
            Device dev = checkIsNet(device);
            if (dev != null) {
                noSendCmd = cmd;
                lanToConenct(dev);
                lanSocketClient = GlobalData.tcps.get(dev.getId());
                if (lanSocketClient != null) {
                    lanSocketClient.setCommandListener(this);
                    if (lanSocketClient.isConnected()) {
                        noSendCmd = null;
                        lanSocketClient.send(cmd);
                        return;
                    }
                }
            }
            noSendCmd = null;
            if (PublicCmdHelper.getInstance().isConnected()) {
                PublicCmdHelper.getInstance().sendCmd(cmd);
            } else {
                PublicCmdHelper.getInstance().initConnected();
                Util.showToast(context, context.getResources().getString(R.string.er0));
            }
        }
    }

    /********
     * Lan性能相关
     ********/

    /**
     * 开启Lan性能
     */
    public void startLANEnvironment() {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                List<Device> array1d = GlobalData.getInfos();
                int size = array1d.size();
                for (int i = 0; i < size && i < array1d.size(); i++) {
                    Device device = array1d.get(i);
                    if (device.isIscenter()) {
                        lanToConenct(device);
                    } else {
                        Device dev = checkIsNet(device);
                        if (dev != null) {
                            lanToConenct(dev);
                        }
                    }
                }
                startLanCenterUDPData();
            }
        });
        thread.start();
    }

    /**
     * 关闭lan性能
     */
    public void stopLANEnvironment() {
        onLANSocketClosed();
        stopLanCenterUDPData();
    }

}
