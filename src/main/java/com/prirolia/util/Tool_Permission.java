/*
 * Checks runtime permissions and asks the system for the ones not yet granted, using ContextCompat
 * to test each permission and ActivityCompat to show the request dialog. Both checkPermission
 * overloads filter the list the same way and request only the missing permissions, with request
 * code 0, so the user's answer goes to the hosting Activity's permission callback and not to this
 * class.
 */
package com.prirolia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class Tool_Permission {

    public CallBackListener callBackListener;

    /**
     * @param context        上下文
     * @param PERMISSION_List 权限列表
     */
    public void checkPermission(Context context, String[] PERMISSION_List) {
        ArrayList<String> array_check = new ArrayList<>();
        for (int i = 0; i < PERMISSION_List.length; i++) {
            int permission = ContextCompat.checkSelfPermission(context, PERMISSION_List[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                array_check.add(PERMISSION_List[i]);
            }
        }

        // Nothing is requested when every permission is already granted; an empty input array also
        // ends here.
        if (array_check.size() > 0) {
            String[] array_again_apply = array_check.toArray(new String[array_check.size()]);
            // The context must be an Activity or this cast throws ClassCastException; the request
            // is asynchronous, so the user's answer is not known when this returns.
            ActivityCompat.requestPermissions((Activity) context, array_again_apply, 0);
        }

    }

    /**
     * @param context         上下文
     * @param PERMISSION_List 权限列表
     */
    public void checkPermission(Context context, String[] PERMISSION_List, CallBackListener callBackListener) {
        ArrayList<String> array_check = new ArrayList<>();
        for (int i = 0; i < PERMISSION_List.length; i++) {
            int permission = ContextCompat.checkSelfPermission(context, PERMISSION_List[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                array_check.add(PERMISSION_List[i]);
            }
        }

        // The callback runs only when nothing is missing; when the dialog is shown it is not
        // called from here, so granting must be handled in the Activity's result callback.
        if (array_check.size() > 0) {
            String[] array_again_apply = array_check.toArray(new String[array_check.size()]);
            ActivityCompat.requestPermissions((Activity) context, array_again_apply, 0);
        } else {
            callBackListener.CallBack();
        }

    }

    /**
     * @param PERMISSION 权限
     * @return 是否拥有相应权限
     */
    public Boolean isHasPermission(Context context, String PERMISSION) {
        int permission = ContextCompat.checkSelfPermission(context, PERMISSION);
        return permission == PackageManager.PERMISSION_GRANTED ? true : false;
    }


    /**
     * 跳转至应用详情
     */
    public void jumpAppInformation(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package URI built from this app's own package name makes the settings screen open on
        // this app.
        Uri localUri = Uri.fromParts("package", context.getPackageName(), null);
        localIntent.setData(localUri);
        context.startActivity(localIntent);
    }


    public interface CallBackListener {
        void CallBack();
    }

}
