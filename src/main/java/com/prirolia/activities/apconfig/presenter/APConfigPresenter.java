/*
 * Drives the gateway hotspot setup for one view and reports each stage to it. isConnectWifi must
 * run first: when the phone is on Wi-Fi it saves the network id, SSID and security and builds the
 * event callback, and scanNearWifi only starts when that has happened. The callback then steps
 * through the flow by event type: hotspot found, connect to it, send the router's Wi-Fi details,
 * return the phone to its saved network, reopen the command socket, and on router success send the
 * add-device command under a 30-second timer. Failure events report Fail codes, some after
 * restoring the saved network; add success cancels the timer and raises the configuration-success
 * event.
 */
package com.prirolia.activities.apconfig.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.prirolia.activities.apconfig.model.IAPConfigModelImpl;
import com.prirolia.activities.apconfig.model.m.IAPConfigModel;
import com.prirolia.activities.apconfig.view.IAPConfigView;
import com.prirolia.config_ap.ApConfigureClient;
import com.prirolia.config_ap.ApConnectionNotifyCallbk;
import com.prirolia.config_ap.util.WifiInfoUtils;
import com.prirolia.config_ap.util.WifiSecurity;
import com.prirolia.config_ap.util.WifiUtils;
import com.prirolia.system.R;

public class APConfigPresenter {

    Context context;
    Handler handler;

    /**
     * Empty until isConnectWifi finds a connection; scanNearWifi refuses to start while it is
     * empty.
     */
    String ssid = "";
    /**
     * Network id and security of the phone's current Wi-Fi, -1 until read; netWorkId is what the
     * client uses to reconnect the phone after the hotspot step.
     */
    int netWorkId = -1;
    int encryptType = -1;

    boolean isConnect = false;

    IAPConfigView iapConfigView;
    ApConfigureClient apConfigureClient;
    ApConnectionNotifyCallbk apConnectionNotifyCallbk;
    IAPConfigModel iapConfigModel;

    /**
     * True once addDevice has issued the add command; reset to false by each new scan.
     */
    boolean isAdd = false;

    /**
     * The gateway's address and port on its own hotspot; settings (system properties
     * gateway.ap.host, gateway.ap.port) so that a run on one machine reaches a stand-in gateway.
     */
    public static String AP_HOST = System.getProperty("gateway.ap.host", "192.168.1.100");
    /**
     * Integer.getInteger falls back to 50000 when the property is absent or not a valid integer.
     */
    public static int AP_PORT = Integer.getInteger("gateway.ap.port", 50000);

    public APConfigPresenter(Context context, IAPConfigView iapConfigView) {
        this.context = context;
        this.iapConfigView = iapConfigView;
        iapConfigModel=new IAPConfigModelImpl();
    }

    /**
     * Reads the phone's Wi-Fi state; only when connected does it capture network id, SSID and
     * security and build the event callback, so a disconnected result leaves earlier values in
     * place.
     */
    public void isConnectWifi() {

        isConnect = WifiUtils.getInstace().isConnectWifi(context);
        if (isConnect) {
            netWorkId = WifiInfoUtils.getWifiNetWorkId(context);
            ssid = WifiInfoUtils.getWifiSsid(context);
            encryptType = WifiSecurity.getCurrentWifiSecurity(context);
            stateCallBack();
        }
    }


    //wifi SSID, pwd;  AP_SSID AP_PWD AP_IP AP_POST 是底层wifi盒子生成的wifi热点
    public void scanNearWifi(String wifi, String password,String host, int port) {

        // Requires a prior successful isConnectWifi, which also guarantees
        // apConnectionNotifyCallbk exists; otherwise the call does nothing.
        if (!ssid.equals("") && isConnect) {
            apConfigureClient = new ApConfigureClient(context);
            apConfigureClient.setCurrentWifiInfo(wifi, password,host, port);
            // The four arguments are handed to the client as the current Wi-Fi info, while the
            // phone itself joins the gateway hotspot with these fixed credentials at AP_HOST and
            // AP_PORT.
            apConfigureClient.setAPInfo("Gateway_AP", "12345678", AP_HOST, AP_PORT);

            apConfigureClient.startSearchAp(apConnectionNotifyCallbk);
            // Find(0) marks the search as started; event 3 later reports Find(1).
            iapConfigView.Find(0);
            isAdd =false;
        }
    }


    /**
     * Cancelling the timer here keeps its onFinish from raising event 14 after the screen is gone.
     */
    public void onDestroy() {
        if (apConfigureClient != null) apConfigureClient.release();
        if(timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }
    }

    public void closeSocket() {
        iapConfigModel.closeSocket();
    }

    /**
     * These three feed fixed type codes into the callback, so they need stateCallBack to have run
     * first.
     */
    public void configureSuccess(){
        apConnectionNotifyCallbk.onEvent(10, 10);
    }

    public void configureFail(){
        apConnectionNotifyCallbk.onEvent(11, 11);
    }

    public void addSuccess(){
        apConnectionNotifyCallbk.onEvent(15, 15);
    }

    public boolean isAdd(){
        return isAdd;
    }

    /**
     * Handler() binds to the looper of the calling thread, so this must be called on a thread with
     * a Looper, normally the main thread.
     */
    public void InitHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1000:
                        iapConfigView.Connect(1);
                        break;

                    case 1001:
                        System.out.println("设备连接路由器失败");
                        iapConfigView.Fail(1);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    public void stateCallBack() {
        apConnectionNotifyCallbk = new ApConnectionNotifyCallbk() {
            @Override
            public void onEvent(int type, Object param) {


                // Types 4, 6, 9 and 11 first send the phone back to its saved network by id
                // without waiting for a result; the switch then reports to the view, and type 6
                // has no case, so reconnecting is all it does.
                if (11 == type || 6 == type || 4 == type || 9 == type) {
                    apConfigureClient.reConnectNormalWifiNotCheck(ssid, netWorkId);
                }


                switch (type) {
                    case 1:
                        System.out.println("找到热点");
                        // Passing the same callback keeps every later step reporting back into
                        // this switch.
                        apConfigureClient.startConnectAp(apConnectionNotifyCallbk);
                        break;
                    case 2:
                        System.out.println("未找到热点");
                        iapConfigView.Fail(0);
                        break;
                    case 3:
                        System.out.println("热点连接成功");
                        iapConfigView.Find(1);
                        iapConfigView.Connect(0);
                        // The receiver is registered before the Wi-Fi info is sent, so a reply
                        // arriving right after the send has a listener.
                        apConfigureClient.receiverData(apConnectionNotifyCallbk);
                        apConfigureClient.sendWifiInfoToBox(apConnectionNotifyCallbk);
                        break;
                    case 4:
                        System.out.println("连接超时");
                        iapConfigView.Fail(0);
                        break;
                    case 5:
                        System.out.println("恢复网络成功");
                        // Back on the normal network: the command socket is reopened and the
                        // client then listens for the router state.
                        iapConfigModel.connectSocket();
                        apConfigureClient.receiverRounterState(apConnectionNotifyCallbk);
                        break;
                    case 7:
                        System.out.println("接受数据成功");
                        // Unlike the reconnect above, this variant receives the callback, so its
                        // outcome arrives as a further event.
                        apConfigureClient.reConnectNormalWifi(ssid, netWorkId,apConnectionNotifyCallbk);
                        break;
                    case 8:
                        System.out.println("连接路由器成功");
                        iapConfigView.Connect(1);
                        iapConfigView.Send(0);
                        // Starts the 30-second timer and sends the add command; the add step ends
                        // with event 15, 11, or 14 from the timer.
                        addDevice();
                        break;
                    case 9:
                        System.out.println("连接路由器超时");
                        iapConfigView.Fail(1);
                        break;
                    case 10:
                        System.out.println("配置成功");
                        iapConfigView.Result(1);
                        break;
                    case 11:
                        System.out.println("配置失败");
                        // Events 11, 14 and 15 end the add step, so each cancels the timer to keep
                        // a later onFinish from raising event 14 again.
                        if(timeCount!=null){
                            timeCount.cancel();
                            timeCount=null;
                        }
                        iapConfigView.Send(1);
                        iapConfigView.Fail(3);
                        break;
                    case 13:
                        System.out.println("恢复热点失败");
                        iapConfigView.Fail(1);
                        break;
                    case 14:
                        System.out.println("发送添加指令超时");
                        if(timeCount!=null){
                            timeCount.cancel();
                            timeCount=null;
                        }
                        iapConfigView.Fail(2);
                        break;
                    case 15:
                        System.out.println("添加设备成功");
                        if(timeCount!=null){
                            timeCount.cancel();
                            timeCount=null;
                        }
                        iapConfigView.Send(1);
                        iapConfigView.Result(0);
                        // configureSuccess raises event 10 synchronously on this same callback, so
                        // the view receives Result(0) and then Result(1).
                        configureSuccess();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * At most one timer runs: addDevice cancels any existing one before starting a new one, and
     * the ending events null it.
     */
    TimeCount timeCount;

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Fires once when the full duration passes without cancellation; with 30000 ms from
            // addDevice, the add step fails as event 14 and the view shows Fail(2).
            apConnectionNotifyCallbk.onEvent(14, 14);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public void addDevice() {
        if(timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }
        timeCount=new TimeCount(30000, 1000);
        timeCount.start();
        // Room id and name are read from the view at this moment, and the device name is the
        // localized device string plus the MAC suffix built in the model.
        iapConfigModel.addDevice(WifiUtils.getInstace().getMac(),context.getResources().getString(R.string.device),iapConfigView.getRoomId(),iapConfigView.getRoomName());
        isAdd =true;
    }

}
