/*
 * Wraps two platform services as static helpers. One reads the active network's state from
 * ConnectivityManager. The other hands a number to the dialer through an ACTION_DIAL intent, so
 * the user still places the call.
 */
package com.privelio.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 设备相关工具
 */
public class DeviceUtil {

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 打开拨号界面并填入号码，不直接拨打，无需CALL_PHONE权限
     *
     * @param context 上下文
     * @param number  电话号码
     * @param type    every caller passes 0; the dialer is opened the same way for any value
     */
    public static void callPhone(Context context, String number, int type) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
