/*
 * Registers a user with a remote service by posting a JSON body, then passes the resulting account
 * and token to a callback. register fills a content bean from the username and a padded password,
 * wraps it in an outer bean with fixed app fields, and sends it asynchronously through
 * OkHttpUtils. The response decides the path: error code 0004 carries an encrypted content string
 * that PBEStrategy decodes, and any other code is parsed into a result bean. Network errors and
 * JSON errors both report null, null.
 */
package com.prirolia.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.bean.XiaoZhiRegisterBean;
import com.prirolia.bean.XiaoZhiRegisterContentBean;
import com.prirolia.bean.XiaoZhiRegisterErrorResultBean;
import com.prirolia.bean.XiaoZhiRegisterResultBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoZhiRegisterUtil {
    /**
     * The xiaozhi.url system property overrides the endpoint; without it the built-in default is
     * used.
     */
    private String baseUrl = System.getProperty("xiaozhi.url", "http://smart.smallzhi.com/smart/appUser/reg?");
    public CallBackListener callBackListener;

    public interface CallBackListener {
        void CallBack(String account, String tokenid);
    }

    public void register(final String username, String password, final CallBackListener callBackListener) {
        XiaoZhiRegisterBean xiaoZhiRegisterBean = new XiaoZhiRegisterBean();
        XiaoZhiRegisterContentBean xiaoZhiRegisterContentBean = new XiaoZhiRegisterContentBean();
        String pwd = password;
        // Passwords shorter than six characters are padded on the right with '0', e.g. "abc"
        // becomes "abc000"; passwords of six or more characters are sent unchanged.
        int lenth=password.length();
        if(password.length()<6){
            for(int i=lenth;i<6;i++){
               pwd =pwd+"0";
            }
        }
        // The username fills the mobile, origin and login name fields alike.
        xiaoZhiRegisterContentBean.setMobile(username);
        xiaoZhiRegisterContentBean.setOrigin(username);
        xiaoZhiRegisterContentBean.setPassword(pwd);
        xiaoZhiRegisterContentBean.setOfLoginName(username);
        xiaoZhiRegisterContentBean.setEmail("");
        // The two times come from separate dateToStamp calls, so they can differ if a second
        // boundary falls between the calls.
        xiaoZhiRegisterContentBean.setCreateTime(dateToStamp());
        xiaoZhiRegisterContentBean.setRegTime(dateToStamp());
        xiaoZhiRegisterContentBean.setType("1");
        xiaoZhiRegisterContentBean.setStatus("0");
        xiaoZhiRegisterContentBean.setSaltStr("SALT_PLACEHOLDER");
        xiaoZhiRegisterContentBean.setPassWordStr("PASSWORD_PLACEHOLDER");
        xiaoZhiRegisterBean.setAppId("APP_ID_PLACEHOLDER");
        xiaoZhiRegisterBean.setRootId("ROOT_ID_PLACEHOLDER");
        xiaoZhiRegisterBean.setProtocolVersion("1.0.0.0");
        xiaoZhiRegisterBean.setContent(xiaoZhiRegisterContentBean);
        okhttp3.MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString()
                .url(baseUrl)
                .content(new Gson().toJson(xiaoZhiRegisterBean))
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Results go to the callback parameter, not to the field of the same name.
                        callBackListener.CallBack(null,null);
                    }
                    @Override
                    public void onResponse(String response) {

                        try {
                            Gson gson = new Gson();
                            Type typecode = null;
                            JSONObject jobject = new JSONObject(response);
                            // getString throws JSONException when errorCode is absent; the catch
                            // below then reports null, null.
                            if (jobject.getString("errorCode").equals("0004")) {
                                typecode = new TypeToken<XiaoZhiRegisterErrorResultBean>() {
                                }.getType();
                                XiaoZhiRegisterErrorResultBean xiaoZhiRegisterErrorResultBean = gson.fromJson(response, typecode);
                                // The content is decoded with the same two strings that the
                                // request sets as passWordStr and saltStr, and the account
                                // reported is the username that was sent.
                                String decrypt = PBEStrategy.decode(xiaoZhiRegisterErrorResultBean.getContent(), "PASSWORD_PLACEHOLDER", "SALT_PLACEHOLDER");
                                System.err.println("小智解密出来的结果："+decrypt);
                                callBackListener.CallBack(username,decrypt);
                            } else {
                                typecode = new TypeToken<XiaoZhiRegisterResultBean>() {
                                }.getType();
                                XiaoZhiRegisterResultBean xiaoZhiRegisterResultBean = gson.fromJson(response, typecode);
                                // Every other error code is read as success and reports the mobile
                                // and id from the parsed content.
                                callBackListener.CallBack(xiaoZhiRegisterResultBean.getContent().getMobile(),xiaoZhiRegisterResultBean.getContent().getId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBackListener.CallBack(null,null);
                        }
                    }
                });
    }
    public String dateToStamp() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = simpleDateFormat.format(date);
        try {
            // Formatting to whole seconds and parsing back drops the milliseconds, e.g.
            // 12:30:45.678 gives a stamp that is a multiple of 1000; if parsing fails, the
            // unrounded current time is returned.
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(date.getTime());
    }
}
