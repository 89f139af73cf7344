/*
 * Drives the robot Wi-Fi setup as a chain of events from RobotApConnectionClient: find the robot's
 * access point, join it, send SSID, password and account, rejoin the user's own network, reopen
 * the command socket, confirm the robot is online, and then add it to the account. isConnectWifi
 * must run first, because only it records the network id and security type and builds the
 * callback. xiaoZhiRegister then registers the account and starts the search from its callback.
 * Progress goes to the view through Find, Connect, Send and Result with a stage index, and
 * failures through Fail. A 30-second CountDownTimer guards the add step.
 */
package com.prirolia.activities.robot.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.prirolia.activities.robot.model.IRobotAPConfigModelImpl;
import com.prirolia.activities.robot.model.m.IRobotAPConfigModel;
import com.prirolia.activities.robot.view.IRobotAPConfigView;
import com.prirolia.config_ap.util.WifiInfoUtils;
import com.prirolia.config_ap.util.WifiSecurity;
import com.prirolia.config_ap.util.WifiUtils;
import com.prirolia.config_robot.RobotTranSportInfo;
import com.prirolia.config_robot.assi.RobotApConnectionClient;
import com.prirolia.system.R;
import com.prirolia.util.XiaoZhiRegisterUtil;

public class RobotAPConfigPresenter {
    private Context context;
    private IRobotAPConfigView iRobotAPConfigView;
    private IRobotAPConfigModel iRobotAPConfigModel;

    public RobotAPConfigPresenter(Context context,IRobotAPConfigView iRobotAPConfigView) {
        this.context = context;
        this.iRobotAPConfigView = iRobotAPConfigView;
        iRobotAPConfigModel = new IRobotAPConfigModelImpl();
    }

    /**
     * Set by isConnectWifi from the current network: netWorkId is used to rejoin it later, and
     * encryptType decides whether a password is sent. -1 means the value was never read.
     */
    int netWorkId = -1;
    int encryptType = -1;
    boolean isConnect = false;
    /**
     * Becomes true when addDevice runs and false again on each successful registration, so isAdd()
     * tells whether the add command was issued in this attempt.
     */
    boolean isAdd = false;

    public void isConnectWifi() {
        isConnect = WifiUtils.getInstace().isConnectWifi(context);
        // stateCallBack is only reached when Wi-Fi is connected; otherwise netWorkId, encryptType
        // and apConnectionNotifyCallbk keep their earlier values.
        if (isConnect) {
            netWorkId = WifiInfoUtils.getWifiNetWorkId(context);
            encryptType = WifiSecurity.getCurrentWifiSecurity(context);
            stateCallBack();
        }

    }

    /**
     * phone and userid come from the registration callback and go into the info sent to the robot;
     * boxSn comes from the robot's reply and is used for the online check and the add command.
     */
    String phone;//手机号
    String userid;//小智的id
    String boxSn;//机器人的Sn
    //小智注册
    public void xiaoZhiRegister(String userphon, final String password) {
        new XiaoZhiRegisterUtil().register(userphon, password, new XiaoZhiRegisterUtil.CallBackListener() {
            @Override
            public void CallBack(String phone, String userid) {
                RobotAPConfigPresenter.this.phone = phone;
                RobotAPConfigPresenter.this.userid = userid;
                isAdd =false;
                configStart();
            }
        });
    }


    RobotApConnectionClient robotApConnectionClient;

    //开始配置
    private void configStart() {
        // Closes the command socket before the phone switches to the robot's access point; it is
        // reopened on CONNECT_NORMAL_WIFI_SUCCESS.
        iRobotAPConfigModel.closeSocket();
        // A new client is made for each attempt, and only the latest one is released in onDestroy.
        robotApConnectionClient = new RobotApConnectionClient(context);
        robotApConnectionClient.startSearchAp(apConnectionNotifyCallbk);
        iRobotAPConfigView.Find(0);

    }


    //动作释放
    public void onDestroy() {
        // Cancels the add timer so it cannot raise its event after the screen is gone, then
        // releases the access-point client if one was made.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (robotApConnectionClient != null) {
            robotApConnectionClient.release();
        }
    }


    RobotApConnectionClient.ApConnectionNotifyCallbk apConnectionNotifyCallbk;
    public void stateCallBack() {
        //回调
        apConnectionNotifyCallbk = new RobotApConnectionClient.ApConnectionNotifyCallbk() {
            @Override
            public void onEvent(int event, Object obj) {
                switch (event) {
                    case SEARCH_HAVE_AP:
                        System.err.println("连接AP");
                        robotApConnectionClient.startConnectAp(apConnectionNotifyCallbk);
                        break;
                    // Failure stages: Fail(0) covers searching for and joining the access point,
                    // Fail(1) covers sending the info and checking that the robot is online, and
                    // Fail(2) covers restoring the network and the add step.
                    case SEARCH_NOT_HAVE_AP:
                        System.err.println("没有扫描到热点");
                        iRobotAPConfigView.Fail(0);
                        break;
                    case CONNECT_AP_OPERATE_FAIL:
                        System.err.println("连接热点操作失败");
                        iRobotAPConfigView.Fail(0);
                        break;
                    case CONNECT_AP_SUCCESS:
                        System.err.println("连接AP成功");
                        iRobotAPConfigView.Find(1);
                        iRobotAPConfigView.Connect(0);
                        //成功，发送数据
                        RobotTranSportInfo robotTranSportInfo = new RobotTranSportInfo();
                        // A password is only sent for secured networks; a type of 0 or the unread
                        // value -1 leaves it unset.
                        if (encryptType != 0 && encryptType != -1) {
                            robotTranSportInfo.setPassword(iRobotAPConfigView.getWifiPasswrod());
                        }
                        robotTranSportInfo.setSSID(iRobotAPConfigView.getWifiName());
                        robotTranSportInfo.setEncryptType(encryptType);
                        robotTranSportInfo.setPhoneNumber(phone);
                        robotTranSportInfo.setUserId(userid);

                        System.err.println("发送数据");
                        System.out.println("发送：" + robotTranSportInfo.toString());
                        // The robot's reply comes back as SEND_WIFI_INFO_SUCCESS, with the parsed
                        // RobotTranSportInfo as obj.
                        robotApConnectionClient.sendWifiInfoToBox(robotTranSportInfo, apConnectionNotifyCallbk);

                        break;
                    case CONNECT_AP_TIMEOUT:
                        System.err.println("连接热点超时");
                        iRobotAPConfigView.Fail(0);

                        break;
                    case CONNECT_NORMAL_WIFI_OPERATE_FAIL:
                        System.err.println("网络恢复操作失败");
                        iRobotAPConfigView.Fail(2);
                        break;
                    case CONNECT_NORMAL_WIFI_SUCCESS:
                        System.err.println("连接原来的wifi成功");
                        //成功，连接smart socket  检查设备是否成功联网

                        //启动socket服务
                        iRobotAPConfigModel.connectSocket();
                        robotApConnectionClient.checkBoxConnectWifiState(boxSn, apConnectionNotifyCallbk);

                        break;
                    case CONNECT_NORMAL_WIFI_TIMEOUT:
                        System.err.println("网络恢复超时");
                        iRobotAPConfigView.Fail(2);
                        break;
                    case SEND_WIFI_INFO_SUCCESS:
                        System.err.println("发送并且接收数据成功");
                        try {
                            // A wrong type or a null obj throws here; the exception is caught and
                            // reported as Fail(2).
                            RobotTranSportInfo sportInfo = (RobotTranSportInfo) obj;
                            System.out.println("接收：" + sportInfo.toString());
                            boxSn = sportInfo.getBoxSn();
                            //发送成功
                            //连接原网络
                            robotApConnectionClient.reConnectNormalWifi(iRobotAPConfigView.getWifiName(), netWorkId, apConnectionNotifyCallbk);
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRobotAPConfigView.Fail(2);
                        }

                        break;
                    case SEND_WIFI_INFO_CONN_TIMEOUT:
                        System.err.println("信息发送失败，连接失败或超时");
                        iRobotAPConfigView.Fail(1);
                        break;
                    case SEND_WIFI_INFO_REV_TIMEOUT:
                        System.err.println("信息发送失败，接收超时");
                        iRobotAPConfigView.Fail(1);
                        break;
                    case SEND_WIFI_INFO_DATA_ERROR:
                        System.err.println("接收到的数据不正确");
                        iRobotAPConfigView.Fail(1);
                        break;
                    case SEND_WIFI_INFO_OTHER_EXCEPTION:
                        System.err.println("信息发送失败，连接断开");
                        iRobotAPConfigView.Fail(1);
                        break;
                    case CHECK_BOX_CONNECT_WIFI_STATE_OK:
                        System.err.println("小智成功联网");
                        //连接机器人
                        iRobotAPConfigView.Connect(1);
                        //发送添加设备命令
                        iRobotAPConfigView.Send(0);
                        // addDevice only starts the timer and sends the command, so Send(1) and
                        // Result(0) follow at once. The final outcome comes later through
                        // configureSuccess, configureFail or the timer.
                        addDevice();

                        iRobotAPConfigView.Send(1);
                        iRobotAPConfigView.Result(0);


                        break;
                    case CHECK_BOX_CONNECT_WIFI_STATE_ERROR:
                        System.err.println("检查机器人联网状态操作失败");
                        iRobotAPConfigView.Fail(1);
                        break;
                    case CHECK_BOX_CONNECT_WIFI_STATE_TIMEOUT:
                        System.err.println("检查机器人联网状态超时");
                        iRobotAPConfigView.Fail(1);
                        break;
                    case CHECK_BOX_CONNECT_WIFI_STATE_DATA_ERROR:
                        System.err.println("检查机器人联网状态数据异常");
                        iRobotAPConfigView.Fail(1);
                        break;
                    case CONFIGURE_SUCCESS:
                        System.err.println("配置成功");
                        // Each of the three final cases cancels the timer first, so the timer
                        // cannot report a second outcome.
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        iRobotAPConfigView.Result(1);
                        break;
                    case CONFIGURE_FAIL:
                        System.err.println("绑定设备失败");
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        iRobotAPConfigView.Fail(2);
                        break;
                    case SEND_ADD_TIMEOUT:
                        System.err.println("发送添加指令超时");
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        iRobotAPConfigView.Fail(2);
                        break;
                    default:
                        break;
                }

            }
        };

    }

    public boolean isAdd() {
        return isAdd;
    }

    //发送添加成功命令
    public void configureSuccess() {
        // Feeds event code 18 into the same callback, so stateCallBack must have built it
        // beforehand; the switch then handles it like an event from the client.
        apConnectionNotifyCallbk.onEvent(18, 18);
    }

    //发送添加失败命令
    public void configureFail() {
        // Same path as configureSuccess, with event code 19.
        apConnectionNotifyCallbk.onEvent(19, 19);
    }

    //添加设备
    public void addDevice() {
        // Restarts the 30-second timer and sends the add command. With a null or empty boxSn
        // nothing is sent and no timer runs, but isAdd is still set.
        isAdd =true;
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (boxSn != null && !"".equals(boxSn)) {
            timeCount = new TimeCount(30000, 1000);// 构造CountDownTimer对象
            timeCount.start();
            // The serial sent is "0" followed by boxSn from its third character on; for example,
            // "AB12345" becomes "012345". The device name comes from the smarkzhi string, and the
            // room comes from the view.
            iRobotAPConfigModel.addDevice("0" + boxSn.substring(2), context.getResources().getString(R.string.smarkzhi), iRobotAPConfigView.getRoomId(), iRobotAPConfigView.getRoomName());
        }
    }

    TimeCount timeCount;

    /**
     * onTick does nothing on each one-second tick. When the 30 seconds run out, onFinish raises
     * event 20 with 14 as its object through the shared callback, unless a final event or
     * onDestroy cancelled the timer first.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            apConnectionNotifyCallbk.onEvent(20, 14);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
